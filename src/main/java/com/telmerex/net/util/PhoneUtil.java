/*
 * A lazily created singleton holds one context for the IMEI and IMSI lookups, which go to
 * NetConfig; the SDK level, model and storage state come straight from Build and Environment.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.telmerex.net.NetConfig;

/**
 * Device facts: IMEI, IMSI, SDK level, model and whether external storage is mounted.
 */
public class PhoneUtil {
    private static PhoneUtil instance;
    private Context context;

    protected PhoneUtil() {
    }

    /**
     * Every call with a non-null context replaces the stored one, preferring the application
     * context; calls with null keep the earlier one, which stays null until some call supplies a
     * context.
     */
    public static synchronized PhoneUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneUtil();
        }
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public String getIMEI() {
        return NetConfig.getIMEI(context);
    }

    public String getIMSI() {
        return NetConfig.getIMSI(context);
    }

    public int getPhoneSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The device model, e.g. "ZTE N880G".
     */
    public String getPhoneUA() {
        return Build.MODEL;
    }

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
