/*
 * Runs the home screen. On create it handles any push payload in the launching intent and gets the
 * rewarded-video instance. Each resume reloads an ad, restarts the bonus countdown from stored
 * preferences, starts a data sync and checks whether the rating prompt is due. For the bonus,
 * onClickBonusForAds opens a confirm dialog whose answer comes back as bus events. The video is
 * then shown, and once it grants a reward a zero-value purchase is reported to the server and the
 * returned account is synced. Pushes either open a match or ask the user to accept or reject an
 * invitation.
 */
package com.briritor.cars.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.briritor.cars.R;
import com.briritor.cars.ads.AdRequestFactory;
import com.briritor.cars.events.AccountBonusEvent;
import com.briritor.cars.events.BonusAdDeclinedEvent;
import com.briritor.cars.events.RewardsEvent;
import com.briritor.cars.events.BonusAdAcceptedEvent;
import com.briritor.cars.fragments.RewardFragment;
import com.briritor.cars.fragments.dialogs.ShowAdsDialogFragment;
import com.briritor.cars.models.InAppPurchase;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.Push;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.DataSyncTask;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.CrashReporter;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.RatingDialog;
import com.briritor.cars.utils.ToastHelper;
import com.squareup.otto.Subscribe;
import com.unity3d.ads.android.UnityAds;

import java.util.Formatter;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {

    /**
     * Holds the confirm dialog created by the last onClickBonusForAds that found a loaded video,
     * so the accept and decline handlers can dismiss it. It is null until then.
     */
    private ShowAdsDialogFragment bonusDialog;
    private TextView weeklyRankView;
    /**
     * Set when a push payload is found and never reset in this class, so checkRatingDialog shows
     * no prompt for the rest of this instance's life.
     */
    private boolean handlingPush;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * At most one countdown is kept: startBonusTimer cancels the previous one before creating
     * another, and onPause cancels the current one.
     */
    private CountDownTimer bonusTimer;
    private TextView bonusTimerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Runs before the views are looked up. A push either opens a match or shows the invitation
        // dialog at once.
        handleIntent(getIntent());
        CrashReporter.showReportDialog(this, getFragmentManager());

        bonusTimerView = (TextView) findViewById(R.id.bonus_timer);
        weeklyRankView = (TextView) findViewById(R.id.weekly_rank);

        // The instance is only obtained here. Loading happens in onResume, so isLoaded() stays
        // false until a load requested on resume completes.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
    }


    /**
     * Requests a new video on every resume. No listener is attached at load time;
     * onClickShowBonusAdPositive attaches one just before showing.
     */
    private void loadRewardedAd() {
        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                AdRequestFactory.createAdRequest());
    }

    /**
     * Only onRewarded does anything. Every other callback is empty, so a video closed early or a
     * failed load changes nothing here.
     */
    private RewardedVideoAdListener createRewardedAdListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward is what triggers crediting the bonus through the server.
                reportBonusPurchase();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        };
    }

    /**
     * Reports the ad reward as an in-app purchase with value 0 and a fixed product id. Any credit
     * reaches the device through the Account passed to createPurchaseCallback.
     */
    private void reportBonusPurchase() {
        InAppPurchase purchase = new InAppPurchase(0, "cars_credits_bonus");
        new ApiClient().getShopService().reportInAppPurchase(purchase, createPurchaseCallback());
    }

    private Callback<Account> createPurchaseCallback() {
        return new Callback<Account>() {
            @Override
            public void success(Account account, Response response) {
                // The device's account settings are updated from the server's response, not
                // changed locally.
                AccountUtils.syncAccountSettings(account);
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showLongResToast(R.string.toast_message_in_app_purchase_failed);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on each resume: ad load, countdown restart, background sync, then the rating
        // check.
        loadRewardedAd();
        // mBonusEnd is an epoch time in seconds. startBonusTimer multiplies it by 1000 before
        // comparing it with the clock.
        startBonusTimer(PreferenceHelper.getBonus().mBonusEnd);
        AppUtils.executeTask(new DataSyncTask(this, null));
        checkRatingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts the timer again from the stored bonus end.
        if (bonusTimer != null) {
            bonusTimer.cancel();
        }
    }

    // On first run the rating prompt is scheduled one week ahead; afterwards it is shown once due
    private void checkRatingDialog() {
        long timestamp = PreferenceHelper.getRateDialogTimestamp();
        if (timestamp == 0) {
            PreferenceHelper.setRateDialogTimestamp(System.currentTimeMillis() + 604800000L);
        } else if (timestamp >= 0) {
            // Nothing here changes the timestamp after showing the prompt, so whether it repeats
            // on later resumes depends on what RatingDialog stores.
            if (!handlingPush && System.currentTimeMillis() >= timestamp) {
                RatingDialog.showRatingDialog(this);
            }
        }
    }

    /**
     * An end of 0 means no bonus and returns before cancelling, so an already running timer is
     * left as it is.
     */
    private void startBonusTimer(long end) {
        if (end == 0) {
            return;
        }
        if (bonusTimer != null) {
            bonusTimer.cancel();
        }
        // Example: end = 5,000 s and now = 4,998,800 ms gives millis = 1,200 ms, so a countdown of
        // about one second starts. If end had already passed, millis would be 0 or negative.
        long millis = end * 1000 - System.currentTimeMillis();
        if (millis > 0) {
            // Counts down from millis and updates the view once a second with the time left.
            bonusTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    bonusTimerView.setText(formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // On expiry the stored end is set to 0, so later resumes return early from
                    // startBonusTimer.
                    bonusTimerView.setText("00:00:00");
                    PreferenceHelper.setBonusEnd(0);
                }
            };
            bonusTimer.start();
        } else {
            // A past end time is cleared the same way, but the view is not updated and keeps
            // whatever text it had.
            PreferenceHelper.setBonusEnd(0);
        }
    }

    /**
     * Drops any part of a second and does not wrap hours at a day. For example, 3,725,000 ms
     * becomes 3725 s and shows 01:02:05, while 90,000 s shows 25:00:00.
     */
    private String formatTime(long millis) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        long totalSeconds = millis / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        formatBuilder.setLength(0);

        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push arriving while this activity already exists is handled the same way as at
        // creation.
        handleIntent(intent);
    }

    public void onClickGarage(View view) {
        Intent intent = new Intent(this, GarageManufacturerActivity.class);
        startActivityWithTransition(intent);
    }

    public void onClickShop(View view) {
        Intent intent = new Intent(this, ShopActivity.class);
        startActivityWithTransition(intent);
    }

    public void onClickRanking(View view) {
        Intent intent = new Intent(this, LeaderboardActivity.class);
        startActivityWithTransition(intent);
    }

    public void onClickRace(View view) {
        Intent intent = new Intent(this, RaceActivity.class);
        startActivityWithTransition(intent);
    }

    private void handleIntent(Intent intent) {
        // The payload is read as a Push parcelable from the "data" extra. Intents without extras
        // are left untouched and are not cleared.
        if (intent != null && intent.getExtras() != null) {
            Push push = intent.getExtras().getParcelable("data");
            if (push != null) {
                handlingPush = true;
                if (push.isMatchInvitation()) {
                    handleMatchInvitation(push);
                } else {
                    handlePush(push);
                }
            }
            // Runs whenever extras were present, whether or not a push was found. Afterwards
            // getIntent no longer returns this payload.
            setIntent(null);
        }
    }

    private void handlePush(Push push) {
        openMatch(push.mToken);
    }

    private void handleMatchInvitation(Push push) {
        showMatchInvitation(push.mToken);
    }

    /**
     * Both buttons send the token to the match service with an empty string as the first argument.
     * The dialog has no cancel listener, so backing out sends nothing.
     */
    private void showMatchInvitation(final String token) {
        new AlertDialog.Builder(this).setTitle(R.string.match_invitation_dialog_title)
                .setMessage(R.string.match_invitation_dialog_message)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ApiClient().getMatchService().acceptMatch("" ,token, createAcceptCallback());
                    }
                }).setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ApiClient().getMatchService().rejectMatch("" ,token, createRejectCallback());
            }
        }).show();
    }

    private Callback<Match> createRejectCallback() {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                ToastHelper.showLongToast("Match rejected");
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showLongToast("Match rejection failed " + error.getMessage());
            }
        };
    }

    private Callback<Match> createAcceptCallback() {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                // The match is opened with the token from the server's reply, not the one in the
                // push. A null reply does nothing.
                if (match != null) {
                    openMatch(match.mToken);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showLongToast("Match acceptation failed " + error.getMessage());
            }
        };
    }

    @Subscribe
    public void onRewardReceived(RewardsEvent event) {
        // The rank view is refreshed on every rewards event, even one with no rewards. Rank 3
        // shows "3.", and 0 or less shows "?". When weekly is disabled the view is hidden.
        if (PreferenceHelper.getWeekly().mEnabled) {
            long rank = PreferenceHelper.getWeekly().mRank;
            weeklyRankView.setText(rank > 0 ? rank + "." : "?");
        }else {
            weeklyRankView.setVisibility(View.GONE);
        }
        // Only the first reward is shown. Its container stays visible until an AccountBonusEvent
        // hides it in onRewardsAnimationFinished.
        if (event.rewards != null && event.rewards.size() > 0) {
            findViewById(R.id.reward_fragment).setVisibility(View.VISIBLE);
            replaceFragment(R.id.reward_fragment, RewardFragment.newInstance(this, event.rewards.get(0)));
        }
    }

    @Subscribe
    public void onRewardsAnimationFinished(AccountBonusEvent event) {
        findViewById(R.id.reward_fragment).setVisibility(View.GONE);
    }

    public void onClickBonusForAds(View view) {
        // The dialog is offered only when a video has already loaded. Otherwise a toast appears,
        // and no new load is started here.
        if (rewardedVideoAd.isLoaded()) {
            FragmentManager fm = getFragmentManager();
            bonusDialog = new ShowAdsDialogFragment();
            bonusDialog.show(fm, "fragment_edit_name");
        }else {
            ToastHelper.showShortResToast(R.string.toast_message_no_ad_available);
        }
    }

    @Subscribe
    public void onClickShowBonusAdNegative(BonusAdDeclinedEvent event) {
        // Dismisses the dialog if one exists. bonusDialog stays null until onClickBonusForAds
        // first finds a loaded video.
        if (bonusDialog != null) {
            bonusDialog.dismiss();
        }
    }

    @Subscribe
    public void onClickShowBonusAdPositive(BonusAdAcceptedEvent event) {
        if (bonusDialog != null) {
            bonusDialog.dismiss();
        }
        // A new listener is attached right before show, so its onRewarded calls
        // reportBonusPurchase. This handler does not check isLoaded() again.
        rewardedVideoAd.setRewardedVideoAdListener(createRewardedAdListener());
        rewardedVideoAd.show();
    }

    public void onClickWeeklyRanking(View view) {
        Intent intent = new Intent(this, WeeklyRankingActivity.class);
        startActivityWithTransition(intent);
    }
}
