package com.telmerex.imusic.controller.fm;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager the user cannot swipe (pages change only through setCurrentItem), which remembers
 * the view built for each position so that it can be found again.
 */
public class DisableTouchViewPager extends ViewPager {
	private final SparseArray<Object> objects = new SparseArray<Object>();

	public DisableTouchViewPager(Context context) {
		super(context);
	}

	public DisableTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Records the page object (the view) built for position. */
	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	/** The view recorded for position, or null. */
	public View findViewFromObject(int position) {
		Object object = objects.get(position);
		return object instanceof View ? (View) object : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
