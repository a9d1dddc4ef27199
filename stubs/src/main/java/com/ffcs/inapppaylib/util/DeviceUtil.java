// Stand-in for the carrier billing SDK's DeviceUtil: SIM IMSI and network state from Android's own services.
package com.ffcs.inapppaylib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    /** IMSI of the SIM, or null when there is no SIM or it cannot be read. */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return (imsi == null || imsi.length() == 0) ? null : imsi;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
