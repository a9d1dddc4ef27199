/*
 * Converts lyric time tags to milliseconds and formats millisecond or second counts as two-field
 * "MM:SS" strings. The methods are independent and share no state. Each one first asks PatchProxy
 * whether changeQuickRedirect handles the call, and in that case returns the dispatched result
 * instead of running its own body.
 */
package com.telmerex.imusic.ksong.lyricparser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseInteger(String timeTag) {
        // When this check succeeds, the local parsing below never runs, so a change made here can
        // be silently bypassed.
        if (PatchProxy.isSupport(new Object[]{timeTag}, null, changeQuickRedirect, true, 9322, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{timeTag}, null, changeQuickRedirect, true, 9322, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Both colons and dots are mapped to "@" before splitting, so "01:23.45" yields three
        // parts while "01:23" yields two and falls through to 0.
        String[] parts = timeTag.replace(":", ".").replace(".", "@").split("@");
        // Only exactly three parts convert, and the last is a decimal fraction of a second:
        // "01:23.45" gives 83450. Any other count returns 0; non-numeric parts throw NumberFormatException.
        if (parts.length == 3) {
            // The fraction is read as a decimal, so a one-digit part "5" means 500 ms, not 5 ms.
            return (((Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1])) * 1000) + (int) Math.round(Double.parseDouble("0." + parts[2]) * 1000);
        }
        return 0;
    }

    public static String parseString(int millis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(millis)}, null, changeQuickRedirect, true, 9323, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(millis)}, null, changeQuickRedirect, true, 9323, new Class[]{Integer.TYPE}, String.class);
        }
        // Integer division drops leftover milliseconds, and minutes wrap at 60, so hours are lost:
        // 3723000 ms gives "02:03".
        int totalSeconds = millis / 1000;
        return String.format("%02d:%02d", Integer.valueOf((totalSeconds / 60) % 60), Integer.valueOf(totalSeconds % 60));
    }

    public static String getMMSSFormatTime(int seconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 9324, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 9324, new Class[]{Integer.TYPE}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        // Zero and negative input give "00:00"; minutes never wrap here, so 3725 seconds gives
        // "62:05".
        if (seconds <= 0) {
            builder.append("00:00");
        } else {
            int secondSigns = seconds % 60;
            int minuteSigns = (seconds - secondSigns) / 60;
            if (minuteSigns < 10) {
                builder.append("0");
            }
            builder.append(minuteSigns);
            builder.append(":");
            if (secondSigns < 10) {
                builder.append("0");
            }
            builder.append(secondSigns);
        }
        return builder.toString();
    }
}
