// Stand-in for the sticky-header library's StikkyHeaderBuilder: sets up a header over a ListView.
package it.carlom.stikkyheader.core;

import android.view.View;
import android.widget.ListView;

import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

public class StikkyHeaderBuilder {
	private final ListView listView;
	private View header;
	private HeaderStikkyAnimator animator;
	private int minHeight;

	private StikkyHeaderBuilder(ListView listView) {
		this.listView = listView;
	}

	public static StikkyHeaderBuilder stickTo(ListView listView) {
		return new StikkyHeaderBuilder(listView);
	}

	public StikkyHeaderBuilder setHeader(int id, View root) {
		this.header = root.findViewById(id);
		return this;
	}

	public StikkyHeaderBuilder animator(HeaderStikkyAnimator animator) {
		this.animator = animator;
		return this;
	}

	public StikkyHeaderBuilder minHeightHeader(int minHeight) {
		this.minHeight = minHeight;
		return this;
	}

	public StikkyHeaderListView build() {
		return new StikkyHeaderListView(listView, header, minHeight, animator);
	}
}
