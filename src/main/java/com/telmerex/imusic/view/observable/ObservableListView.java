/*
 * Works out a vertical scroll offset for a ListView, which has none of its own, and reports it to
 * ObservableScrollViewCallbacks together with the drag state and direction. An internal
 * OnScrollListener receives each scroll and passes it to the caller's listener. It then runs
 * onScrollChanged and the bottom check. The touch overrides set firstScroll and dragging around
 * each gesture. onScrollChanged adds up cached row heights to turn the first visible row and its
 * top into a pixel offset.
 */
package com.telmerex.imusic.view.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that reports its scroll distance and direction to ObservableScrollViewCallbacks. An
 * OnScrollListener set on it still gets its calls.
 */
public class ObservableListView extends ListView {
	private ObservableScrollViewCallbacks callbacks;
	private OnScrollListener originalScrollListener;
	/**
	 * Last seen height of each adapter position, used to count the rows that scrolled past between
	 * two calls.
	 */
	private final SparseIntArray childrenHeights = new SparseIntArray();
	private int prevFirstVisiblePosition;
	private int prevFirstVisibleChildHeight = -1;
	private int prevScrolledChildrenHeight;
	private int prevScrollY;
	private int scrollY;
	private ScrollState scrollState;
	private boolean firstScroll;
	private boolean dragging;
	private boolean bottomReported;

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			if (originalScrollListener != null) {
				originalScrollListener.onScrollStateChanged(view, state);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (originalScrollListener != null) {
				originalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			onScrollChanged();
			// totalItemCount > 0 keeps an empty list, where 0 + 0 >= 0, from counting as the
			// bottom; 20 items with the first at 15 and 5 visible reach it.
			boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
			// onBottom fires once each time the list reaches the bottom; leaving the bottom clears
			// bottomReported, so the next arrival fires again.
			if (atBottom && !bottomReported && callbacks != null) {
				bottomReported = true;
				callbacks.onBottom();
			} else if (!atBottom) {
				bottomReported = false;
			}
		}
	};

	public ObservableListView(Context context) {
		super(context);
		init();
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		originalScrollListener = l;
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
		callbacks = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN is caught here because a ViewGroup sees it before its children do; it starts a new
		// gesture.
		if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			firstScroll = dragging = true;
			callbacks.onDownMotionEvent();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The scrollState passed on is the direction of the last onScrollChanged step.
					firstScroll = dragging = false;
					callbacks.onUpOrCancelMotionEvent(scrollState);
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onScrollChanged() {
		if (callbacks == null || getChildCount() == 0) {
			return;
		}
		int firstVisiblePosition = getFirstVisiblePosition();
		for (int i = firstVisiblePosition, j = 0; i <= getLastVisiblePosition(); i++, j++) {
			View child = getChildAt(j);
			if (child != null && (childrenHeights.indexOfKey(i) < 0 || child.getHeight() != childrenHeights.get(i))) {
				childrenHeights.put(i, child.getHeight());
			}
		}
		View firstVisibleChild = getChildAt(0);
		if (firstVisibleChild == null) {
			return;
		}
		if (prevFirstVisiblePosition < firstVisiblePosition) {
			int skippedChildrenHeight = 0;
			if (firstVisiblePosition - prevFirstVisiblePosition != 1) {
				for (int i = firstVisiblePosition - 1; i > prevFirstVisiblePosition; i--) {
					// A skipped row that was never measured is estimated at the height of the
					// current first child.
					skippedChildrenHeight += childrenHeights.indexOfKey(i) >= 0 ? childrenHeights.get(i) : firstVisibleChild.getHeight();
				}
			}
			// Moving forward adds the old first row's height plus any skipped rows: with 100px
			// rows, going from first position 0 to 1 with the child top at -30 and no padding
			// gives 100 + 30 = 130.
			prevScrolledChildrenHeight += prevFirstVisibleChildHeight + skippedChildrenHeight;
			prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
		} else if (firstVisiblePosition < prevFirstVisiblePosition) {
			int skippedChildrenHeight = 0;
			if (prevFirstVisiblePosition - firstVisiblePosition != 1) {
				for (int i = prevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
					skippedChildrenHeight += childrenHeights.indexOfKey(i) >= 0 ? childrenHeights.get(i) : firstVisibleChild.getHeight();
				}
			}
			// Moving back subtracts the new first row and every row between it and the old one.
			prevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
			prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
		} else if (firstVisiblePosition == 0) {
			prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
			// At position 0 the sum resets to 0, which discards whatever the height estimates
			// added up to.
			prevScrolledChildrenHeight = 0;
		}
		if (prevFirstVisibleChildHeight < 0) {
			prevFirstVisibleChildHeight = 0;
		}
		scrollY = prevScrolledChildrenHeight - firstVisibleChild.getTop() + getPaddingTop();
		prevFirstVisiblePosition = firstVisiblePosition;
		callbacks.onScrollChanged(scrollY, firstScroll, dragging);
		if (firstScroll) {
			firstScroll = false;
		}
		// The direction comes from how scrollY changed: larger means the content moved up (UP),
		// smaller means DOWN, equal means STOP.
		if (prevScrollY < scrollY) {
			scrollState = ScrollState.UP;
		} else if (scrollY < prevScrollY) {
			scrollState = ScrollState.DOWN;
		} else {
			scrollState = ScrollState.STOP;
		}
		prevScrollY = scrollY;
	}
}
