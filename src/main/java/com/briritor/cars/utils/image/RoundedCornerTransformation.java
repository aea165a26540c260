/*
 * Glide bitmap transformation that redraws a source bitmap into a new ARGB_8888 bitmap of the same
 * size, clipped to a rounded rectangle, and optionally pixelated and desaturated. The constructor
 * fixes the grayscale choice. transform first paints an opaque rounded shape, then draws the image
 * through it with SRC_IN. getId keys Glide's cache on that choice.
 */
package com.briritor.cars.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {

	private final boolean grayscale;

	public RoundedCornerTransformation(Context context, boolean grayscale) {
		super(context);
		this.grayscale = grayscale;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// The output keeps the source's size; outWidth and outHeight are not read, so any resizing
		// must happen in an earlier step.
		Bitmap output = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
		final RectF rectF = new RectF(rect);
		// The corner radius is 10 bitmap pixels, whatever the screen density or bitmap size.
		final float roundPx = 10;

		paint.setAntiAlias(true);
		// Clears the whole canvas to fully transparent, so the corners outside the rounded shape
		// stay empty.
		canvas.drawARGB(0, 0, 0, 0);

		// Only the alpha of this fill matters: the fill becomes the mask that the next draw is
		// clipped against.
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the destination is opaque, so each later
		// drawBitmap with this paint is cut to the rounded shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	if (grayscale) {
    		// Downscale and scale back up without filtering for a pixelated, desaturated look
    		final Bitmap scaled = Bitmap.createScaledBitmap(toTransform, toTransform.getWidth() / 8, toTransform.getHeight() / 8, false);
    		// Saturation 0 reduces each pixel to its luminance; because the filter sits on the
    		// same paint, desaturation and the SRC_IN mask apply in a single draw.
    		ColorMatrix colorMatrix = new ColorMatrix();
	        colorMatrix.setSaturation(0);
	        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
	        paint.setColorFilter(cf);
	        // Scaling back up with filtering off repeats each small pixel in a block of about 8×8.
	        // For example, a 400×200 source goes down to 50×25 and back up to 400×200.
	        final Bitmap temp = Bitmap.createScaledBitmap(scaled, toTransform.getWidth(), toTransform.getHeight(), false);
	        canvas.drawBitmap(temp, rect, rect, paint);
	        scaled.recycle();
    	} else {
    		canvas.drawBitmap(toTransform, rect, rect, paint);
    	}

		return output;
	}

	@Override
	public String getId() {
		// The grayscale variant is cached apart from the normal one.
		return "rounded_corner" + (grayscale ? "_grayscale" : "");
	}
}
