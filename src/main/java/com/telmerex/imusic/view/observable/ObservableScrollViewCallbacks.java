package com.telmerex.imusic.view.observable;

/**
 * Follows the scrolling of an ObservableListView.
 */
public interface ObservableScrollViewCallbacks {
	/**
	 * scrollY is the scroll distance from the top in pixels; firstScroll is true on the first move
	 * of a drag, dragging while the finger is down.
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);

	/**
	 * The list has been scrolled to its last item (time to load the next page).
	 */
	void onBottom();
}
