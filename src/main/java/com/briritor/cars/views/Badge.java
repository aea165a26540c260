/*
 * TextView that measures itself as a square whose side is the larger of the width and height the
 * TextView measured.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Badge extends TextView {
	
	public Badge(Context context) {
		super(context);
	}
	
	public Badge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Badge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int measuredWidth = getMeasuredWidth();
		final int measuredHeight = getMeasuredHeight();
		final int max = Math.max(measuredWidth, measuredHeight);
		// For example, a measured 40×24 becomes 40×40. The parent's measure specs are not checked
		// again, so the square can exceed an exact or at-most size.
		setMeasuredDimension(max, max);
	}
}
