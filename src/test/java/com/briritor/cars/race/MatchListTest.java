/*
 * Robolectric tests of the match list in RaceActivity against the server. A match the player
 * creates shows as their turn and opens GameActivity with its token, while invitations from
 * another player are either accepted into the game or rejected and dropped. Matches are created
 * directly through ApiClient's match service, and await blocks on the callback. This happens
 * before the screen is built, so its first load already lists them. invite() logs in the inviter
 * to create the match and then logs the invitee back in, so the screen always runs as the invited
 * player.
 */
package com.briritor.cars.race;

import static com.briritor.cars.Players.await;
import static com.briritor.cars.Players.signUp;
import static com.briritor.cars.Players.tap;
import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.GameActivity;
import com.briritor.cars.activities.RaceActivity;
import com.briritor.cars.activities.RaceSettingsActivity;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    @Test
    public void aRunningMatchOpensTheGameWithItsToken() throws Exception {
        signUp();
        // The token of the created match is the one the list must hand to the game.
        Match created = await(cb -> new ApiClient().getMatchService().createMatch(AppUtils.createMatchData(), cb));
        String token = created.mToken;

        RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.match_list);
        // Only one row exists, the match just created, and a newly created match is the creator's
        // turn.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Your turn", ((TextView) list.getChildAt(0).findViewById(R.id.match_status)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game screen receives the match token under "extra_match_token".
        assertEquals(token, game.getStringExtra("extra_match_token"));
        // The "New race" button opens the settings screen.
        tap(activity, "New race");
        assertEquals(RaceSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvitationIsAcceptedOrRejected() throws Exception {
        // me is signed up first and other second. invite() switches to other and returns to me, so
        // the screen runs as me.
        Account me = signUp();
        Account other = signUp();
        // Two invitations give two rows: one to accept and one to reject.
        invite(other, me);
        invite(other, me);

        RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.match_list);
        waitUntil(() -> list.getCount() == 2);
        Match first = (Match) list.getItemAtPosition(0);
        // Clicking an invitation opens an accept or reject dialog instead of starting the game
        // directly.
        list.performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting goes to the server first, and the game is started only when it answers, hence
        // the wait.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(first.mToken, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_match_token"));

        // After accepting, the second invitation is still at position 1.
        list.performItemClick(null, 1, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // A rejected invitation is removed from the list once the server confirms.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Match rejected", ShadowToast.getTextOfLatestToast());

        // States are gathered into a TreeSet, so duplicates collapse. "[running]" means every
        // remaining match is running, including the accepted invitation.
        List<Match> matches = await(cb -> new ApiClient().getMatchService().getMatches(cb));
        Set<String> states = new TreeSet<>();
        for (Match match : matches) {
            states.add(match.mState);
        }
        // A rejected match is no longer listed
        assertEquals("[running]", states.toString());
    }

    /** The other player invites ours to a race; ours is logged in afterwards. */
    private static void invite(Account inviter, Account invitee) {
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), inviter);
        MatchCreateData data = AppUtils.createMatchData();
        // Setting the invitee id turns a plain match into an invitation to that player.
        data.setInviteeId(invitee.mId);
        Players.<Match>await(cb -> new ApiClient().getMatchService().createMatch(data, cb));
        AccountUtils.syncAccount(RuntimeEnvironment.getApplication(), invitee);
    }

    /**
     * Presses the given button on the most recently shown alert dialog.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
    }
}
