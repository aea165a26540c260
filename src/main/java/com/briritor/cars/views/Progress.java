/*
 * Circular progress view that draws a thin full ring as the track, then a thick arc for the
 * progress and a thick arc in trackColor for the rest. Rotating the view by -90 degrees moves
 * Canvas angle 0 from the 3 o'clock position to the top. onSizeChanged insets the bounds by half
 * the thick stroke so the arc is not clipped at the edges.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briritor.cars.R;

public class Progress extends View {
	private final Paint trackPaint;
	private final float strokeHalf;
	private final RectF bounds;
	private Paint progressPaint;
	private final int progressColor;
	private final int trackColor;
	private float degreesPerUnit;
	private int max;
	private int progress;

	public Progress(Context context, AttributeSet attrs) {
		super(context, attrs);

		setRotation(-90);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);

		final float stroke = 6 * getResources().getDisplayMetrics().density;
		progressPaint.setStrokeWidth(stroke);
		strokeHalf = stroke / 2;
		progressColor = getResources().getColor(R.color.attribute_green);
		trackColor = getResources().getColor(R.color.transparent);
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
		trackPaint.setColor(getResources().getColor(R.color.white));
		bounds = new RectF();
	}

	public void setMax(int max) {
		this.max = max;
		// For example, max 20 gives 18 degrees per unit, so progress 5 draws a 90-degree arc.
		// Until setMax is called this value is 0, so no progress arc is drawn.
		degreesPerUnit = 360 / (float) this.max;
	}

	public void setProgress(int progress) {
		// Only stores the value; the arc reflects it the next time the view is drawn.
		this.progress = progress;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(strokeHalf, strokeHalf, w - strokeHalf, h - strokeHalf);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawArc(bounds, 0, 360, false, trackPaint);

		progressPaint.setColor(progressColor);
		canvas.drawArc(bounds, 0, progress * degreesPerUnit, false, progressPaint);

		progressPaint.setColor(trackColor);
		canvas.drawArc(bounds, progress * degreesPerUnit, 360, false, progressPaint);
	}
}
