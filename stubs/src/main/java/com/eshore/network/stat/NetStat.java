// Stand-in for the eshore network-statistics SDK's NetStat: nothing is measured or sent.
package com.eshore.network.stat;

import android.content.Context;

public class NetStat {
    public static void init(Context context, short appId, int channel, int mode, int flags) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(String eventId, String label, String description) {
    }

    public static void onResumePage() {
    }

    public static void onPausePage(String pageName) {
    }

    public static void exit() {
    }
}
