/*
 * Plays the on-screen reveal of one turn as a chain of property animations linked by end
 * listeners: the two car cards slide in from the sides, their attribute labels drop in, the
 * container shakes, a won or lost stamp appears, and a pulsing tap hint waits. attach() must run
 * first to bind the views and listener. showTurn() or queueTurn() then fills the views from a Turn
 * and starts the chain, and reset() later plays the exit, which slides the labels and cards away
 * and reports the turn as finished. The running and done flags show where the chain stands.
 * currentAnimator holds the step in flight so stop() and clearAnimator() can detach its listeners
 * and break the chain.
 */
package com.briritor.cars.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briritor.cars.CarsApplication;
import com.briritor.cars.R;
import com.briritor.cars.callbacks.TurnListener;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Turn;
import com.briritor.cars.views.CardImageView;

public class TurnRevealAnimator {

    // Container of animated objects:
    private RelativeLayout animationContainer;

    private RelativeLayout topCarImageContainer;
    private CardImageView topCarImage;
    private TextView topCarName;
    private TextView topCarAttribute;

    private RelativeLayout bottomCarImageContainer;
    private CardImageView bottomCarImage;
    private TextView bottomCarName;
    private TextView bottomCarAttribute;
    
    // Money / credits / experience animation views:
    private TextView animMoney;
    private TextView animCredits;
    private TextView animExperience;

    // Winner stamp:
    private TextView winnerStamp;

    private TextView tapToContinueText;

    // Parent views:
    private View rootView;
    private View gameCard;

    // Animation play state:
    private boolean running;
    /**
     * True from the end of the stamp reveal (finishReveal) until the next showTurn() or reset();
     * read through isDone().
     */
    private boolean done;

    // The current pending animator:
    private Animator currentAnimator;

    /**
     * Turn being shown; populate, revealStamp, slideCardsOut and computeOffscreenY all read it, so
     * it must be set before the chain starts.
     */
    private Turn turn;
    /**
     * Receives onTurnStarted once the reveal finishes and onTurnFinished once the exit finishes.
     */
    private TurnListener callback;
    private Context context;
    /**
     * One-shot flag set by queueTurn() and cleared by the next showTurn(), so the game-card exit
     * plays for a single turn only.
     */
    private boolean pendingEntrance;
    /**
     * Kept apart from currentAnimator so hideTapText() can stop the self-restarting pulse while
     * other steps run.
     */
    private AnimatorSet tapAnimatorSet;

    /**
     * The animation methods read the bound views and context, so attach() must be called before
     * any of them.
     */
    public TurnRevealAnimator() {

    }

    /**
     * Calling this again with another root rebinds every view reference, and it also clears the
     * running flag.
     */
    public void attach(Context context, View root, TurnListener callback) {
        this.context = context;
        this.callback = callback;
        this.running = false;
        this.rootView = root;

        findViews();
    }

    /**
     * Each cast throws ClassCastException if the layout holds a different view type under that ID.
     */
    private void findViews() {
        gameCard = rootView.findViewById(R.id.game_card);
        animationContainer = (RelativeLayout) rootView.findViewById(R.id.game_animation_container);

        topCarImageContainer = (RelativeLayout) rootView.findViewById(R.id.game_top_car_image_container);
        topCarImage = (CardImageView) rootView.findViewById(R.id.game_top_car_image);
        topCarName = (TextView) rootView.findViewById(R.id.game_top_car_name);
        topCarAttribute = (TextView) rootView.findViewById(R.id.game_top_car_attribute);

        bottomCarImageContainer = (RelativeLayout) rootView.findViewById(R.id.game_bottom_car_image_container);
        bottomCarImage = (CardImageView) rootView.findViewById(R.id.game_bottom_car_image);
        bottomCarName = (TextView) rootView.findViewById(R.id.game_bottom_car_name);
        bottomCarAttribute = (TextView) rootView.findViewById(R.id.game_bottom_car_attribute);

        winnerStamp = (TextView) rootView.findViewById(R.id.game_winner_stamp);
        winnerStamp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        tapToContinueText = (TextView) rootView.findViewById(R.id.game_tap_to_continue_text);
        animMoney = (TextView) rootView.findViewById(R.id.game_anim_money);
        animCredits = (TextView) rootView.findViewById(R.id.game_anim_credits);
        animExperience = (TextView) rootView.findViewById(R.id.game_anim_experience);
    }

    /**
     * With the flag set, showTurn() first slides the game card off the top (1000 ms) and slides
     * the cards in only when that exit ends.
     */
    public void queueTurn(Turn turn) {
        pendingEntrance = true;
        showTurn(turn);
    }

    /**
     * Content and start positions are applied before any animation starts, so the cards enter
     * already showing the new turn.
     */
    public void showTurn(Turn turn) {
        setRunning(true);
        setDone(false);

        this.turn = turn;
        populate(this.turn);
        resetPositions();

        if (pendingEntrance) {
            pendingEntrance = false;
            animateOut(createEntranceListener());
        } else {
            slideCardsIn();
        }
    }

    private AnimatorListenerAdapter createEntranceListener() {
        return new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideCardsIn();
            }
        };
    }

    private void setDone(boolean done) {
        this.done = done;
    }

    public void reset() {
        setDone(false);
        slideAttributesOut();
        hideTapText();
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The views are filled synchronously, while the Glide image loads finish later and may land
     * during the slide-in.
     */
    private void populate(Turn turn) {
        Car topCar, bottomCar;

        // Assign top/bottom cars:
        if (turn.isActorMe()) {
            topCar = turn.mOpponentCar;
            bottomCar = turn.mActorCar;
        } else {
            topCar = turn.mActorCar;
            bottomCar = turn.mOpponentCar;
        }

        // Assign images:
        Glide.with(context).load(topCar.mImage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(topCarImage);
        Glide.with(context).load(bottomCar.mImage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bottomCarImage);

        // Assign names:
        topCarName.setText(topCar.getCarName());
        bottomCarName.setText(bottomCar.getCarName());

        // Populate content:
        topCarAttribute.setText(topCar.getAttributeLabel(context, turn.mChoosenAttribute));
        topCarAttribute.setBackgroundColor(attributeColor(turn, false));
        bottomCarAttribute.setText(bottomCar.getAttributeLabel(context, turn.mChoosenAttribute));
        bottomCarAttribute.setBackgroundColor(attributeColor(turn, true));

        // The stamp is styled from isWinnerMe() alone, so an undecided turn gets the lost styling,
        // but it stays at alpha 0 because revealStamp skips it.
        if (turn.isWinnerMe()) {
            winnerStamp.setText(R.string.won);
            winnerStamp.setTextColor(context.getResources().getColor(R.color.attribute_green));
            winnerStamp.setBackgroundResource(R.drawable.stamp_background_green);
        } else {
            winnerStamp.setText(R.string.lost);
            winnerStamp.setTextColor(context.getResources().getColor(R.color.attribute_red));
            winnerStamp.setBackgroundResource(R.drawable.stamp_background_red);
        }

        // Stays invisible until pulseTapText() sets alpha back to 1.
        tapToContinueText.setAlpha(0);
    }

    /**
     * Undecided gives yellow for both labels. On a win the bottom label is green and the top red,
     * and on a loss the colours swap, e.g. loss with bottom=true gives red.
     */
    private int attributeColor(Turn turn, boolean bottom) {
        if (turn.isUndecided()) {
            return context.getResources().getColor(R.color.attribute_yellow);
        } else {
            if (turn.isWinnerMe()) {
                return bottom ? context.getResources().getColor(R.color.attribute_green) :
                        context.getResources().getColor(R.color.attribute_red);
        } else {
                return bottom ? context.getResources().getColor(R.color.attribute_red) :
                        context.getResources().getColor(R.color.attribute_green);
            }
        }
    }

    /**
     * Undoes every offset left by the previous turn's exit, such as the vertical card moves and
     * the sideways label moves. With a 1080 px wide screen the top card starts at x = -1080 and
     * the bottom at +1080.
     */
    private void resetPositions() {
        animationContainer.setVisibility(View.VISIBLE);

        topCarImageContainer.setTranslationX(-CarsApplication.getDisplayMetrics().widthPixels);
        topCarImageContainer.setTranslationY(0);
        topCarImageContainer.setScaleY(1.0f);
        topCarImageContainer.setScaleX(1.0f);
        // The labels sit a full screen height above and below their cards, so dropAttributesIn has
        // the whole height to fall through.
        topCarAttribute.setTranslationY(-CarsApplication.getDisplayMetrics().heightPixels);
        topCarAttribute.setTranslationX(0);
        topCarImage.setPadding(0, 0,0,0);

        bottomCarImageContainer.setTranslationX(CarsApplication.getDisplayMetrics().widthPixels);
        bottomCarImageContainer.setTranslationY(0);
        bottomCarImageContainer.setScaleY(1.0f);
        bottomCarImageContainer.setScaleX(1.0f);
        bottomCarAttribute.setTranslationY(CarsApplication.getDisplayMetrics().heightPixels);
        bottomCarAttribute.setTranslationX(0);
        bottomCarImage.setPadding(0, 0,0,0);

        // The stamp starts five times its size and transparent, so revealStamp shrinks it to 1x
        // while fading it in.
        winnerStamp.setScaleY(5.0f);
        winnerStamp.setScaleX(5.0f);
        winnerStamp.setAlpha(0.0f);

        // These are only reset here. The shown code animates none of them.
        animMoney.setTranslationY(100);
        animMoney.setAlpha(1);
        animCredits.setTranslationY(100);
        animCredits.setAlpha(1);
        animExperience.setTranslationY(100);
        animExperience.setAlpha(1);
    }

    /**
     * Slide the two cards coming out from left and right:
     */
    private void slideCardsIn() {
        // An animator given a single value animates from the property's current value, here the
        // offscreen X set by resetPositions, to 0.
        ObjectAnimator pusherA = ObjectAnimator.ofFloat(topCarImageContainer, "translationX",
                0);
        ObjectAnimator pusherB = ObjectAnimator.ofFloat(bottomCarImageContainer, "translationX",
                0);
        pusherA.setDuration(500);
        pusherB.setDuration(500);
        pusherA.setInterpolator(new AccelerateDecelerateInterpolator());
        pusherB.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet pusherSet = new AnimatorSet();
        pusherSet.playTogether(pusherA, pusherB);
        pusherSet.addListener(createSlideInEndListener());
        // Recorded so stop() or clearAnimator() can detach the end listener and keep
        // dropAttributesIn from starting.
        currentAnimator = pusherSet;
        pusherSet.start();
    }

    private AnimatorListenerAdapter createSlideInEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dropAttributesIn();
            }
        };
    }

    /**
     * Drop the 2 attributes into the cards:
     */
    private void dropAttributesIn() {
        // Both labels move from plus or minus a screen height to 0 in 500 ms, speeding up to the
        // end to look like an impact.
        ObjectAnimator dropTop = ObjectAnimator.ofFloat(topCarAttribute, "translationY",
                0);
        ObjectAnimator dropBottom = ObjectAnimator.ofFloat(bottomCarAttribute, "translationY",
                0);
        dropTop.setDuration(500);
        dropBottom.setDuration(500);
        dropTop.setInterpolator(new AccelerateInterpolator());
        dropBottom.setInterpolator(new AccelerateInterpolator());

        AnimatorSet dropForceSet = new AnimatorSet();
        dropForceSet.playTogether(dropTop, dropBottom);
        dropForceSet.addListener(createDropEndListener());
        currentAnimator = dropForceSet;
        dropForceSet.start();
    }

    private AnimatorListenerAdapter createDropEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shakeContainer();
            }
        };
    }

    /**
     * Shake the entire game container (collision):
     */
    private void shakeContainer() {
        ObjectAnimator anim = createShakeAnimator(animationContainer);
        currentAnimator = anim;
        anim.start();
    }

    /**
     * The target is tilted to -0.6 degrees first and then animated to +0.6 for 25 ms, repeating 3
     * times in reverse. That gives 4 passes (-0.6→0.6→-0.6→0.6→-0.6) over 100 ms, ending tilted at
     * -0.6.
     */
    private ObjectAnimator createShakeAnimator(View target) {
        final float SHAKE_DEGREE = 0.6f;

        target.setRotation(-SHAKE_DEGREE);
        // Integer division, so a measured width of 1081 gives a pivot of 540. Before layout both
        // sizes are 0 and the pivot is the top-left corner.
        target.setPivotX(target.getMeasuredWidth() / 2);
        target.setPivotY(target.getMeasuredHeight() / 2);

        ObjectAnimator collisionShaker = ObjectAnimator.ofFloat(target, "rotation",
                SHAKE_DEGREE);
        collisionShaker.setDuration(25);
        collisionShaker.setInterpolator(new LinearInterpolator());
        collisionShaker.setRepeatCount(3);
        collisionShaker.setRepeatMode(ObjectAnimator.REVERSE);
        collisionShaker.addListener(createShakeEndListener());
        return collisionShaker;
    }

    private AnimatorListenerAdapter createShakeEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The shake ends at -0.6 degrees, so the container is set straight before the
                // stamp appears.
                animationContainer.setRotation(0);
                revealStamp();
            }
        };
    }

    /**
     * Reveal the turn outcome winner stamp:
     */
    private void revealStamp() {
        // Undecided turns skip the stamp and go straight to finishReveal. Otherwise the stamp
        // shrinks from 5x to 1x over 300 ms and becomes fully opaque within the first 100 ms.
        if (!turn.isUndecided()) {
            ObjectAnimator revealStampA = ObjectAnimator.ofFloat(winnerStamp, "scaleX", 1f);
            ObjectAnimator revealStampB = ObjectAnimator.ofFloat(winnerStamp, "scaleY", 1f);
            ObjectAnimator revealStampC = ObjectAnimator.ofFloat(winnerStamp, "alpha", 1f);
            revealStampA.setDuration(300);
            revealStampB.setDuration(300);
            revealStampC.setDuration(100);
            revealStampA.setInterpolator(new AccelerateInterpolator());
            revealStampB.setInterpolator(new AccelerateInterpolator());
            revealStampC.setInterpolator(new AccelerateInterpolator());

            AnimatorSet revealSet = new AnimatorSet();
            revealSet.playTogether(revealStampA, revealStampB, revealStampC);
            revealSet.addListener(createStampEndListener());
            currentAnimator = revealSet;
            revealSet.start();
        } else {
            finishReveal();
        }
    }

    private AnimatorListenerAdapter createStampEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishReveal();
            }
        };
    }

    /**
     * Fade the reveal stamp after 1 second:
     */
    private void fadeStampOut() {
        ObjectAnimator stampFader = ObjectAnimator.ofFloat(winnerStamp, "alpha",
                0f);

        stampFader.setDuration(200);
        stampFader.setStartDelay(1000);
        currentAnimator = stampFader;
        stampFader.start();
    }

    /**
     * Hide the tap to continue text:
     */
    private void hideTapText() {
        // Removing the listeners before cancel() stops the self-restart in pulseTapText() from
        // starting the pulse again. The check skips a turn where finishReveal() never ran.
        if (tapAnimatorSet != null) {
            tapAnimatorSet.removeAllListeners();
            tapAnimatorSet.cancel();
        }

        tapToContinueText.clearAnimation();

        ObjectAnimator hideTapAnim = ObjectAnimator.ofFloat(tapToContinueText, "alpha",
                0f);
        hideTapAnim.setDuration(200);
        hideTapAnim.start();
    }

    /**
     * Notify the listener, mark the reveal as done, fade the stamp and pulse the tap text:
     */
    private void finishReveal() {
        // Called at the end of the reveal, not at its start, and before the done flag is set.
        callback.onTurnStarted(turn);

        // Indicate that the animation is over:
        setDone(true);
        // fadeStampOut overwrites currentAnimator with the fader, so a later stop() ends the fade.
        // For an undecided turn the stamp is already at alpha 0 and the fade changes nothing
        // visible.
        fadeStampOut();

        pulseTapText();
    }

    /**
     * Pulse the tap to continue text, repeating until cancelled:
     */
    private void pulseTapText() {
        // Alpha and scale are reset on the first call only. Restarts reuse the same animators,
        // which run from 1x to 1.4x and back.
        tapToContinueText.setAlpha(1.f);
        tapToContinueText.setScaleX(1.f);
        tapToContinueText.setScaleY(1.f);
        ObjectAnimator hintAnimX = ObjectAnimator.ofFloat(tapToContinueText, "scaleX", 1.4f);
        hintAnimX.setDuration(600);
        hintAnimX.setInterpolator(new LinearInterpolator());
        // One repeat in reverse makes a cycle of 600 ms up to 1.4x and 600 ms back to 1x, i.e.
        // 1200 ms per pulse.
        hintAnimX.setRepeatCount(1);
        hintAnimX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator hintAnimY = ObjectAnimator.ofFloat(tapToContinueText, "scaleY", 1.4f);
        hintAnimY.setDuration(600);
        hintAnimY.setInterpolator(new LinearInterpolator());
        hintAnimY.setRepeatCount(1);
        hintAnimY.setRepeatMode(ObjectAnimator.REVERSE);
        tapAnimatorSet = new AnimatorSet();
        tapAnimatorSet.playTogether(hintAnimX, hintAnimY);
        tapAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting the same set from its own end listener loops the pulse with no limit,
                // until hideTapText removes this listener.
                tapAnimatorSet.start();
            }
        });
        tapAnimatorSet.start();
    }

    /**
     * Slide the two attributes to the left and right, off the cards:
     */
    private void slideAttributesOut() {
        // Widths are read when the exit starts. A 300 px label ends at -300 (top) or +300
        // (bottom), and an unmeasured label of width 0 does not move.
        ObjectAnimator holdTop = ObjectAnimator.ofFloat(topCarAttribute, "translationX",
                -topCarAttribute.getWidth());
        ObjectAnimator holdBottom = ObjectAnimator.ofFloat(bottomCarAttribute, "translationX",
                bottomCarAttribute.getWidth());
        holdTop.setDuration(300);
        holdBottom.setDuration(300);
        holdTop.setInterpolator(new AccelerateInterpolator());
        holdBottom.setInterpolator(new AccelerateInterpolator());

        AnimatorSet holdSet = new AnimatorSet();
        holdSet.playTogether(holdTop, holdBottom);
        holdSet.addListener(createSlideOutEndListener());
        currentAnimator = holdSet;
        holdSet.start();
    }

    private AnimatorListenerAdapter createSlideOutEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideCardsOut();
            }
        };
    }


    /**
     * Send the two car images off screen vertically:
     */
    private void slideCardsOut() {
        ObjectAnimator pullTop = ObjectAnimator.ofFloat(topCarImageContainer, "translationY",
                computeOffscreenY(true));
        // The two cards leave at different speeds: on a win the top takes 700 ms and the bottom
        // 800 ms, otherwise 800 and 700.
        pullTop.setDuration(turn.isWinnerMe() ? 700 : 800);
        pullTop.setInterpolator(new AnticipateOvershootInterpolator());
        ObjectAnimator pullBottom = ObjectAnimator.ofFloat(bottomCarImageContainer, "translationY",
                computeOffscreenY(false));
        pullBottom.setDuration(turn.isWinnerMe() ? 800 : 700);
        pullBottom.setInterpolator(new AnticipateOvershootInterpolator());

        AnimatorSet pullSet = new AnimatorSet();
        pullSet.playTogether(pullTop, pullBottom);
        pullSet.addListener(createCardsOutEndListener());
        currentAnimator = pullSet;
        pullSet.start();
    }

    /**
     * Hiding happens before the listener is told, so the finished state is already in place when
     * onTurnFinished runs.
     */
    private AnimatorListenerAdapter createCardsOutEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideCards();
                notifyTurnDone();
            }
        };
    }

    /**
     * Undecided sends top to -height and bottom to +height. A win sends both to +height and a loss
     * both to -height, e.g. 1920 px and a loss gives -1920 for either card.
     */
    private int computeOffscreenY(boolean top) {
        int screenHeight = CarsApplication.getDisplayMetrics().heightPixels;

        // If the result is undecided, the top card goes up and the bottom card goes down.
        // Otherwise both cards go down on a win and up on a loss:
        if (turn.isUndecided()) {
            return top? -screenHeight : screenHeight;
        } else {
            return turn.isWinnerMe() ? screenHeight : -screenHeight;
        }
    }

    /**
     * Hide the cards:
     */
    private void hideCards() {
        // The game card is parked one screen height below, so a later animateIn() slides it up
        // from the bottom.
        animationContainer.setVisibility(View.GONE);
        gameCard.setTranslationY(CarsApplication.getDisplayMetrics().heightPixels);
    }

    /**
     * Slide the game card back into place:
     */
    public void animateIn(AnimatorListenerAdapter callback) {
        // Moves from the card's current offset (below the screen after hideCards, above it after
        // animateOut) to 0 over 1000 ms, overshooting before it settles.
        ObjectAnimator anim = ObjectAnimator.ofFloat(gameCard, "translationY",
                0);
        anim.setDuration(1000);
        anim.setInterpolator(new OvershootInterpolator());
        if (callback != null) {
            anim.addListener(callback);
        }

        currentAnimator = anim;
        anim.start();
    }

    /**
     * Slide the game card off the top of the screen:
     */
    public void animateOut(AnimatorListenerAdapter callback) {
        // The listener is optional. queueTurn passes one that starts the card slide-in when this
        // exit ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(gameCard, "translationY",
                -CarsApplication.getDisplayMetrics().heightPixels);
        anim.setDuration(1000);
        anim.setInterpolator(new AnticipateOvershootInterpolator());
        if (callback != null) {
            anim.addListener(callback);
        }

        currentAnimator = anim;
        anim.start();
    }

    /**
     * Running is cleared before the callback, so the listener already sees isRunning() as false.
     */
    private void notifyTurnDone() {
        setRunning(false);
        callback.onTurnFinished(turn);
    }

    /**
     * Listeners are removed before end(), because end() jumps the animator to its final values and
     * would otherwise fire onAnimationEnd and start the next step. The done flag is left
     * unchanged.
     */
    public void stop() {
        running = false;
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.end();
        }
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Unlike stop(), the animation in flight keeps playing to its end values. It only loses the
     * listener that would start the next step.
     */
    public void clearAnimator() {
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator = null;
        }
    }
}
