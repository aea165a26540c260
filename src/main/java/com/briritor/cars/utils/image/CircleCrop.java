/*
 * A Glide transformation that returns a circle whose diameter is the shorter side of the source
 * image. The bitmap it returns is newly made.
 */
package com.briritor.cars.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the centre square of the image to a circle.
 */
public class CircleCrop extends BitmapTransformation {

	public CircleCrop(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// For example, a 200x100 source gives size 100, x 50 and y 0, so the middle 100x100 square
		// is used.
		int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
		int x = (toTransform.getWidth() - size) / 2;
		int y = (toTransform.getHeight() - size) / 2;
		Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
		// ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The shader paints the square's pixels, and drawing a circle of radius size/2 at the
		// centre shows only that circle.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		new Canvas(output).drawCircle(radius, radius, radius, paint);
		return output;
	}

	@Override
	public String getId() {
		// Glide uses this as the cache key, so it must change whenever the output does.
		return "circle_crop";
	}
}
