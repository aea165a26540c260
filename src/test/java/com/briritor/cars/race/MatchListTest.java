package com.briritor.cars.race;

import static com.briritor.cars.race.RaceTestSupport.click;
import static com.briritor.cars.race.RaceTestSupport.invite;
import static com.briritor.cars.race.RaceTestSupport.logIn;
import static com.briritor.cars.race.RaceTestSupport.newAccount;
import static com.briritor.cars.race.RaceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.activities.GameActivity;
import com.briritor.cars.activities.RaceActivity;
import com.briritor.cars.activities.RaceSettingsActivity;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    @Test
    public void aRunningMatchOpensTheGameWithItsToken() throws Exception {
        logIn(newAccount());
        RaceTestSupport.Answer<Match> created = new RaceTestSupport.Answer<>();
        new ApiClient().getMatchService().createMatch(AppUtils.createMatchData(), created);
        String token = created.get().mToken;

        RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.match_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Your turn", ((TextView) list.getChildAt(0).findViewById(R.id.match_status)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(token, game.getStringExtra("extra_match_token"));
        click(activity, "New race");
        assertEquals(RaceSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvitationIsAcceptedOrRejected() throws Exception {
        Account me = newAccount();
        Account other = newAccount();
        invite(other, me);
        invite(other, me);

        RaceActivity activity = Robolectric.buildActivity(RaceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.match_list);
        waitFor(() -> list.getCount() == 2);
        Match first = (Match) list.getItemAtPosition(0);
        list.performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(first.mToken, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_match_token"));

        list.performItemClick(null, 1, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Match rejected", ShadowToast.getTextOfLatestToast());

        RaceTestSupport.Answer<List<Match>> matches = new RaceTestSupport.Answer<>();
        new ApiClient().getMatchService().getMatches(matches);
        Set<String> states = new TreeSet<>();
        for (Match match : matches.get()) {
            states.add(match.mState);
        }
        assertEquals("[rejected, running]", states.toString());
    }

    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
    }
}
