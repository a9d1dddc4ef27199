package com.telmerex.contexthook;

import android.content.Context;

/**
 * Keeps the base context an activity was attached to, with an optional hook object and flags,
 * so code without a context of its own can reach it.
 */
public class ContextHook {
    private static Context baseContext;
    private static Object hook;
    private static int flags;

    /**
     * Records the context (its application context is kept); hook may be null.
     */
    public static void attach(Context base, Object hookObject, int hookFlags) {
        if (base == null) {
            return;
        }
        Context app = base.getApplicationContext();
        baseContext = app != null ? app : base;
        hook = hookObject;
        flags = hookFlags;
    }

    public static Context getContext() {
        return baseContext;
    }

    public static Object getHook() {
        return hook;
    }

    public static int getFlags() {
        return flags;
    }
}
