package com.telmerex.imusic.controller.diy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telmerex.imusic.view.listview.QLXListView;

/**
 * The DIY discover lists' list: pulled down at its top it asks for a refresh, scrolled to its
 * end it asks for the next page (the app's QLXListView).
 */
public class XLListView extends QLXListView {

	public XLListView(Context context) {
		super(context);
	}

	public XLListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
