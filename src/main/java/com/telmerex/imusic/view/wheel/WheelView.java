/*
 * Shows visibleItems rows of an adapter at a fixed height each, with the current item in the
 * middle between two drawn lines. Every change of the current item rebuilds all rows from the
 * adapter. Dragging steps the item by whole rows and calls the changing listeners at each step.
 * Scrolling listeners are told at the first move and at release. The wheel keeps every touch for
 * itself, so its rows never receive clicks.
 */
package com.telmerex.imusic.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the rows of its adapter turn past a centre line as the user drags, and the
 * row on the line is the current item.
 */
public class WheelView extends LinearLayout {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int itemHeight;
	private float lastY;
	/**
	 * Drag distance not yet turned into item steps; it is positive when the finger has moved down.
	 */
	private float scrollingOffset;
	private boolean scrolling;
	private final Paint linePaint = new Paint();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setWillNotDraw(false);
		itemHeight = ViewUtil.dip2px(context, 40);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Clamps without calling the changing listeners: with currentItem 30 and a 28-row adapter
		// it becomes 27, and 0 for an empty adapter.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		rebuild();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Out-of-range indexes are ignored; passing the current index still refreshes the rows.
		if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
		}
		rebuild();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// Rows run from currentItem - half for visibleItems rows: with 5 visible and currentItem
		// 0, indexes -2 and -1 become blank TextViews, and only index 0 keeps full opacity.
		int half = visibleItems / 2;
		int count = adapter.getItemsCount();
		for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
			int index = i;
			// The adapter is always passed null to convert, so no row is reused between rebuilds.
			View row = index >= 0 && index < count ? adapter.getItem(index, null, this) : null;
			if (row == null) {
				row = new TextView(getContext());
			}
			if (index != currentItem) {
				row.setAlpha(0.5f);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to visibleItems rows, e.g. 5 × 40dp = 200dp, whatever the parent asks.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The lines bracket row visibleItems / 2, which is where rebuild places currentItem, also
		// when the count is even.
		float top = itemHeight * (visibleItems / 2);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				scrollingOffset = 0;
				// Stops the parent, such as an enclosing scroll view, from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingStarted(this);
					}
				}
				scrollingOffset += event.getY() - lastY;
				lastY = event.getY();
				// Example with 120px rows: a 70px downward drag passes 60, so the offset becomes
				// -50 and the item moves back one; at the first or last item the loops stop
				// stepping.
				while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
					scrollingOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (scrollingOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
					scrollingOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Leftover offset is dropped; there is no animation, so the last item stepped to
				// stays current.
				scrollingOffset = 0;
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingFinished(this);
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
