/*
 * Runs one match screen from first load to final result. It loads the stored match by the token in
 * the intent, and fetches the latest match from the server on resume and on pushes for this match.
 * Played turns that are not yet stored as seen go into a queue. The TurnRevealAnimator plays them
 * one at a time and reports back through onTurnStarted and onTurnFinished, so each finished reveal
 * pulls the next turn. When the queue is empty, the screen either shows the result card or slides
 * the card back in and updates the waiting banner. A chosen attribute arrives as a bus event; the
 * card animates out first and then the move is sent to the server.
 */
package com.briritor.cars.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briritor.cars.R;
import com.briritor.cars.callbacks.TurnListener;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.events.RematchEvent;
import com.briritor.cars.events.DriveTurnEvent;
import com.briritor.cars.events.ResultVisibleEvent;
import com.briritor.cars.events.FinishClickEvent;
import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.fragments.ResultFragment;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.Push;
import com.briritor.cars.models.Turn;
import com.briritor.cars.reveal.TurnRevealAnimator;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ToastHelper;
import com.briritor.cars.utils.image.CircleCrop;
import com.squareup.otto.Subscribe;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GameActivity extends BaseActivity implements TurnListener {

    private TurnRevealAnimator turnController;
    private TextView waitingText;
    private TextView currentRoundText;
    private Match match;
    private String matchToken;
    private RelativeLayout waitingContainer;
    /**
     * FIFO of turns still to reveal. queueTurns fills it and playNextTurn drains it. It is cleared
     * on pause, and the next fetch after resume refills it with the turns not yet stored as seen.
     */
    private Queue<Turn> pendingTurns = new ArrayDeque<Turn>();
    private TextView turnWinsText;
    /**
     * Keeps the header views from being rebound on every fetch; they are set once per activity
     * instance.
     */
    private boolean headerBound;
    private InterstitialAd interstitialAd;
    /**
     * Captured only in onCreate and never updated here, so markResultSeen does not change it. It
     * decides whether exiting shows the interstitial and whether back goes through exitGame.
     */
    private boolean resultPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.game);

        matchToken = getIntent().getStringExtra("extra_match_token");
        // The store may have no match for the token; match then stays null until the first fetch
        // succeeds, and resultPending keeps its default false.
        match = CarDataStore.getMatchByToken(matchToken);
        if (match != null) {
            resultPending = !match.mResultSeen;
        }

        turnController = new TurnRevealAnimator();
        // The activity is passed as the TurnListener, so reveal start and end come back to
        // onTurnStarted and onTurnFinished.
        turnController.attach(this, findViewById(R.id.game_container), this);

        findViews();
        // Binds the header only when the match was found locally; otherwise the fetch success
        // binds it.
        refreshHeader();
    }

    /**
     * Called from showFinalResult, so the ad loads while the result card animates in; exitGame
     * shows it only if loading has finished.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("95C9080B5D13F8575EF8FD494232EF3F");
        builder.addTestDevice("1DFFF472FBBB163DF8D0E6FA664968FF");
        AdRequest adRequest =
                builder.build();
        adRequest.isTestDevice(this);

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    private void refreshHeader() {
        bindMatchHeader();
    }

    private void bindMatchHeader() {

        // headerBound makes later calls do nothing once the name, avatar and opponent text are
        // set.
        if (match != null
                && !headerBound) {

            ((TextView) findViewById(R.id.game_match_name)).setText(match.mName);

            ImageView opponentAvatar = ((ImageView) findViewById(R.id.game_opponent_avatar));
            // The avatar is loaded only for a non-empty URL; otherwise the ImageView keeps
            // whatever the layout gives it.
            if (!TextUtils.isEmpty(match.getOpponentAvatarUrl())) {
                Glide.with(opponentAvatar.getContext())
                        .load(match.getOpponentAvatarUrl())
                        .transform(new CircleCrop(GameActivity.this))
                        .into(opponentAvatar);
            }

            ((TextView) findViewById(R.id.game_opponent_name)).setText(getString(R.string.game_vs_prefix, match.getOpponentName()));

            headerBound = true;
        }
    }

    public void updateRoundText() {
        // Requires a non-null match; both callers run it only after a successful server response
        // has set one.
        currentRoundText.setText(getString(R.string.game_current_round, match.mCurrentTurn, match.mRounds));
    }

    private void findViews() {
        waitingContainer = (RelativeLayout) findViewById(R.id.game_waiting_container);
        waitingText = (TextView) findViewById(R.id.game_waiting_text);
        currentRoundText = (TextView) findViewById(R.id.game_current_round);
        turnWinsText = (TextView) findViewById(R.id.game_current_turn_wins);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the result card is in the slot, a resume does not refetch, so returning from the
        // background keeps the result on screen instead of replaying the flow.
        Fragment currentCard = getSupportFragmentManager().findFragmentById(R.id.game_card);
        if (currentCard == null
                || !(currentCard instanceof ResultFragment)) {
            //in case we show up the result card,when coming back from background
            //DO NOT call fetch
            fetchMatch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the reveal and clearing the queue together means nothing plays in the
        // background. playNextTurn has already saved a dequeued turn as seen, so a reveal stopped
        // here is not queued again.
        if (turnController.isRunning()) {
            turnController.stop();
        }
        pendingTurns.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        turnController.clearAnimator();
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // Pushes that arrive before any match is known are ignored, because handlePush compares
        // against match.
        if (match != null) {
            handlePush(intent);
        }
    }

    private void handlePush(Intent intent) {
        Bundle extras = intent.getExtras();
        Push push = extras.getParcelable("data");
        if (push != null
                && match.isMatch(push.mToken)) {
            // Any push for this match's token triggers a full refetch rather than applying the
            // push data directly.
            fetchMatch();
        }
    }

    private void fetchMatch() {

        // The progress dialog is dismissed in both the success and the failure branch of the
        // callback.
        showDefaultDialog();

        ApiClient client = new ApiClient();
        client.getMatchService().getMatch(matchToken, createMatchCallback());
    }

    private retrofit.Callback<Match> createMatchCallback() {
        return new retrofit.Callback<Match>() {
            @Override
            public void success(Match match, Response response) {

                // The callback's match parameter shadows the field; setMatch copies it into the
                // field before any helper reads this.match.
                setMatch(match);

                bindMatchHeader();

                queueTurns(match.getTurns());

                // When nothing is queued to reveal, the current turn's card is shown directly,
                // because no onTurnStarted will come.
                showNextTurnIfQueueEmpty();

                dismissDialog();

                hideWaiting();
                updateRoundText();

                // Runs last, after the views reflect the new match, so that playing or finishing
                // starts from an up-to-date screen.
                advanceTurnFlow();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dismissDialog();
                // A 404 means the server does not know this match, so the screen closes. Other
                // errors only show their message, and a null error just leaves the dialog
                // dismissed.
                if (retrofitError != null) {
                    Response response = retrofitError.getResponse();
                    if (response != null
                            && response.getStatus() == 404) {
                        ToastHelper.showShortResToast(R.string.toast_message_invalid_match);
                        finish();
                        return;
                    }
                    ToastHelper.showLongToast(retrofitError.getMessage());
                }
            }
        };
    }

    /**
     * The checks are ordered: a finishing activity does nothing. A done animator is reset and
     * nothing else happens. A running one is left alone, because onTurnFinished will continue the
     * chain. Otherwise the next queued turn plays, or continueOrFinish runs when the queue is
     * empty.
     */
    private void advanceTurnFlow() {
        if (isFinishing()) {
            return;
        }

        if (turnController.isDone()) {
            turnController.reset();
            return;
        }

        if (turnController.isRunning()) {
            return;
        }

        if (!pendingTurns.isEmpty()) {
            playNextTurn();
            return;
        }

        continueOrFinish();
    }

    private void playNextTurn() {
        // The turn is stored as seen when it leaves the queue, not when its reveal ends.
        Turn next = pendingTurns.poll();
        turnController.queueTurn(next);
        CarDataStore.saveSeenTurn(next.mId, match.mToken);
    }

    private void queueTurns(List<Turn> turns) {

        for (Turn turn : turns) {
            queueTurn(turn);
        }
    }

    private void queueTurn(Turn turn) {
        // Only turns that have a chosen attribute, are not stored as seen, and are not already
        // queued per contains are added. Refetching the same match therefore adds each played turn
        // at most once.
        if (turn.mChoosenAttribute != null
                && !CarDataStore.hasSeenTurn(turn.mId)
                && !pendingTurns.contains(turn)) {
            pendingTurns.add(turn);
        }
    }

    private void showNextTurnIfQueueEmpty() {

        if (pendingTurns.isEmpty()) {
            showCurrentTurnCard();
        }
    }

    private void showCurrentTurnCard() {

        Turn current = match.getCurrentTurn();
        Car car = null;
        if (current != null) {
            if (current.isActorMe()) {
                //show my card
                car = current.mActorCar;
                car.mIsCollected = true;
            } else {
                //just show opponents card
                car = current.mOpponentCar;
                car.mIsCollected = true;
            }

            // The card fragment is swapped only while the activity is not paused; the turn-wins
            // text is still updated.
            if (!isPaused()) {
                replaceFragment(R.id.game_card, CarCardFragment.newInstance(GameActivity.this, car, 0));
            }
        }

        updateTurnWins();
    }

    @Subscribe
    public void onAttributeChosen(final DriveTurnEvent event) {
        // Reacts only when the match is running and it is my move; other events are dropped.
        if (match.isRunning()
                && match.isActorMe()) {

            turnController.animateOut(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // If the activity was paused when the out-animation ended, the move is not
                    // sent.
                    if (!isPaused()) {
                        sendAttribute(event);
                    }
                }
            });
        }
    }

    private void sendAttribute(DriveTurnEvent event) {
        showDefaultDialog();

        Turn turn = match.getCurrentTurn();

        if (turn != null) {

            ApiClient client = new ApiClient();
            // The drive request carries the event's attribute choice, the match token and the
            // current turn id; the server replies with the updated match.
            client.getMatchService().driveMatch(event.getDriveTurn(), match.mToken, turn.mId, createDriveCallback());
        }
    }

    private retrofit.Callback<Match> createDriveCallback() {
        return new retrofit.Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                setMatch(match);

                // Reads the field, which setMatch just set to the response. New played turns are
                // queued and advanceTurnFlow starts revealing them.
                queueTurns(GameActivity.this.match.getTurns());

                advanceTurnFlow();

                dismissDialog();
                updateRoundText();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dismissDialog();
                ToastHelper.showLongToast(retrofitError.getMessage());
            }
        };
    }

    private void setMatch(Match match) {
        // Saved locally only when no match was known before, so the store gets a first copy; later
        // responses just replace the in-memory reference.
        if (this.match == null) {
            match.async().save();
        }
        this.match = match;
    }

    private void updateWaitingState() {
        // The banner shows only when there is a current turn, the opponent is the actor, and no
        // reveal is running. For example, during the opponent's move with the queue drained, it
        // shows "waiting for" with the opponent actor's name.
        if (match.getCurrentTurn() == null
                || match.getCurrentTurn().isActorMe()
                || turnController.isRunning()) {
            hideWaiting();
        } else {
            showWaiting();
        }
    }

    private void showWaiting() {
        waitingContainer.setVisibility(View.VISIBLE);
        // Falls back to "?" when there is no current turn.
        waitingText.setText(getString(R.string.game_waiting_for_text, match.getCurrentTurn() != null ? match.getCurrentTurn().mActor.mName : "?"));
    }

    private void hideWaiting() {
        waitingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onTurnStarted(Turn turn) {
        //when turn was revealed, show correct card
        showCurrentTurnCard();
    }

    private void updateTurnWins() {
        turnWinsText.setText(getString(R.string.turn_wins, match.mTurnsWon, match.mTurnsLost));
    }

    @Override
    public void onTurnFinished(Turn turn) {
        // Chains reveals: each finished turn starts the next queued one until the queue is empty.
        if (!pendingTurns.isEmpty()) {
            playNextTurn();
        } else {
            continueOrFinish();
        }
    }

    private void continueOrFinish() {
        // A finished match ends with the result card. Otherwise the card animates back in with no
        // listener and the waiting banner is re-evaluated.
        if (match != null
                && match.isFinished()) {
            showFinalResult();
            return;
        }
        //otherwise
        turnController.animateIn(null);
        updateWaitingState();
    }

    private void showFinalResult() {
        loadInterstitialAd();
        // The result fragment is placed before animateIn, so the result card is the one that
        // animates in.
        replaceFragment(R.id.game_card, ResultFragment.newInstance(GameActivity.this, match));
        turnController.animateIn(createResultAnimationListener());
    }

    private AnimatorListenerAdapter createResultAnimationListener() {
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Tells the result card it is visible, so its counters start.
                BusProvider.getBus().post(new ResultVisibleEvent());

                // Persists the seen flag, so the next time this match opens, resultPending starts
                // false.
                markResultSeen();
            }
        };
    }

    private void markResultSeen() {
        match.mResultSeen = true;
        match.async().save();
    }

    private void exitGame() {
        //check for ad
        if (interstitialAd != null
                && interstitialAd.isLoaded()
                && resultPending) {
            interstitialAd.show();
        }
        finish();
    }

    public void onClickAnimationContainer(View view) {
        // Tapping the animation area only resets a finished reveal; a running one is not
        // interrupted.
        if (turnController.isDone()) {
            turnController.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitGame only for a finished match whose result was unseen at open, so
        // the ad can show; otherwise default back handling applies.
        if (match != null
                && match.isFinished()
                && resultPending) {
            exitGame();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean shouldShowPush(Push push) {
        //dont show pushes of this match
        return push == null || !matchToken.equals(push.mToken);
    }

    @Subscribe
    public void onClickRematch(RematchEvent event) {
        // Rematch and finish both just leave the screen through exitGame.
        exitGame();
    }

    @Subscribe
    public void onClickFinish(FinishClickEvent event) {
        exitGame();
    }
}
