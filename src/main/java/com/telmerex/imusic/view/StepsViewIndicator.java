/*
 * Draws a horizontal track with one dot per step, based on stepCount and completedPosition, and
 * turns a tap into the nearest step. onDraw and onTouchEvent both use getStepX for positions, so
 * drawn dots and tap targets agree. Setters store a value and invalidate. On a tap, the view sets
 * the completed step itself before telling the listener.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telmerex.imusic.utils.ViewUtil;

/**
 * A line with one dot per step; the steps up to the completed one are drawn in the progress
 * colour, and tapping near a dot reports its index.
 */
public class StepsViewIndicator extends View {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int stepCount = 0;
	/**
	 * The step drawn as the large dot, where the progress bar ends. getStepX extrapolates for
	 * values outside 0 to stepCount - 1.
	 */
	private int completedPosition = 0;
	private final float circleRadius;
	private final float lineHeight;
	private OnItemClickListener listener;

	public StepsViewIndicator(Context context) {
		this(context, null);
	}

	public StepsViewIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepsViewIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		circleRadius = ViewUtil.dip2px(context, 6);
		lineHeight = ViewUtil.dip2px(context, 2);
		barPaint.setColor(0xFFCCCCCC);
		progressPaint.setColor(0xFF999999);
	}

	public void setStepSize(int count) {
		this.stepCount = count;
		invalidate();
	}

	public void setCompletedPosition(int position) {
		this.completedPosition = position;
		invalidate();
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Centre x of step i.
	 */
	public float getStepX(int i) {
		// With zero or one step, the dot sits at the view's centre. Otherwise dots are spread
		// evenly between the padded edges, inset by the radius so the end circles fit: width 220,
		// no padding, radius 10 and 3 steps give 10, 110 and 210.
		if (stepCount <= 1) {
			return getWidth() / 2f;
		}
		float left = getPaddingLeft() + circleRadius;
		float right = getWidth() - getPaddingRight() - circleRadius;
		return left + (right - left) * i / (stepCount - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the dot diameter plus vertical padding plus 8dp, resolved against the
		// parent's spec; the width is whatever the parent offers.
		int height = (int) (circleRadius * 2 + getPaddingTop() + getPaddingBottom() + ViewUtil.dip2px(getContext(), 8));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stepCount == 0) {
			return;
		}
		float cy = getHeight() / 2f;
		canvas.drawRect(getStepX(0), cy - lineHeight / 2, getStepX(stepCount - 1), cy + lineHeight / 2, barPaint);
		// The progress bar is drawn over the track from the first dot to the completed one.
		canvas.drawRect(getStepX(0), cy - lineHeight / 2, getStepX(completedPosition), cy + lineHeight / 2, progressPaint);
		for (int i = 0; i < stepCount; i++) {
			// Only the completed dot is full size. Earlier dots are half size in the progress
			// colour, and later ones are half size in the bar colour.
			canvas.drawCircle(getStepX(i), cy, i == completedPosition ? circleRadius : circleRadius / 2,
					i <= completedPosition ? progressPaint : barPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && stepCount > 0) {
			// Picks the dot whose centre is closest in x. On a tie the lower index wins, because
			// only a strictly smaller distance replaces the current best.
			int nearest = 0;
			float best = Float.MAX_VALUE;
			for (int i = 0; i < stepCount; i++) {
				float d = Math.abs(event.getX() - getStepX(i));
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
			setCompletedPosition(nearest);
			if (listener != null) {
				listener.onItemClick(nearest);
			}
			return true;
		}
		// Returning true for ACTION_DOWN keeps the gesture coming to this view, which is what lets
		// the later ACTION_UP reach it.
		return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}
}
