/*
 * Draws a filled orange circle, 50 dp across by default, whose opacity pulses between fully opaque
 * and transparent. A self-reposting Runnable runs every 15 ms, steps alpha by 0.025 and flips
 * direction at each bound. onDraw applies that alpha to a GradientDrawable whose corner radii make
 * it round. onMeasure forces a square and works out the circle size from whichever dimension is
 * fixed.
 */
package com.telmerex.imusic.controller.search.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.telmerex.imusic.utils.ViewUtil;

public class VoiceRecordingView extends View {

	private float alpha = 1.0f;

	private int size, measuredWidth, measuredHeight;

	private float borderWidth;

	private int inset;

	private GradientDrawable drawable;

	private boolean increasing = false;
	
	public VoiceRecordingView(Context context) {
		super(context);
		initView();
	}

	public VoiceRecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VoiceRecordingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		size = ViewUtil.dip2px(getContext(), 50);

		drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {
				parseColor("#f74405"), parseColor("#f74405"),
				parseColor("#f74405") });

		drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		updateDrawable();
		// The fields start at zero, so the += sets the default square to the circle plus padding;
		// onMeasure keeps this size when neither dimension is EXACTLY.
		measuredWidth += size + getPaddingLeft() + getPaddingRight();
		measuredHeight += size + getPaddingBottom() + getPaddingTop();

		scheduleAnimation();
	}

	private void updateDrawable() {
		// Integer division: a size of 131 px gives a radius of 65.
		float radius = size / 2;
		// Eight values, an x and y radius for each of the four corners; half the side on every
		// corner turns the square into a circle.
		drawable.setCornerRadii(new float[] {
										radius,
										radius,
										radius,
										radius,
										radius,
										radius,
										radius,
										radius });
		
		drawable.setGradientRadius(size);
		drawable.setBounds(0, 0, size, size);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// stepAlpha keeps alpha within 0 to 1, so this maps to 0 to 255.
		drawable.setAlpha((int) (alpha * 255));
		drawable.draw(canvas);
	}

	private void scheduleAnimation() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// At 0.025 per 15 ms tick, a fade from 1 to 0 takes 40 ticks, about 600 ms, and
				// the fade back takes the same.
				stepAlpha(increasing ? 0.025f : -0.025f);
				
				postInvalidate();
				
				// Posting again from inside run makes the pulse repeat; nothing in this class
				// stops it.
				scheduleAnimation();
			}

		}, 15);
	}

	private void stepAlpha(float amount) {
		alpha += amount;
		
		if (alpha < 0) {
			alpha = 0f;
			increasing = true;
		}
		if (alpha > 1) {
			alpha = 1f;
			increasing = false;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY
				|| heightMode == MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.EXACTLY
					&& heightMode == MeasureSpec.EXACTLY) {
				// When both dimensions are fixed, the larger one is used for both sides, so the
				// view stays square.
				measuredWidth = measuredHeight = Math.max(widthSize, heightSize);
				// borderWidth and inset stay 0 here, so size is the width minus the horizontal
				// padding.
				size = (int) (measuredWidth - getPaddingLeft()
						- getPaddingRight() - 2 * borderWidth - 2 * inset);
			} else if (heightMode == MeasureSpec.EXACTLY) {
				// Fixed size height
				measuredHeight = heightSize;
				measuredWidth = heightSize;
				size = (int) (measuredWidth - getPaddingLeft()
						- getPaddingRight() - 2 * borderWidth - 2 * inset);
			} else if (widthMode == MeasureSpec.EXACTLY) {
				// Fixed size width
				measuredWidth = widthSize;
				measuredHeight = widthSize;
				size = (int) (measuredWidth - getPaddingLeft()
						- getPaddingRight() - 2 * borderWidth - 2 * inset);
			}

			// Bounds and radii must be refreshed after size changes, or the circle keeps its old
			// size.
			updateDrawable();
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int parseColor(String color) {
		return Color.parseColor(color);
	}
}
