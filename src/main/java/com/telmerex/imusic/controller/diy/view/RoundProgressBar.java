/*
 * Draws a faint full circle and, over it, a coloured arc whose sweep is progress/max of a full
 * turn. The setters clamp their input and call postInvalidate, so they may be called from a worker
 * thread, and are synchronized with getProgress.
 */
package com.telmerex.imusic.controller.diy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the preview plays (progress 0-100).
 */
public class RoundProgressBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stroke width is 2 dp; for example, density 3 gives 6 px.
		float width = 2 * context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(width);
		ringPaint.setColor(Color.argb(40, 0, 0, 0));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(width);
		progressPaint.setColor(Color.RED);
	}

	public void setCricleProgressColor(int color) {
		progressPaint.setColor(color);
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		// Progress is clamped to [0, max]; with max 100, setProgress(150) stores 100 and
		// setProgress(-5) stores 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setMax(int max) {
		// A zero or negative max becomes 100, which keeps onDraw's division by max from being by
		// zero.
		this.max = max > 0 ? max : 100;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting the oval by half the stroke keeps the whole stroke inside the view's bounds.
		float half = ringPaint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		if (progress > 0) {
			// The arc starts at -90 degrees, the top. For example, progress 25 of max 100 sweeps
			// 90 degrees, a quarter.
			canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
		}
	}
}
