/*
 * Image view kept square by measuring with the width spec for both sides, and configured through
 * the local ScalableType rather than ScaleType directly.
 */
package com.telmerex.imusic.view.scalableimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.fenberen.view.IMSimpleDraweeView;

/**
 * A square image view (its height follows its width) whose picture is fitted by a ScalableType.
 */
public class SquareScalableImageView extends IMSimpleDraweeView {
	public SquareScalableImageView(Context context) {
		super(context);
	}

	public SquareScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareScalableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each ScalableType maps to the ScaleType of the same name; NONE falls to the default branch
	 * and becomes MATRIX, and a null type throws NullPointerException from the switch.
	 */
	public void setScalableType(ScalableType type) {
		switch (type) {
			case FIT_XY:
				setScaleType(ScaleType.FIT_XY);
				break;
			case FIT_START:
				setScaleType(ScaleType.FIT_START);
				break;
			case FIT_CENTER:
				setScaleType(ScaleType.FIT_CENTER);
				break;
			case FIT_END:
				setScaleType(ScaleType.FIT_END);
				break;
			case CENTER:
				setScaleType(ScaleType.CENTER);
				break;
			case CENTER_CROP:
				setScaleType(ScaleType.CENTER_CROP);
				break;
			case CENTER_INSIDE:
				setScaleType(ScaleType.CENTER_INSIDE);
				break;
			default:
				setScaleType(ScaleType.MATRIX);
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height gets the same constraint as width, so an exact 300px width spec also makes the
		// height exactly 300px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
