/*
 * Formats a duration given in milliseconds as a clock string: "mm:ss" below one hour and
 * "hh:mm:ss" from one hour up.
 */
package com.telmerex.imusic.mv.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Util {
    public static String getTimeStr(int duration){
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 10602, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 10602, new Class[]{Integer.TYPE}, String.class);
        }
        // Integer division drops the leftover milliseconds, so 3725999 ms becomes 3725 s.
        duration = duration / 1000;
        int minute = duration / 60;
        int hour = minute / 60;
        duration = duration % 60;

        String time = "";
        // Only this branch wraps minutes with % 60. For example, 3725000 ms gives hour 1, minute
        // 62 and seconds 5, so the result is "01:02:05", while 125000 ms gives "02:05".
        if (hour > 0)
            time = String.format("%02d:%02d:%02d", hour, minute % 60, duration);
        else
            time = String.format("%02d:%02d", minute, duration);
        return time;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
