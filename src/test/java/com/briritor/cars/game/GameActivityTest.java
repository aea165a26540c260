/*
 * Plays matches in GameActivity against the configured server, using accounts from Players.signUp
 * and matches created through ApiClient. The drive helper picks the speed row on the shown card,
 * taps through each revealed turn and returns how many it saw. The card and text helpers read the
 * fragment in the card slot and the content of a TextView. Another test checks that a Result
 * survives a Parcel round trip.
 */
package com.briritor.cars.game;

import static com.briritor.cars.Players.await;
import static com.briritor.cars.Players.signUp;
import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.GameActivity;
import com.briritor.cars.fragments.CarCardFragment;
import com.briritor.cars.fragments.ResultFragment;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;
import com.briritor.cars.models.Result;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Frames (one each 50 ms) come only as the clock is moved on, so the endless "tap to continue"
     * pulse lets the looper go idle.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
    }

    @Test
    public void aQuickMatchIsPlayedToTheResultCard() throws Exception {
        Account me = signUp();
        Match created = await(cb -> new ApiClient().getMatchService().createMatch(AppUtils.createMatchData(), cb));
        GameActivity activity = open(created.mToken);
        waitUntil(() -> card(activity) instanceof CarCardFragment);
        assertEquals("Round 1 of 5", text(activity, R.id.game_current_round));

        // My turn and the server player's answer are revealed, then my next card is shown.
        assertEquals(2, drive(activity));
        // Two revealed turns after round 1 leave round 3. The next two drives reveal 2 and then 1,
        // which uses up the five rounds, and the result card follows.
        assertEquals("Round 3 of 5", text(activity, R.id.game_current_round));
        assertTrue(card(activity) instanceof CarCardFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.game_waiting_container).getVisibility());
        assertEquals(2, drive(activity));
        assertEquals(1, drive(activity));

        waitUntil(() -> card(activity) instanceof ResultFragment);
        assertEquals(me.mName + " vs. " + created.getOpponentName(), text(activity, R.id.result_versus_text));
        // The experience counter counts up to the experience earned, not the rank points.
        Match played = card(activity).getArguments().getParcelable("result_json");
        String experience = String.valueOf(played.mResult.mEarnedXp);
        waitUntil(() -> experience.equals(text(activity, R.id.result_experience)));
        activity.findViewById(R.id.result_card_finish_button).performClick();
        assertTrue(activity.isFinishing());
        // Finish already set the finishing flag, so it is reset before checking that the rematch
        // also finishes the activity.
        shadowOf(activity).resetIsFinishing();
        activity.findViewById(R.id.result_card_rematch_button).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals("Race against " + created.getOpponentName() + " started", ShadowToast.getTextOfLatestToast());

        // The result card is left before the next rematch is answered
        activity.findViewById(R.id.result_card_rematch_button).performClick();
        // A second rematch is requested and the result fragment removed at once; the dialog it
        // opened is then expected to stop showing.
        activity.getSupportFragmentManager().beginTransaction().remove(card(activity)).commitNow();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResultKeepsItsRankPointsAndWinnerThroughAParcel() {
        // The JSON keys earned_rp, winner.stars and winner.online fill mEarnedRp, mWinner.mStars
        // and mWinner.mLastTimeOnline, and all three must survive writing to and reading from a
        // Parcel.
        Result result = new Gson().fromJson("{\"earned_rp\": 12, \"winner\": {\"id\": 3, \"stars\": \"1,3\", \"online\": 1700000000}}", Result.class);
        Result copy = Players.throughParcel(result);
        assertEquals(12, copy.mEarnedRp);
        assertEquals("1,3", copy.mWinner.mStars);
        assertEquals(1700000000, copy.mWinner.mLastTimeOnline);
    }

    @Test
    public void theOpponentsMoveShowsTheWaitingText() throws Exception {
        Account inviter = signUp();
        Account me = signUp();
        PreferenceHelper.setAuthToken(inviter.mAuthToken);
        MatchCreateData data = AppUtils.createMatchData();
        data.setInviteeId(me.mId);
        Match match = await(cb -> new ApiClient().getMatchService().createMatch(data, cb));
        PreferenceHelper.setAuthToken(me.mAuthToken);
        Players.<Match>await(cb -> new ApiClient().getMatchService().acceptMatch("", match.mToken, cb));

        GameActivity activity = open(match.mToken);
        // After the accept, the move is the inviter's, so the screen is expected to show the
        // waiting container with their name.
        waitUntil(() -> activity.findViewById(R.id.game_waiting_container).getVisibility() == View.VISIBLE);
        assertEquals("Waiting for " + inviter.mName + "…", text(activity, R.id.game_waiting_text));
    }

    private static GameActivity open(String token) {
        // As RaceActivity opens a selected match.
        Intent intent = new Intent().putExtra("extra_match_token", token);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /** Picks an attribute on the card, then taps through the turns revealed; returns how many. */
    private static int drive(GameActivity activity) throws Exception {
        View container = activity.findViewById(R.id.game_animation_container);
        View tapText = activity.findViewById(R.id.game_tap_to_continue_text);
        activity.findViewById(R.id.card_row_speed).performClick();
        waitUntil(() -> container.getVisibility() == View.VISIBLE);
        // Each pass waits until the tap prompt is fully shown or the container is hidden. A hidden
        // container ends the reveals and returns the count; otherwise a tap moves on, and the
        // prompt must fade to 0 before the next pass. For example, the first drive in the quick
        // match returns 2.
        for (int revealed = 0; ; revealed++) {
            waitUntil(() -> tapText.getAlpha() == 1f || container.getVisibility() == View.GONE);
            if (container.getVisibility() == View.GONE) {
                return revealed;
            }
            container.performClick();
            waitUntil(() -> tapText.getAlpha() == 0f);
        }
    }

    private static Fragment card(GameActivity activity) {
        // The fragment in the game_card slot is a CarCardFragment during play and a ResultFragment
        // at the end.
        return activity.getSupportFragmentManager().findFragmentById(R.id.game_card);
    }

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
