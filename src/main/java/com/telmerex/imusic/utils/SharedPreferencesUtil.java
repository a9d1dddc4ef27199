package com.telmerex.imusic.utils;

import android.content.Context;

/**
 * Reads and writes single values in a named SharedPreferences file ("imusic", "initialization"
 * ...): net.util's helper, plus removal and a commit listener.
 */
public class SharedPreferencesUtil extends com.telmerex.net.util.SharedPreferencesUtil {

    /**
     * Told after a value written with setConfig has been committed.
     */
    public interface OnSharedataCommitListener {
        void onSharedataCommit(String key, Object data);
    }

    private SharedPreferencesUtil() {
    }

    public static boolean setConfig(Context context, String name, String key, Object value, OnSharedataCommitListener listener) {
        boolean result = setConfig(context, name, key, value);
        if (result && listener != null) {
            listener.onSharedataCommit(key, value);
        }
        return result;
    }

    public static boolean removeConfig(Context context, String name, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
