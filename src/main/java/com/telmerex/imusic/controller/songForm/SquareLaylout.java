/*
 * Passes the width spec as the height spec too, so the height is measured under the same
 * constraint as the width; an exact width of 120px gives a height of 120px.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度等于宽度的LinearLayout（网格中的方块）
 */
public class SquareLaylout extends LinearLayout {

	public SquareLaylout(Context context) {
		super(context);
	}

	public SquareLaylout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
