// Stand-in for the audiobook/radio SDK's SharedPreferencesUtil: string settings kept in the app's
// own SharedPreferences file.
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "opensdk_prefs";
    private static SharedPreferencesUtil instance;

    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
