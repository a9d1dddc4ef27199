package com.telmerex.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the network library (user info JSON and the like), in the preferences
 * file "net_info".
 */
public class NetInfoSharePrefer {
    private static final String SP_NAME = "net_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean put(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
