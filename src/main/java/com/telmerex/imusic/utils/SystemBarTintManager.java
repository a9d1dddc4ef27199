package com.telmerex.imusic.utils;

import android.app.Activity;

/**
 * Colours the status bar of an activity; the same helper as net.util's, under the name the
 * screens here import.
 */
public class SystemBarTintManager extends com.telmerex.net.util.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
