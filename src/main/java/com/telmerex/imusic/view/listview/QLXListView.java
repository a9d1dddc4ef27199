/*
 * Adds pull-to-refresh and load-more to a ListView. A 50dp header, hidden by a negative top
 * padding, grows as the finger drags down at the top of the list. On release it either starts a
 * refresh or hides again. The next page loads when scrolling stops with the last row in view or
 * when the footer is tapped. The refreshing and loadingMore flags block repeat requests until the
 * listener calls stopRefresh, stopLoadMore or setPullLoadEnable.
 */
package com.telmerex.imusic.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;

/**
 * A list that is refreshed by pulling it down from the top and loads its next page when scrolled
 * to the end (or when its footer is tapped). The listener does the work and calls stopRefresh /
 * stopLoadMore when done.
 */
public class QLXListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so the header grows by about 55% of the drag: 90px of drag
	 * adds 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private TextView headerView;
	private TextView footerView;
	private boolean pullLoadEnable = false;
	private boolean footerShown = false;
	private boolean loadingMore = false;
	private boolean refreshing = false;
	/**
	 * -1 means no gesture is in progress, so onTouchEvent starts from the current position and the
	 * first move does not jump.
	 */
	private float lastY = -1;
	private int headerHeight;

	public QLXListView(Context context) {
		super(context);
		init(context);
	}

	public QLXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QLXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = ViewUtil.dip2px(context, 50);
		headerView = newLabel(context);
		headerView.setText("下拉刷新");
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView, null, false);
		footerView = newLabel(context);
		footerView.setText("加载更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The overridden setOnScrollListener only stores the caller's listener, so this internal
		// listener cannot be displaced; every call is passed on to the caller's listener.
		super.setOnScrollListener(this);
	}

	private TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		label.setTextColor(Color.GRAY);
		label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		label.setHeight(headerHeight);
		return label;
	}

	/** The header takes only the part of it pulled into view (none at rest). */
	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
		// Height is headerHeight + top: 0 at rest, full height at top 0, and up to double when
		// pulled past that.
		headerView.getLayoutParams().height = headerHeight + top;
		headerView.setHeight(headerHeight + top);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		setPullLoadEnable(enable, false);
	}

	/**
	 * With enable false, showNoMore keeps the footer up with "no more" (the last page came back
	 * short) instead of hiding it.
	 */
	public void setPullLoadEnable(boolean enable, boolean showNoMore) {
		pullLoadEnable = enable;
		loadingMore = false;
		boolean showFooter = enable || showNoMore;
		if (showFooter && !footerShown) {
			addFooterView(footerView, null, false);
			footerShown = true;
		} else if (!showFooter && footerShown) {
			removeFooterView(footerView);
			footerShown = false;
		}
		// With (false, true) the footer stays and shows the no-more text; with (false, false) it
		// is removed, and this text only shows if the footer is added again.
		footerView.setText(enable ? "加载更多" : "没有更多了");
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setText("下拉刷新");
		setHeaderPadding(-headerHeight);
	}

	public void stopLoadMore() {
		loadingMore = false;
		if (pullLoadEnable) {
			footerView.setText("加载更多");
		}
	}

	private void startLoadMore() {
		// One onLoadMore per load: the call is ignored while loading is disabled, while a load is
		// pending, or during a refresh.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Takes the move only at the top of the list, when the header is already partly
				// out or the finger moves down; returning true keeps the list from scrolling while
				// the header resizes.
				if (!refreshing && getFirstVisiblePosition() == 0 && (headerView.getPaddingTop() > -headerHeight || deltaY > 0)) {
					// Example with headerHeight 150px: from rest, a 180px drag gives -150 + 100 =
					// -50, so the pull text stays; a further 90px gives 0, which switches to the
					// release text.
					int top = (int) Math.min(headerHeight, headerView.getPaddingTop() + deltaY / OFFSET_RADIO);
					setHeaderPadding(Math.max(-headerHeight, top));
					headerView.setText(top >= 0 ? "松开刷新" : "下拉刷新");
					setSelection(0);
					return true;
				}
				break;
			// UP, CANCEL and any other action end the gesture: a header pulled to full height or
			// beyond starts a refresh and stays shown at padding 0; otherwise it is hidden again.
			default:
				lastY = -1;
				if (!refreshing && getFirstVisiblePosition() == 0) {
					if (headerView.getPaddingTop() >= 0) {
						refreshing = true;
						headerView.setText("正在刷新...");
						setHeaderPadding(0);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderPadding(-headerHeight);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so with 20 rows plus both, the last index is 21
		// and the footer itself must be in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
