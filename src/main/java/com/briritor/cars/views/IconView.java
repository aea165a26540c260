/*
 * TextView that draws icon glyphs from a font asset; the icon is chosen by setting its text, and
 * sizing can optionally be made square. The typeface is loaded once into a static field shared by
 * every instance. The XML constructor reads iconText and square first, then applies the font, the
 * text and centring.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.briritor.cars.R;


public class IconView extends TextView {

	private String iconText;
	private boolean square;

	/**
	 * Process-wide cache: after the first load, any later typefacePath argument is ignored and the
	 * first font is returned.
	 */
	private static Typeface font;

	public static Typeface loadFont(Context context, String typefacePath){
		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(), typefacePath);
		}
		return font;
	}

	public IconView(Context context) {
		super(context);
		// The code-only constructor leaves square false and sets no text or gravity.
		setTypeface(loadFont(context, "cars_icons.ttf"));
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		setTypeface(loadFont(context, "cars_icons.ttf"));
		setText(iconText);
		setGravity(Gravity.CENTER);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconView, 0,0);
		try {
			iconText = a.getString(R.styleable.IconView_iconText);
			square = a.getBoolean(R.styleable.IconView_square, false);
		} finally {
			a.recycle();
		}
	}

	public void setIcon(String text) {
		setText(text);
	}

	public void setIcon(int resourceId) {
		setText(getContext().getString(resourceId));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With square set, a measured 30×48 becomes 48×48.
		if (square) {
			final int measuredWidth = getMeasuredWidth();
			final int measuredHeight = getMeasuredHeight();
			final int max = Math.max(measuredWidth, measuredHeight);
			setMeasuredDimension(max, max);
		}
	}
}
