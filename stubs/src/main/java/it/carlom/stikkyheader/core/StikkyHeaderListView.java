// Stand-in for the sticky-header library's StikkyHeaderListView: moves the header up with the list
// until only minHeight shows, and tells when the list reaches its top or bottom.
package it.carlom.stikkyheader.core;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

public class StikkyHeaderListView {
	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}

	private final ListView listView;
	private final View header;
	private final int minHeight;
	private final HeaderStikkyAnimator animator;
	private final View spacer;
	private OnBorderListener onBorderListener;

	StikkyHeaderListView(ListView listView, View header, int minHeight, HeaderStikkyAnimator animator) {
		this.listView = listView;
		this.header = header;
		this.minHeight = minHeight;
		this.animator = animator;
		if (animator != null) {
			animator.setupAnimator(header);
		}
		// A blank first row as tall as the header keeps the list's content below the header.
		spacer = new View(listView.getContext());
		spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(spacer, null, false);
		if (header != null) {
			header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					int height = b - t;
					if (spacer.getLayoutParams().height != height) {
						spacer.getLayoutParams().height = height;
						spacer.requestLayout();
					}
				}
			});
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
				StikkyHeaderListView.this.onScroll(firstVisible, visibleCount, totalCount);
			}
		});
	}

	public void setOnBorderListener(OnBorderListener listener) {
		this.onBorderListener = listener;
	}

	private void onScroll(int firstVisible, int visibleCount, int totalCount) {
		int headerHeight = header == null ? 0 : header.getHeight();
		int scrolled;
		if (firstVisible == 0 && listView.getChildCount() > 0) {
			scrolled = -listView.getChildAt(0).getTop();
		} else {
			scrolled = Integer.MAX_VALUE;
		}
		float translation = Math.min(scrolled, Math.max(0, headerHeight - minHeight));
		if (header != null) {
			header.setTranslationY(-translation);
		}
		if (animator != null) {
			animator.onScroll(translation);
		}
		if (onBorderListener == null) {
			return;
		}
		if (scrolled == 0) {
			onBorderListener.onTop();
		} else if (totalCount > 0 && firstVisible + visibleCount >= totalCount) {
			onBorderListener.onBottom();
		}
	}
}
