package com.telmerex.globalLibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.telmerex.net.util.ApplicationInfoUtil;

/**
 * Facts about the running app: which product it is (told by the package name), its name, a call
 * in progress, and the final exit.
 */
public class AppUtil {
    /** Broadcast on exit; every open BaseFragmentActivity finishes on it. */
    public static final String FINISH_ALL_ACTIVITY_ACTION = "com.telmerex.globalLibrary.FINISH_ALL_ACTIVITY";

    public static boolean isITingApp(Context context) {
        return ApplicationInfoUtil.isITing(context);
    }

    public static boolean isIMusicApp(Context context) {
        return ApplicationInfoUtil.isIMusic(context);
    }

    /**
     * The app's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True while the phone rings or a call is off the hook.
     */
    public static boolean isCalling(Context context) {
        if (context == null) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the remaining activities (FINISH_ALL_ACTIVITY_ACTION) and ends the app's process;
     * called last, once the app has finished its own clean-up.
     */
    public static void exitApp(Context context) {
        if (context != null) {
            Intent intent = new Intent(FINISH_ALL_ACTIVITY_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent resultIntent) {
                    Process.killProcess(Process.myPid());
                }
            }, null, 0, null, null);
            return;
        }
        Process.killProcess(Process.myPid());
    }
}
