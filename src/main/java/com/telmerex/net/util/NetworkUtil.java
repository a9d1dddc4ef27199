/*
 * Reads the active network through ConnectivityManager to answer connected, Wi-Fi, 3G, 4G and
 * ctwap questions, reports the device's IPv4 address and this app's traffic total, and passes
 * connectivity broadcasts on to registered listeners. One static list, locked on itself, also
 * guards the receiver and its context, so the three change together; the receiver is created by
 * the first registration and dropped when unregistering empties the list.
 */
package com.telmerex.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.telmerex.net.NetConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network state helpers: connection type checks, the device IP, the app's traffic, and listeners
 * told when connectivity changes.
 */
public class NetworkUtil {

    /**
     * Told when the user allows the access that was asked for.
     */
    public interface OnAllowAccessCallback {
        void onAllowAccess();
    }

    /**
     * Told when connectivity changes: true when a network is connected.
     */
    public interface NetworkConnectivityChangeListener {
        void networkConnectivityChange(boolean connected);
    }

    private static final List<NetworkConnectivityChangeListener> listeners = new ArrayList<NetworkConnectivityChangeListener>();
    /**
     * Null means no broadcast registration is active; a non-null value is the one instance
     * registered on receiverContext.
     */
    private static BroadcastReceiver connectivityReceiver;
    /**
     * Kept so unregistering uses the same context the receiver was registered on; the application
     * context is preferred so a short-lived component is not held.
     */
    private static Context receiverContext;

    /**
     * Shared by the state checks: null for a null context, a missing service or no active network,
     * and every caller treats null as not connected.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * True when any network is connected or connecting.
     */
    public static boolean isNetworkConnectivity(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifiConnectivity(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Needs a full connection, unlike isNetworkConnectivity, so a Wi-Fi link that is still
        // connecting gives false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static boolean isMobileSubtype(Context context, int[] subtypes) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        int subtype = info.getSubtype();
        // Linear scan; e.g. an LTE subtype matches in the 4G list but not in the 3G list.
        for (int t : subtypes) {
            if (t == subtype) {
                return true;
            }
        }
        return false;
    }

    public static boolean is3GConnectivity(Context context) {
        return isMobileSubtype(context, new int[]{TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA});
    }

    public static boolean is4GConnectivity(Context context) {
        // NR is in the list, so a 5G connection also reports true here.
        return isMobileSubtype(context, new int[]{TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN,
                TelephonyManager.NETWORK_TYPE_NR});
    }

    /**
     * True on a mobile connection through the "ctwap" access point.
     */
    public static boolean isCTWapConnectivity(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike the other mobile checks, only the type is tested, so a link that is still
        // connecting can already match.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        // Lower-casing makes the match case-insensitive: "CTWAP" and "ctwap" both count.
        return apn != null && apn.toLowerCase().contains("ctwap");
    }

    /**
     * "wifi", the access point name on mobile networks, or null without a network.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        return NetConfig.getNetworkType(context);
    }

    /**
     * The first non-loopback IPv4 address of the device, or "" if there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte address is IPv4, so IPv6 entries are skipped; the enumeration
                    // order decides which address wins when several qualify.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned after an exception, so callers cannot tell a failure from having no
        // address.
        return "";
    }

    /**
     * Bytes this app has received and sent since boot, or 0 when the counters are unsupported.
     */
    public static long getTotalBytes(Context context) {
        // Counts the uid of the given context's app, or this process's uid when context is null.
        int uid = context != null ? context.getApplicationInfo().uid : Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // If either counter is unsupported the total is 0 rather than half a sum; e.g. 1000 bytes
        // received and 500 sent give 1500.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return rx + tx;
    }

    /**
     * Adds a listener; the connectivity broadcast is watched while at least one is registered.
     */
    public static void registNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener listener) {
        if (context == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            // Registering twice keeps one entry, so each listener gets one call per broadcast.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            // Only a registration made while no receiver exists creates one; contexts passed later
            // are not used for it.
            if (connectivityReceiver == null) {
                receiverContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                connectivityReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        boolean connected = isNetworkConnectivity(ctx);
                        List<NetworkConnectivityChangeListener> copy;
                        synchronized (listeners) {
                            // Callbacks run on a copy taken under the lock, so a listener may
                            // unregister itself without a ConcurrentModificationException, and the
                            // lock is not held while listeners run.
                            copy = new ArrayList<NetworkConnectivityChangeListener>(listeners);
                        }
                        for (NetworkConnectivityChangeListener l : copy) {
                            l.networkConnectivityChange(connected);
                        }
                    }
                };
                receiverContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public static void unRegisterNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.isEmpty() && connectivityReceiver != null) {
                try {
                    // A failed unregister is logged, and the fields are cleared anyway so the next
                    // registration builds a fresh receiver.
                    receiverContext.unregisterReceiver(connectivityReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connectivityReceiver = null;
                receiverContext = null;
            }
        }
    }
}
