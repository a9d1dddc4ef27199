/*
 * Returns the default display's width or height in pixels, read from the WindowManager's display
 * metrics. When no Context is given, it falls back to the application instance.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenberen.ProtocolApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18267, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18267, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
		// A null context is replaced by the application singleton, so callers without an Activity
		// can still query the display.
		if (null == context) {
			context = ProtocolApplication.getInstance();
		}
        // "window" is the value of Context.WINDOW_SERVICE. A fresh DisplayMetrics is filled on
        // every call, so nothing is cached between calls.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 得到当前终端高
	 */
    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18268, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18268, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
		// Same null fallback and lookup as getScreenWidth; only the returned field differs.
		if (null == context) {
			context = ProtocolApplication.getInstance();
		}
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
