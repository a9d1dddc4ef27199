package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the full height of its rows and leaves scrolling to the page around it.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
