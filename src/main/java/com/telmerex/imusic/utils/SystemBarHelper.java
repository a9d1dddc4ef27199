/*
 * Sets the colour of an activity's status bar from Lollipop on, and when the colour is fully
 * transparent lets the page's layout extend under the bar.
 */
package com.telmerex.imusic.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar, letting the page draw under it when the colour is transparent.
 */
public class SystemBarHelper {
	private SystemBarHelper() {
	}

	public static void tintStatusBar(Activity activity, int statusBarColor) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(statusBarColor);
		// The top byte of an ARGB colour is its alpha, so 0x00FFFFFF >>> 24 is 0 (transparent)
		// while 0xFF000000 >>> 24 is 255.
		if ((statusBarColor >>> 24) == 0) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}
}
