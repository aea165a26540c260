/*
 * Shows one reward at a time and redeems it on the server. The view fades in, then the gift icon
 * drops from above the screen with a bounce. Tapping the gift bursts stars and grows the reward
 * details into view. Tapping redeem plays coin and dollar bursts and sends the reward token. A
 * successful redeem posts RewardEvent. Then either the first reward still on the account replaces
 * the current one in the same views, or the whole view fades out before AccountBonusEvent is
 * posted.
 */
package com.briritor.cars.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.events.AccountBonusEvent;
import com.briritor.cars.events.AccountUpdateEvent;
import com.briritor.cars.events.RewardEvent;
import com.briritor.cars.models.Reward;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.views.IconView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RewardFragment extends BaseFragment implements View.OnClickListener, Callback<Account> {

    private Reward reward;
    private Reward nextReward;
    private RelativeLayout rewardContainer;
    private IconView giftIcon;
    private Button redeemButton;
    private TextView messageText;

    private TextView moneyText;
    private TextView creditsText;
    private TextView cardsText;
    private TextView xpText;
    private TextView moneyLabel;
    private TextView creditsLabel;
    private TextView cardsLabel;
    private TextView xpLabel;


    private DisplayMetrics metrics;
    private View rootView;

    public static RewardFragment newInstance(Context context, Reward reward) {
        final Bundle args = new Bundle();
        args.putParcelable("reward", reward);
        return (RewardFragment) instantiate(context, RewardFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The reward always comes from the arguments that newInstance builds.
        reward = bundle.getParcelable("reward");
        // The display metrics give the screen height that animateGiftIcon uses as the gift's
        // starting drop distance.
        metrics = getResources().getDisplayMetrics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reward_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews(view);
        fadeIn(view);
    }

    private void bindViews(View view) {

        rewardContainer = (RelativeLayout) view.findViewById(R.id.reward_container);
        giftIcon = (IconView) view.findViewById(R.id.reward_gift_icon);
        giftIcon.setOnClickListener(this);
        redeemButton = (Button) view.findViewById(R.id.reward_redeem_button);
        redeemButton.setOnClickListener(this);
        messageText = (TextView) view.findViewById(R.id.reward_message);

        moneyLabel = (TextView) view.findViewById(R.id.reward_money_label);
        moneyText = (TextView) view.findViewById(R.id.reward_money);
        creditsLabel = (TextView) view.findViewById(R.id.reward_credits_label);
        creditsText = (TextView) view.findViewById(R.id.reward_credits);
        cardsLabel = (TextView) view.findViewById(R.id.reward_cards_label);
        cardsText = (TextView) view.findViewById(R.id.reward_cards);
        xpLabel = (TextView) view.findViewById(R.id.reward_xp_label);
        xpText = (TextView) view.findViewById(R.id.reward_xp);

        bindRewardValues();
    }

    private void bindRewardValues() {

        // Each row shows only for a nonzero amount; the cards row depends on whether an item id is
        // set.
        int moneyVisibility = (reward.mMoney != 0) ? View.VISIBLE : View.GONE;
        int creditsVisibility = (reward.mCredits != 0) ? View.VISIBLE : View.GONE;
        int cardsVisibility = (reward.mItemId != 0) ? View.VISIBLE : View.GONE;
        int xpVisibility = (reward.mXp != 0) ? View.VISIBLE : View.GONE;

        moneyText.setVisibility(moneyVisibility);
        moneyLabel.setVisibility(moneyVisibility);
        creditsText.setVisibility(creditsVisibility);
        creditsLabel.setVisibility(creditsVisibility);
        cardsText.setVisibility(cardsVisibility);
        cardsLabel.setVisibility(cardsVisibility);
        xpText.setVisibility(xpVisibility);
        xpLabel.setVisibility(xpVisibility);

        messageText.setText(reward.mRewardMessage);
        // Money goes through AppUtils.formatNumber, while credits and XP show their raw int
        // values.
        moneyText.setText(AppUtils.formatNumber(reward.mMoney));
        creditsText.setText(String.valueOf(reward.mCredits));
        // A reward carries at most one item, so the card count reads "1". When there is no item
        // the text is empty and the row is hidden anyway.
        cardsText.setText(reward.mItemId != 0 ? "1" : "");
        xpText.setText(String.valueOf(reward.mXp));

    }


    public void fadeIn(View view) {
        view.setAlpha(0f);
        // The gift drop starts only after this 500 ms fade-in ends, so the two animations never
        // overlap.
        view.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateGiftIcon();
            }
        }).start();
    }

    private void animateGiftIcon() {
        giftIcon.setVisibility(View.VISIBLE);
        giftIcon.setAlpha(1f);
        // The icon starts one full screen height above its place: on a 1920 px tall screen it
        // starts at -1920 and bounces down to 0 over 2000 ms.
        giftIcon.setTranslationY(-metrics.heightPixels);
        giftIcon.animate().translationY(0f).setDuration(2000).setInterpolator(new BounceInterpolator()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_gift_icon:
                openGift();
                break;
            case R.id.reward_redeem_button:
                showLoading();
                playCoinBurst();
                // The token comes from the reward being shown now, and the fragment itself
                // receives the reply.
                new ApiClient().getAccountService().redeemReward("", reward.mToken, this);
                break;
        }

    }

    /**
     * Two one-shot bursts, coins and dollars, each emit 20 particles from the redeem button. Each
     * particle lives 1000 ms and fades over its last 200 ms.
     */
    private void playCoinBurst() {
        new com.plattysoft.leonids.ParticleSystem(getActivity(), 20, R.drawable.coin, 1000L)
                .setSpeedRange(0.5f, 0.8f)
                .setFadeOut(200L)
                .oneShot(redeemButton, 20);
        new com.plattysoft.leonids.ParticleSystem(getActivity(), 20, R.drawable.dollar, 1000L)
                .setSpeedRange(0.5f, 0.8f)
                .setFadeOut(200L)
                .oneShot(redeemButton, 20);
    }

    /**
     * The details container starts at zero scale and alpha and overshoots to full size over 600
     * ms, while the gift fades out and bursts into stars.
     */
    private void openGift() {
        giftIcon.animate().alpha(0f).setDuration(500).start();
        new com.plattysoft.leonids.ParticleSystem(getActivity(), 20, R.drawable.star, 1000L)
                .setSpeedRange(0.5f, 0.8f)
                .setFadeOut(200L)
                .oneShot(giftIcon, 20);
        rewardContainer.setVisibility(View.VISIBLE);
        rewardContainer.setScaleX(0f);
        rewardContainer.setScaleY(0f);
        rewardContainer.setAlpha(0f);
        rewardContainer.animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(600).setInterpolator(new OvershootInterpolator()).start();
    }

    private void hideGiftContainer() {
        rewardContainer.animate().scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(400).setInterpolator(new AnticipateOvershootInterpolator()).start();
    }

    @Override
    public void success(final Account account, Response response) {
        onRewardRedeemed(account, response);
    }

    public void onRewardRedeemed(Account account, Response response) {
        hideLoading();
        // RewardEvent carries the reward just redeemed, so it is posted before showNextReward may
        // replace the reward field.
        BusProvider.getBus().post(new RewardEvent(reward));
        // The next reward is the first one left on the account; a null or empty list ends the
        // sequence.
        if (account.mRewards != null && account.mRewards.size() > 0) {
            nextReward = account.mRewards.get(0);
        } else {
            nextReward = null;
        }
        showNextReward(account);
    }

    @Override
    public void failure(RetrofitError error) {
        hideLoading();
        error.printStackTrace();
        // The reward was not redeemed, so it stays shown and can be redeemed again.
    }

    private void showNextReward(final Account account) {
        if (nextReward != null) {
            // The next reward reuses the same views: the details shrink away, the gift drops
            // again, and the values are rebound for the new reward.
            reward = nextReward;
            resetGiftView();
            bindRewardValues();
            BusProvider.getBus().post(new AccountUpdateEvent(account));
        } else {
            hideGiftContainer();
            // AccountBonusEvent is sent only after the fade ends.
            rootView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    BusProvider.getBus().post(new AccountBonusEvent(account));
                }
            }).start();
        }
    }

    /**
     * The details collapse while a fresh gift drops, so the next reward must be opened again
     * before it can be redeemed.
     */
    private void resetGiftView() {
        hideGiftContainer();
        animateGiftIcon();
    }
}
