/*
 * Robolectric tests of the home screen: the header's name and credits, the reward panel with a
 * successful and a refused redeem, a local broadcast shown as a snackbar, the bonus countdown and
 * its ad dialog, and the buttons that open other screens. Most tests sign up a player through
 * Players and then build MainActivity. The views are driven by id, or by visible text through tap.
 * Server round trips finish asynchronously, so results are awaited with waitUntil or by idling the
 * main looper. Started screens are read from the activity's shadow, which records each intent.
 */
package com.briritor.cars.home;

import static com.briritor.cars.Players.tap;
import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.GarageManufacturerActivity;
import com.briritor.cars.activities.LeaderboardActivity;
import com.briritor.cars.activities.MainActivity;
import com.briritor.cars.activities.RaceActivity;
import com.briritor.cars.activities.ShopActivity;
import com.briritor.cars.activities.WeeklyRankingActivity;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void headerShowsTheAccountAndItsWelcomeRewardIsRedeemed() {
        Account account = Players.signUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rewardFrame = activity.findViewById(R.id.reward_fragment);
        // The reward panel appears only after the account's rewards load, so the wait covers both
        // the visible frame and the inflated gift icon.
        waitUntil(() -> rewardFrame.getVisibility() == View.VISIBLE && activity.findViewById(R.id.reward_gift_icon) != null);

        assertEquals(account.mName, text(activity, R.id.user_name_text));
        // A new sign-up starts with 30 credits. The reward below brings this to 40.
        assertEquals("30", text(activity, R.id.user_credits));
        assertEquals("Welcome to the race!", text(activity, R.id.reward_message));
        // The gift icon has to be clicked first to reveal the redeem button.
        activity.findViewById(R.id.reward_gift_icon).performClick();
        activity.findViewById(R.id.reward_redeem_button).performClick();
        waitUntil(() -> rewardFrame.getVisibility() == View.GONE);
        // 30 starting credits plus the 10 from the welcome reward give 40, stored in preferences
        // before the label updates.
        assertEquals(40, PreferenceHelper.getCredits());
        // The header label is refreshed separately from the stored value, so it is polled.
        waitUntil(() -> "40".equals(text(activity, R.id.user_credits)));
    }

    @Test
    public void aRewardThatFailsToRedeemStaysShown() {
        Account account = Players.signUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rewardFrame = activity.findViewById(R.id.reward_fragment);
        waitUntil(() -> rewardFrame.getVisibility() == View.VISIBLE && activity.findViewById(R.id.reward_gift_icon) != null);
        // Redeemed elsewhere first, so the server refuses the screen's redeem.
        Players.<Account>await(cb -> new ApiClient().getAccountService().redeemReward("", account.mRewards.get(0).mToken, cb));

        activity.findViewById(R.id.reward_gift_icon).performClick();
        activity.findViewById(R.id.reward_redeem_button).performClick();
        // The screen shows a dialog while the redeem request runs. Its closing marks the server's
        // refusal as handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of main-looper time run any delayed work the refusal queued, before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, rewardFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reward_container).getVisibility());
    }

    @Test
    public void aPushWithAMessageAndNoDataShowsTheMessage() {
        Players.signUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The broadcast carries only a "message" extra, with no match data, so the screen shows
        // the message text.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("car_action_update_match").putExtra("message", "Season starts"));
        // Idling the main looper delivers the local broadcast to the screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Season starts", snackbar.getText().toString());
    }

    @Test
    public void bonusTimerCountsDownAndTheAdBonusIsCredited() {
        Players.signUp();
        // The bonus end is in epoch seconds, one hour from now.
        PreferenceHelper.setBonusEnd(System.currentTimeMillis() / 1000 + 3600);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The timer shows hh:mm:ss, so one tick after start an hour-long countdown reads "00:59:".
        waitUntil(() -> text(activity, R.id.bonus_timer).startsWith("00:59:"));

        tap(activity, "Bonus");
        // The bonus dialog is added through a fragment transaction, which must run before the
        // fragment can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_edit_name");
        dialog.getDialog().findViewById(R.id.bonus_ad_positive_button).performClick();
        // Watching the ad credits 2 bonus credits: 30 + 2 = 32.
        waitUntil(() -> PreferenceHelper.getCredits() == 32);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // No player is signed up here. Only navigation is checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(activity, activity.getString(R.string.title_garage), GarageManufacturerActivity.class);
        assertOpens(activity, activity.getString(R.string.title_shop), ShopActivity.class);
        assertOpens(activity, activity.getString(R.string.leaderboards), LeaderboardActivity.class);
        assertOpens(activity, activity.getString(R.string.title_race), RaceActivity.class);
        assertOpens(activity, activity.getString(R.string.weekly_ranking_current_title), WeeklyRankingActivity.class);
    }

    private static void assertOpens(MainActivity activity, String text, Class<?> screen) {
        // Each call consumes the next recorded intent, so every assertion sees only the screen
        // started by its own tap.
        tap(activity, text);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
