package com.telmerex.net.util;

import android.content.Context;

import com.fenberen.ProtocolApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApplicationInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only when the package name is exactly "com.fenberen.iting". A null context falls back to
     * the application instance, and if that is null too the result is false rather than an
     * exception.
     */
    public static boolean isITing(Context context) {
        // When a replacement is registered in changeQuickRedirect, PatchProxy runs it and returns
        // its result, and the body below is skipped. The other methods guard their bodies the same
        // way.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17966, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17966, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            context = ProtocolApplication.getInstance();
        }
        return context == null ? false : "com.fenberen.iting".equals(context.getPackageName());
    }

    /**
     * Same null handling as isITing, but matches the package name "com.telmerex.imusic.controller".
     */
    public static boolean isIMusic(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17967, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17967, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            context = ProtocolApplication.getInstance();
        }
        return context == null ? false : "com.telmerex.imusic.controller".equals(context.getPackageName());
    }
}
