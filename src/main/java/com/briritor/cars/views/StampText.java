/*
 * TextView that uses a custom font asset and, when built from XML, takes its text from the
 * iconText attribute.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briritor.cars.R;


public class StampText extends TextView {

	/**
	 * Kept separate from IconView's cache; once it is set, later typefacePath values are ignored.
	 */
	private static Typeface font;

	public static Typeface loadFont(Context context, String typefacePath){
		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(), typefacePath);
		}
		return font;
	}

	public StampText(Context context) {
		super(context);
		setTypeface(loadFont(context, "asshole.ttf"));
	}

	public StampText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(loadFont(context, "asshole.ttf"));
		// A missing attribute gives null, which TextView displays as empty text.
		setText(readText(context, attrs));
	}

	private String readText(Context context, AttributeSet attrs) {
		// Reuses IconView's styleable and reads the same text attribute that IconView reads.
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconView, 0,0);
		try {
			return a.getString(R.styleable.IconView_iconText);
		} finally {
			a.recycle();
		}
	}
}
