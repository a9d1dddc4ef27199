/*
 * Holds one static helper that writes a separator line and then the message to the Android error
 * log, both under the tag SkinLoader.
 */
package com.telmerex.imusic.skinmanager.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class L {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here stops instances even through reflection.
     */
    private L() {
        throw new AssertionError();
    }

    public static void e(String msg) {
        if(!PatchProxy.isSupport(new Object[]{msg}, (Object)null, changeQuickRedirect, true, 17493, new Class[]{String.class}, Void.TYPE)) {
            Log.e("SkinLoader", "________________________________________________________");
            Log.e("SkinLoader", msg);
        } else {
            PatchProxy.accessDispatch(new Object[]{msg}, (Object)null, changeQuickRedirect, true, 17493, new Class[]{String.class}, Void.TYPE);
        }
    }
}
