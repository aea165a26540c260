/*
 * Shows two ranking tabs in a pager, current and previous week, both RankingListFragment instances
 * differing only in list type (3 and 4) with leaderboard id 0. On each resume the header shows the
 * stored weekly event's name and a days, hours and minutes countdown to its end.
 */
package com.briritor.cars.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briritor.cars.R;
import com.briritor.cars.adapters.TabInfo;
import com.briritor.cars.adapters.TabPagerAdapter;
import com.briritor.cars.fragments.RankingListFragment;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.views.TitlePageIndicator;

import java.util.Formatter;
import java.util.Locale;

public class WeeklyRankingActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.weekly_activity);

    TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
    ViewPager pager = (ViewPager) findViewById(R.id.weekly_view_pager);
    TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

    // Tabs appear in the order added, so the current week is the first page.
    adapter.addTab(new TabInfo(RankingListFragment.class, this.createTabArguments(3),
        getString(R.string.weekly_ranking_current_title)));
    adapter.addTab(new TabInfo(RankingListFragment.class, this.createTabArguments(4),
        getString(R.string.weekly_ranking_previous_title)));

    pager.setAdapter(adapter);
    indicator.setViewPager(pager);
  }

  @Override
  public void onResume() {
    super.onResume();
    setActivityTitle(PreferenceHelper.getWeekly().mName);

    // mEndsAt is compared with wall-clock time divided by 1000, so it is read as epoch seconds;
    // after the end the value turns negative.
    long remainingSeconds = PreferenceHelper.getWeekly().mEndsAt - System.currentTimeMillis() / 1000;
    setSubTitle(formatCountdown(remainingSeconds));
  }

  private Bundle createTabArguments(int listType) {
    Bundle arguments = new Bundle();
    arguments.putInt("bundle_leaderboard_id", 0);
    arguments.putInt("bundle_list_type", listType);
    return arguments;
  }

  private String formatCountdown(long remainingSeconds) {
    StringBuilder sb = new StringBuilder();
    Formatter timeFormat = new Formatter(sb, Locale.getDefault());
    // For 90061 seconds: minutes 1501 % 60 = 1, hours 25 % 24 = 1, days 90061 / 86400 = 1, giving
    // 1 day, 1 hour, 1 minute; a negative input yields negative parts because Java's % keeps the
    // sign.
    long remainingMinutes = (remainingSeconds / 60) % 60;
    long remainingHours = (remainingSeconds / 3600) % 24;
    long remainingDays = (remainingSeconds / 86400);

    sb.setLength(0);
    // The pattern resource receives days, hours and minutes in that order, formatted with the
    // device's default locale.
    return timeFormat.format(getString(R.string.weekly_ranking_timer_pattern), remainingDays, remainingHours, remainingMinutes)
        .toString();
  }
}
