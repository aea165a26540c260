/*
 * Robolectric tests of RaceSettingsActivity. They cover the category spinner built from owned
 * cars, quick races with and without a chosen category, a race against a friend started from the
 * friend list, finding and adding a friend through a chain of dialogs, and the edit mode that
 * deletes friends. Server state is prepared directly through ApiClient services. The outcome is
 * checked by reading matches or friendships back with await, and by the latest toast and dialog
 * from Robolectric shadows. Where two players sign up, the one signed up last is the logged-in
 * player, and the screen and later requests run as that player.
 */
package com.briritor.cars.race;

import static com.briritor.cars.Players.await;
import static com.briritor.cars.Players.signUp;
import static com.briritor.cars.Players.tap;
import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.RaceSettingsActivity;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Friendship;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaceSettingsTest {

    @Test
    public void theCategoriesAndErasOfOwnedCarsAreListedAndAQuickRaceStartsInOne() throws Exception {
        // A synced player owns cars 1, 4 and 8, which decide the categories below.
        Players.syncedPlayer();
        RaceSettingsActivity activity = Robolectric.buildActivity(RaceSettingsActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.race_settings_category_spinner);
        // The spinner gets its adapter only once the categories have loaded.
        waitUntil(() -> spinner.getAdapter() != null);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        // The player owns cars 1, 4 and 8: Classic and Modern, Saloon and Sports car
        assertEquals("[All categories, Classic, Modern, Saloon, Sports car]", names.toString());
        // Index 3 is "Saloon" in the list asserted above, with "All categories" at index 0.
        spinner.setSelection(3);
        tap(activity, "Quick race");

        // The screen finishes itself once the match is created.
        waitUntil(activity::isFinishing);
        assertEquals("Race started", ShadowToast.getTextOfLatestToast());
        // The new match is the player's only one, and it is named after the chosen category.
        assertEquals("Saloon", myMatches().get(0).mName);
    }

    @Test
    public void aQuickRaceBeforeTheCategoriesAreLoadedAsksForOne() {
        Players.signUp();
        RaceSettingsActivity activity = Robolectric.buildActivity(RaceSettingsActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.race_settings_category_spinner);
        waitUntil(() -> spinner.getAdapter() != null);
        // As before the categories load: nothing is selected
        spinner.setAdapter(null);

        tap(activity, "Quick race");
        // Without a selection the screen only shows a toast. No dialog is left showing, and the
        // activity stays open.
        assertEquals("Please choose a category", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRaceAgainstAFriendStartsFromTheFriendList() throws Exception {
        Account friend = aFriendOfANewPlayer();
        RaceSettingsActivity activity = Robolectric.buildActivity(RaceSettingsActivity.class).setup().get();
        ListView friends = activity.findViewById(R.id.friends_list);
        // The friend is at position 1, after the list's first row, which is why the count is 2.
        waitUntil(() -> friends.getCount() == 2);

        // Clicking a friend starts a race against them at once, without a confirmation dialog.
        friends.performItemClick(null, 1, 0);

        waitUntil(activity::isFinishing);
        assertEquals("Race against " + friend.mName + " started", ShadowToast.getTextOfLatestToast());
        Match match = myMatches().get(0);
        // A race against a friend starts as an invitation, with that friend as the opponent.
        assertEquals("invited", match.mState);
        assertEquals(friend.mName, match.getOpponentName());
    }

    @Test
    public void aFriendIsFoundAndAdded() throws Exception {
        // The friend signs up first and ours second, so ours is the player logged in on the
        // screen.
        Account friend = signUp();
        signUp();
        RaceSettingsActivity activity = Robolectric.buildActivity(RaceSettingsActivity.class).setup().get();

        tap(activity, "Find a friend");
        AlertDialog notFound = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) notFound.findViewById(R.id.search_input)).setText("nobody" + friend.mName);
        notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A name nobody has is not found, and the search is offered again
        waitUntil(() -> "Player not found".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog search = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The not-found path opens a new search dialog instead of reusing the old one.
        assertTrue(search != notFound && search.isShowing());
        ((TextView) search.findViewById(R.id.search_input)).setText(friend.mName);
        // Typing asks the server for matching players, offered as suggestions
        ListAdapter suggestions = ((AutoCompleteTextView) search.findViewById(R.id.search_input)).getAdapter();
        // Suggestions come from a server request as the text changes, so the adapter is polled
        // until it holds the single match.
        waitUntil(() -> suggestions.getCount() == 1);
        assertEquals(friend.mName, suggestions.getItem(0).toString());
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog follows the server's answer, so the wait is for a dialog that holds
        // the found username.
        waitUntil(() -> ShadowAlertDialog.getLatestDialog().findViewById(R.id.search_result_username) != null);
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(friend.mName, ((TextView) result.findViewById(R.id.search_result_username)).getText().toString());
        // Confirming the result creates the friendship, which is then listed at position 1.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView friends = activity.findViewById(R.id.friends_list);
        waitUntil(() -> friends.getCount() == 2);
        assertEquals(friend.mName, ((Friend) friends.getItemAtPosition(1)).mFriendName);
        assertEquals(friend.mName + " is now your friend", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteModeTogglesAndDeletesAFriend() throws Exception {
        Account friend = aFriendOfANewPlayer();
        RaceSettingsActivity activity = Robolectric.buildActivity(RaceSettingsActivity.class).setup().get();
        ListView friends = activity.findViewById(R.id.friends_list);
        waitUntil(() -> friends.getCount() == 2);

        // Each tap toggles delete mode. The third tap turns it back on before a friend is clicked.
        tap(activity, "Edit friends");
        assertEquals(View.VISIBLE, deleteIcon(friends));
        tap(activity, "Edit friends");
        assertEquals(View.GONE, deleteIcon(friends));
        tap(activity, "Edit friends");
        // In delete mode a click asks for confirmation instead of starting a race.
        friends.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> friends.getCount() == 1);
        assertEquals("Friend removed", ShadowToast.getTextOfLatestToast());
        List<Friend> left = await(cb -> new ApiClient().getFriendshipService().getAllFriendships(cb));
        // The deletion reaches the server, which leaves ours with no friendships.
        assertTrue(left.isEmpty());
    }

    private static int deleteIcon(ListView friends) {
        // Row 1's view is built fresh from the adapter, so its delete icon shows the adapter's
        // current mode.
        return friends.getAdapter().getView(1, null, friends).findViewById(R.id.friends_delete_icon).getVisibility();
    }

    private static List<Match> myMatches() {
        return await(cb -> new ApiClient().getMatchService().getMatches(cb));
    }

    /** A new player, whom ours (a new player, logged in) befriends on the server and keeps as the app stores a friend. */
    private static Account aFriendOfANewPlayer() {
        Account friend = signUp();
        signUp();
        // The friendship is created on the server as ours, and the returned Friend is also saved
        // to CarDataStore so the screen lists it on open.
        Friend made = await(cb -> new ApiClient().getFriendshipService().createFriendship(new Friendship(friend.mId, friend.mName), cb));
        CarDataStore.saveFriends(Collections.singletonList(made));
        return friend;
    }
}
