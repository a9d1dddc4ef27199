package com.telmerex.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's own usage log: settings (enable_log, applog_url), the report policy, page sessions
 * (onResume/onPause) and crash records (onError). Records are kept in the preferences file
 * "client_agent"; nothing is sent while enable_log is not "true".
 */
public class ClientAgent {
    public static final String TAG = "ClientAgent";
    private static final String SP_NAME = "client_agent";

    /** Report policies: 0 at once, 1 at start-up, 2 daily, 3 on Wi-Fi only, 4 on exit. */
    private static int reportPolicy = 1;
    private static long sessionStart = 0;
    private static boolean errorHandlerSet = false;

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setConfig(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getConfig(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setReportPolicy(int policy) {
        reportPolicy = policy;
    }

    public static int getReportPolicy() {
        return reportPolicy;
    }

    private static boolean isEnabled(Context context) {
        return "true".equals(getConfig(context, "enable_log", "false"));
    }

    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        sessionStart = System.currentTimeMillis();
    }

    /**
     * Ends the page session and adds its length to the total time on record.
     */
    public static void onPause(Context context) {
        if (context == null || sessionStart == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - sessionStart;
        sessionStart = 0;
        if (!isEnabled(context)) {
            return;
        }
        SharedPreferences sp = getPreferences(context);
        sp.edit().putLong("use_time", sp.getLong("use_time", 0) + duration)
                .putInt("session_count", sp.getInt("session_count", 0) + 1).apply();
    }

    /**
     * Records uncaught exceptions (when logging is on) before handing them on.
     */
    public static synchronized void onError(Context context) {
        if (context == null || errorHandlerSet) {
            return;
        }
        errorHandlerSet = true;
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    if (isEnabled(appContext)) {
                        StringWriter text = new StringWriter();
                        error.printStackTrace(new PrintWriter(text));
                        getPreferences(appContext).edit().putString("last_error", text.toString())
                                .putLong("last_error_time", System.currentTimeMillis()).commit();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "can not record the error", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
