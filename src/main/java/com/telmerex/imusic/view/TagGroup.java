/*
 * Lays out its visible children in rows, starting a new row when the next child would pass the
 * available width. onMeasure measures each visible child and runs flow without placing them to get
 * the size. onLayout runs flow again with the final width to position the children, so both passes
 * use the same wrapping rule. GONE children take no space.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.utils.ViewUtil;

/**
 * Tag views (its children) laid out left to right, wrapping to a new line when a row is full.
 */
public class TagGroup extends ViewGroup {
	private final int horizontalSpacing;
	private final int verticalSpacing;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		horizontalSpacing = ViewUtil.dip2px(context, 8);
		verticalSpacing = ViewUtil.dip2px(context, 6);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width means no limit, so every child goes on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
		int[] size = flow(maxWidth, false);
		int height = size[1] + getPaddingTop() + getPaddingBottom();
		// An exact width is kept. Otherwise the widest row plus padding is requested, and
		// resolveSize caps it at any AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : size[0] + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/**
	 * Places the measured children in rows no wider than maxWidth (laying them out when place is
	 * true) and returns the width and height used.
	 */
	private int[] flow(int maxWidth, boolean place) {
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A row always takes at least one child, even one wider than maxWidth, because
			// wrapping needs x > 0. With maxWidth 200, spacing 16 and widths 80, 80, 80: x is 96
			// after the first child, the second fits (96 + 80 = 176), and the third wraps because
			// 192 + 80 > 200.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			if (place) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			x += w + horizontalSpacing;
			// The spacing after a row's last child is not counted in the used width.
			usedWidth = Math.max(usedWidth, x - horizontalSpacing);
			rowHeight = Math.max(rowHeight, h);
		}
		// The height is the top of the last row plus that row's tallest child; with no visible
		// children, both values are 0.
		return new int[]{usedWidth, y + rowHeight};
	}
}
