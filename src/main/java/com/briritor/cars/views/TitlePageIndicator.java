/*
 * A horizontal row of page titles kept in step with a ViewPager. setViewPager registers it as the
 * page listener and builds one equal-width TextView per adapter page; a tap sets the pager's
 * current item, and each page change marks the matching title as selected. notifyDataSetChanged
 * needs setViewPager to have run first, and must be called again when the number of pages or their
 * titles change.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page titles of a ViewPager in a row; the current page's title is highlighted and a
 * tap on a title opens its page.
 */
public class TitlePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Registering as listener before the first build lets later swipes move the highlight.
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Old titles are removed first, so calling this again never duplicates them.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The loop index is copied into a final local so each click listener keeps its own
			// page number.
			final int page = i;
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 gives every title an equal share of the row.
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This highlights the current page at once, since rebuilding the row fires no page event.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Only the matching title is selected at full opacity and the rest are at half; a
			// position with no title leaves all of them dimmed.
			getChildAt(i).setSelected(i == position);
			getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
