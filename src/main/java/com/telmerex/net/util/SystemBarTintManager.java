/*
 * Sets an activity window's status-bar colour once tinting is switched on with
 * setStatusBarTintEnabled. Until then, or below Lollipop where Window.setStatusBarColor does not
 * exist, the colour calls do nothing.
 */
package com.telmerex.net.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.statusBarTintEnabled = enabled;
    }

    public void setStatusBarTintColor(int color) {
        if (!statusBarTintEnabled || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    public void setStatusBarTintResource(int colorResId) {
        if (activity == null) {
            return;
        }
        // The resource is resolved to a colour first; the enabled and API checks happen inside
        // setStatusBarTintColor.
        setStatusBarTintColor(activity.getResources().getColor(colorResId));
    }
}
