/*
 * ImageView that sizes itself to the drawable's aspect ratio based on the width it is offered. It
 * falls back to default ImageView measuring when there is no drawable or when any step throws.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CardImageView extends ImageView {
	public CardImageView(Context context) {
		super(context);
	}

	public CardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			final Drawable drawable = getDrawable();
			if (drawable == null) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// Aspect ratios are width over height. A zero height spec gives an infinite viewAspect;
			// any exception falls back to default measuring.
			final float imageAspect = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
			final float viewAspect = View.MeasureSpec.getSize(widthMeasureSpec) / (float) View.MeasureSpec.getSize(heightMeasureSpec);
			// When the image is relatively wider than the slot, it takes the full width and the
			// height is derived. For example, a 1600×900 image in a 400×400 spec gives 400×225.
			if (imageAspect >= viewAspect) {
				final int width = View.MeasureSpec.getSize(widthMeasureSpec);
				final int height = (int) (width / imageAspect);
				setMeasuredDimension(width, height);
			} else {
				// Otherwise the height also comes from the spec width, rounded up, and the width
				// comes from that height, so the result can exceed the spec height. For example,
				// 900×1600 in 400×400 gives a height of ceil(711.1) = 712 and a width of (int)(712
				// × 0.5625) = 400.
				final int height = (int) Math.ceil((float) View.MeasureSpec.getSize(widthMeasureSpec) * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
				final int width = (int) (height * imageAspect);
				setMeasuredDimension(width, height);
			}
		} catch (Exception e) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
