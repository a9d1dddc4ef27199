/*
 * Reports whether Xposed or Substrate is present by three checks run in order: an installed
 * package with a known name, a known framework class loadable by the system class loader, and a
 * framework class in the current call stack. Any failure inside a check counts as not found.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Looks for a hooking framework (Xposed or Substrate) in this process or on the device.
 */
public class FindHook {
    private static final String[] HOOK_PACKAGES = {"de.robv.android.xposed.installer", "com.saurik.substrate"};
    private static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers"};

    public static boolean isHook(Context context) {
        // The || chain runs each later check only when the earlier ones found nothing.
        return hasHookPackage(context) || hasHookClass() || hasHookInStack();
    }

    private static boolean hasHookPackage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Scans every installed app; an exception here, such as a refused query, is logged and
            // falls through to false.
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            if (apps == null) {
                return false;
            }
            for (ApplicationInfo app : apps) {
                for (String name : HOOK_PACKAGES) {
                    if (name.equals(app.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasHookClass() {
        for (String name : HOOK_CLASSES) {
            try {
                // Any Throwable, not only ClassNotFoundException, means the class is treated as
                // absent and the next name is tried.
                ClassLoader.getSystemClassLoader().loadClass(name);
                return true;
            } catch (Throwable e) {
                // not present
            }
        }
        return false;
    }

    private static boolean hasHookInStack() {
        // A fresh Throwable captures the current call chain; frames from either framework appear
        // only when this call runs through them.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("de.robv.android.xposed") || cls.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }
}
