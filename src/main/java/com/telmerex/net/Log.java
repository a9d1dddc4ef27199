/*
 * Static logging front end that writes to the Android log under the tag "protocol", with each
 * level gated by a NetConfig flag read on every call. error and info both follow the "log" flag,
 * but error treats an unset flag as on and info as off. debug follows the separate "debug" flag,
 * which is off when unset.
 */
package com.telmerex.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Log {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "protocol";

    public static void error(String msg) {
        // As in the other methods, a PatchProxy replacement takes over the call when one is
        // present.
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 17878, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 17878, new Class[]{String.class}, Void.TYPE);
        } else if (NetConfig.getBooleanConfig("log", true)) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 17879, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 17879, new Class[]{String.class}, Void.TYPE);
        } else if (NetConfig.getBooleanConfig("log", false)) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 17880, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 17880, new Class[]{String.class}, Void.TYPE);
        } else if (NetConfig.getBooleanConfig("debug", false)) {
            android.util.Log.d(TAG, msg);
        }
    }
}
