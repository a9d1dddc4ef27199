/*
 * Abstract string cache whose reads and writes take an Android Context; setStringCache reports
 * success as a boolean.
 */
package com.telmerex.net;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ICacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getStringCache(Context context, String key);

    public abstract boolean setStringCache(Context context, String key, String value);
}
