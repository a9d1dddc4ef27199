// Stand-in for the TV-casting SDK's CtrlPointSDK: starts, but finds no set-top box, so binding and
// every play command fail with NO_DEVICE.
package com.ctc.mihua.itv;

import android.content.Context;

public class CtrlPointSDK {
    /** Returned by every call that needs a set-top box. */
    public static final int NO_DEVICE = -3;

    private static String province = "";

    public static synchronized int mihuaInit(Context context) {
        return 0;
    }

    public static synchronized int mihuaFinish() {
        return 0;
    }

    public static synchronized String mihuaGetProvince(Context context) {
        return province;
    }

    public static synchronized int mihuaSetProvince(Context context, String newProvince) {
        province = newProvince == null ? "" : newProvince;
        return 0;
    }

    public static int mihuaGetStbStatus() {
        return NO_DEVICE;
    }

    public static int mihuaBind(String stbId, String account) {
        return NO_DEVICE;
    }

    public static int mihuaUnbind() {
        return NO_DEVICE;
    }

    public static int mihuaPlay(int type, String[] params) {
        return NO_DEVICE;
    }
}
