/*
 * Compound view showing a total match count plus win, draw and lost bars with their numbers.
 * setStats turns the counts from StatsAddon into fractions of the total and passes them to
 * setWeights. setWeights splits each bar's weight between a filled view and a transparent view.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.account.StatsAddon;

public class MatchStatsView extends RelativeLayout {
	private TextView matchesText;
	private TextView winValue;
	private View winBar;
	private View winBarTransparent;
	private TextView drawValue;
	private View drawBar;
	private View drawBarTransparent;
	private TextView lostValue;
	private View lostBar;
	private View lostBarTransparent;

	public MatchStatsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		final View view = LayoutInflater.from(context).inflate(R.layout.match_stats_view_layout, this);
		// Inflating with this as the root returns this view itself, so these params replace the
		// ones the parent assigned.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		matchesText = (TextView) view.findViewById(R.id.matches);

		winValue = (TextView) view.findViewById(R.id.win_value);
		winBar = view.findViewById(R.id.win_bar);
		winBarTransparent = view.findViewById(R.id.win_bar_transparent);

		drawValue = (TextView) view.findViewById(R.id.draw_value);
		drawBar = view.findViewById(R.id.draw_bar);
		drawBarTransparent = view.findViewById(R.id.draw_bar_transparent);

		lostValue = (TextView) view.findViewById(R.id.lost_value);
		lostBar = view.findViewById(R.id.lost_bar);
		lostBarTransparent = view.findViewById(R.id.lost_bar_transparent);
	}

	public void setStats(StatsAddon statsAddon) {
		// matches_stats_label is a format string that receives the total number of matches.
		matchesText.setText(matchesText.getContext().getString(R.string.matches_stats_label, statsAddon.mMatches));

		winValue.setText(String.valueOf(statsAddon.mMatchesWon));
		drawValue.setText(String.valueOf(statsAddon.mMatchesDraw));
		lostValue.setText(String.valueOf(statsAddon.mMatchesLost));

		// Clamping to 1 avoids dividing by zero, so with 0 matches every fraction is 0. For
		// example, 10 matches with 6 won, 1 drawn and 3 lost gives 0.6, 0.1 and 0.3.
		final float matches = Math.max(statsAddon.mMatches, 1);
		final float wonPerc = statsAddon.mMatchesWon / matches;
		final float drawPerc = statsAddon.mMatchesDraw / matches;
		final float lostPerc = statsAddon.mMatchesLost / matches;

		setWeights(wonPerc, drawPerc, lostPerc);
	}

	/**
	 * Each value sets its own bar independently; the three are not normalised against each other,
	 * so each one is a share of its own bar only.
	 */
	public void setWeights(float win, float draw, float lost) {
		applyWeight(winBar, winBarTransparent, win);
		applyWeight(drawBar, drawBarTransparent, draw);
		applyWeight(lostBar, lostBarTransparent, lost);
	}

	/**
	 * The visible bar and its transparent partner share the weight, summing to 1. For example,
	 * weight=0.25 gives the bar 0.75 and the transparent part 0.25. The pairing assumes the layout
	 * orders them so the filled share appears as intended.
	 */
	private void applyWeight(View bar, View transparentBar, float weight) {
		// The cast requires each bar's parent to be a LinearLayout. setLayoutParams is called so
		// that the changed weight triggers a new layout pass.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
		lp.weight = 1 - weight;
		bar.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) transparentBar.getLayoutParams();
		lp.weight = weight;
		transparentBar.setLayoutParams(lp);
	}
}
