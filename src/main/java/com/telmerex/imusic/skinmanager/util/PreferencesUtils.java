/*
 * Wraps one private preferences file, skin_preferences, so callers store and read single skin
 * settings by key without handling editors; each put writes one value and reports whether the
 * write succeeded.
 */
package com.telmerex.imusic.skinmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the skin settings preferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "skin_preferences";

    private PreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns false when the write fails; each put opens its
        // own editor, so several puts are separate writes.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reading a key with a getter of another type than the one it was stored with throws
        // ClassCastException.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Answers -1 when nothing is stored under key.
     */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return getPreferences(context).getInt(key, -1);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
