/*
 * Wraps Context.getSharedPreferences in MODE_PRIVATE with typed getters that fall back to the
 * caller's default, and one setter that picks the put method from the value's runtime type. Each
 * call opens the named file afresh through getPreferences. The getters never throw on a null
 * context or on a key stored under another type; they return the default instead.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named SharedPreferences file.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanConfig(Context context, String name, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return getPreferences(context, name).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // getBoolean throws ClassCastException when the key holds another type, for example a
            // String written by setConfig, and the default is returned then.
            return defaultValue;
        }
    }

    public static String getStringConfig(Context context, String name, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return getPreferences(context, name).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * The boxed defaultValue is unboxed both on the null-context return and in getLong, so callers
     * must pass a non-null value.
     */
    public static long getLongConfig(Context context, String name, String key, Long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return getPreferences(context, name).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int getIntConfig(Context context, String name, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return getPreferences(context, name).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; null removes the key.
     */
    public static boolean setConfig(Context context, String name, String key, Object value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = getPreferences(context, name).edit();
        // Removing the key makes every later getter call for it return its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored through toString, so 1.5 becomes "1.5"
            // and can then be read back only with getStringConfig.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, and its result (whether the values reached storage) is this
        // method's result.
        return editor.commit();
    }
}
