/*
 * Builds a four-tab pager for one leaderboard. The leaderboard's name and id come from the
 * launching intent. Each tab is a RankingListFragment given the same leaderboard id and its own
 * list type, and the title indicator is bound to the pager.
 */
package com.briritor.cars.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briritor.cars.R;
import com.briritor.cars.adapters.TabInfo;
import com.briritor.cars.adapters.TabPagerAdapter;
import com.briritor.cars.fragments.RankingListFragment;
import com.briritor.cars.views.TitlePageIndicator;

public class RankingActivity extends BaseActivity {

    private int leaderboardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        setActivityTitle(getIntent().getStringExtra("leaderboard_name"));
        // Defaults to 0 when the extra is missing. The argument builders read this field, so it
        // must be set before the tabs are added.
        leaderboardId = getIntent().getIntExtra("leaderboard_id", 0);

        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.races_view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

        // Tabs appear in the order added, but the list type numbers (5, 0, 2, 1) do not follow
        // that order. Each tab's type comes only from its own builder.
        adapter.addTab(new TabInfo(RankingListFragment.class, createRankingArgs(), getString(R.string.ranking_title)));
        adapter.addTab(new TabInfo(RankingListFragment.class, createWinsArgs(), getString(R.string.ranking_wins_title)));
        adapter.addTab(new TabInfo(RankingListFragment.class, createCollectorsArgs(), getString(R.string.ranking_collectors_title)));
        adapter.addTab(new TabInfo(RankingListFragment.class, createFriendsArgs(), getString(R.string.ranking_friends_list_title)));

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    /**
     * Every builder uses the same two keys. Only the list type value differs.
     */
    private Bundle createRankingArgs() {
        Bundle args = new Bundle();
        args.putInt("bundle_leaderboard_id", leaderboardId);
        args.putInt("bundle_list_type", 5);
        return args;
    }

    private Bundle createWinsArgs() {
        Bundle args = new Bundle();
        args.putInt("bundle_leaderboard_id", leaderboardId);
        args.putInt("bundle_list_type", 0);
        return args;
    }

    private Bundle createFriendsArgs() {
        Bundle args = new Bundle();
        args.putInt("bundle_leaderboard_id", leaderboardId);
        args.putInt("bundle_list_type", 1);
        return args;
    }

    private Bundle createCollectorsArgs() {
        Bundle args = new Bundle();
        args.putInt("bundle_leaderboard_id", leaderboardId);
        args.putInt("bundle_list_type", 2);
        return args;
    }
}
