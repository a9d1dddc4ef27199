/*
 * Extends MyGridView and, after the cells draw, strokes one-pixel light grey lines along cell
 * edges, so only the inner borders between cells appear.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-height grid with thin lines between its cells.
 */
public class LineGridView extends MyGridView {
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.rgb(229, 229, 229));
		linePaint.setStrokeWidth(1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		// A column count below 1 is treated as 1, which keeps the modulo from dividing by zero.
		// Each cell except the last in its row gets a right line, and each cell with a row below
		// gets a bottom line. With 3 columns and 7 children, cells 2 and 5 get no right line, and
		// only cells 0 to 3 get a bottom line.
		int columns = Math.max(1, getNumColumns());
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			if ((i + 1) % columns != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (i + columns < childCount) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
