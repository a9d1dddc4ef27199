/*
 * Gives every constructor path the same WebView settings through one private init step, so a view
 * made in code and one inflated from XML behave alike.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript, DOM storage and zoom to fit are on.
 */
public class IMWebView extends WebView {

	public IMWebView(Context context) {
		super(context);
		init();
	}

	public IMWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IMWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Wide viewport together with overview mode makes the page use its viewport meta width and
		// load zoomed out so that width fits the view.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
