package com.telmerex.imusic.controller.diy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb at the left (off) or right (on).
 * A tap toggles it and tells the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private int checkedBackColor = Color.rgb(0x4C, 0xAF, 0x50);
	private int checkedThumbColor = Color.WHITE;
	private int uncheckedBackColor = Color.rgb(0xF5, 0xF5, 0xF5);
	private int uncheckedThumbColor = Color.WHITE;
	private int checkedBackRes;
	private int uncheckedBackRes;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * Colours of the track and thumb, and the track drawables, for the on and off states.
	 */
	public void setSelectBackGroundDrawableWithColor(int checkedBack, int checkedThumb, int checkedBackDrawable,
			int uncheckedBack, int uncheckedThumb, int uncheckedBackDrawable) {
		checkedBackColor = checkedBack;
		checkedThumbColor = checkedThumb;
		checkedBackRes = checkedBackDrawable;
		uncheckedBackColor = uncheckedBack;
		uncheckedThumbColor = uncheckedThumb;
		uncheckedBackRes = uncheckedBackDrawable;
		invalidate();
	}

	/** Sets the state without telling the listener twice or animating. */
	public void setCheckedImmediately(boolean checked) {
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (48 * density), widthMeasureSpec);
		int h = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean on = isChecked();
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		paint.setColor(on ? checkedBackColor : uncheckedBackColor);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		float r = h / 2 - 2 * getResources().getDisplayMetrics().density;
		float cx = on ? getWidth() - h / 2 : h / 2;
		paint.setColor(on ? checkedThumbColor : uncheckedThumbColor);
		canvas.drawCircle(cx, h / 2, r, paint);
		// Grey outlines, so that an off switch and its thumb show on a white screen too.
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		canvas.drawCircle(cx, h / 2, r, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
