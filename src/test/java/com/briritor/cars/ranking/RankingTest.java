/*
 * Robolectric tests of the leaderboard and ranking screens. The leaderboard list opens
 * RankingActivity, whose four tabs each load a list, and the collectors tab shows the synced
 * player's score. The weekly ranking shows this week and last week with a countdown subtitle. Each
 * page is found by the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the
 * pager id and the position. A page counts as loaded once its list exists and the progress bar
 * beside it is gone.
 */
package com.briritor.cars.ranking;

import static com.briritor.cars.Players.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.Players;
import com.briritor.cars.R;
import com.briritor.cars.activities.LeaderboardActivity;
import com.briritor.cars.activities.RankingActivity;
import com.briritor.cars.activities.WeeklyRankingActivity;
import com.briritor.cars.views.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void leaderboardOpensItsFourRankingTabs() {
        String me = Players.syncedPlayer().mName;
        LeaderboardActivity leaderboards = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        ListView boards = (ListView) leaderboards.findViewById(R.id.list_view);
        // The board list fills asynchronously and offers three boards. The first is opened.
        waitUntil(() -> boards.getAdapter().getCount() == 3);
        boards.performItemClick(null, 0, boards.getAdapter().getItemId(0));
        Intent intent = shadowOf(leaderboards).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is replayed into a new RankingActivity, which takes its title from
        // the chosen board.
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertEquals("All cars", title(ranking, R.id.activity_title));
        TitlePageIndicator tabs = (TitlePageIndicator) ranking.findViewById(R.id.indicator);
        String[] titles = {"Ranking", "Wins", "Collectors", "Friends"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            // Clicking a tab selects its page. page is copied into an effectively final local so
            // the lambda can capture it.
            tabs.getChildAt(i).performClick();
            int page = i;
            waitUntil(() -> loaded(ranking, R.id.races_view_pager, page));
        }
        // Page 2 is the Collectors tab. Its rows are built from the adapter to find the player's
        // own row by name.
        ListView collectors = list(ranking, R.id.races_view_pager, 2);
        String myScore = null;
        for (int i = 0; i < collectors.getAdapter().getCount(); i++) {
            View row = collectors.getAdapter().getView(i, null, collectors);
            if (me.equals(((TextView) row.findViewById(R.id.ranking_user)).getText().toString())) {
                myScore = ((TextView) row.findViewById(R.id.ranking_score)).getText().toString();
            }
        }
        // The synced player owns cars 1, 4 and 8, so their collector score is 3.
        assertEquals("3", myScore);
    }

    @Test
    public void weeklyRankingShowsBothWeeksAndItsCountdown() {
        Players.signUp();
        WeeklyRankingActivity weekly = Robolectric.buildActivity(WeeklyRankingActivity.class).setup().get();
        waitUntil(() -> loaded(weekly, R.id.weekly_view_pager, 0) && loaded(weekly, R.id.weekly_view_pager, 1));

        TitlePageIndicator tabs = (TitlePageIndicator) weekly.findViewById(R.id.indicator);
        assertEquals("This week", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Last week", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Weekly Cup", title(weekly, R.id.activity_title));
        // No toast means neither week's request reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The countdown is days 0 to 6, hours 0 to 23 and minutes 0 to 59. For example "3d 14h 5m
        // left" matches.
        assertTrue(title(weekly, R.id.activity_sub_title).matches("[0-6]d ([0-9]|1[0-9]|2[0-3])h [0-5]?[0-9]m left"));
    }

    private static boolean loaded(FragmentActivity activity, int pagerId, int page) {
        ListView list = list(activity, pagerId, page);
        // The progress bar is looked up in the list's parent, since it sits beside the list in the
        // page layout.
        return list != null && ((View) list.getParent()).findViewById(R.id.progress_bar).getVisibility() == View.GONE;
    }

    private static ListView list(FragmentActivity activity, int pagerId, int page) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
        // Returns null while the fragment or its view does not exist yet, so the caller can keep
        // waiting.
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.list_view);
    }

    private static String title(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
