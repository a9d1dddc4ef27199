package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The song list under a sticky header (StikkyHeader): it scrolls itself, and its scroll drives the
 * header and the paging at its end.
 */
public class NoTouchableListView extends ListView {

	public NoTouchableListView(Context context) {
		super(context);
	}

	public NoTouchableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoTouchableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
