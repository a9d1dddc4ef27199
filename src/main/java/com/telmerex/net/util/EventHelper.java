package com.telmerex.net.util;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated events: a tap on the same thing within a short time is "rubbish".
 */
public class EventHelper {

    protected EventHelper() {
    }
    /** Default minimum gap between two events of one name, in ms. */
    public static final long DEFAULT_INTERVAL = 500;

    private static final Map<String, Long> lastEventTimes = new HashMap<String, Long>();

    public static boolean isRubbish(Context context, String eventName) {
        return isRubbish(context, eventName, DEFAULT_INTERVAL);
    }

    /**
     * True when an event of this name was accepted less than interval ms ago. Otherwise the
     * event is recorded as accepted and false is returned.
     */
    public static boolean isRubbish(Context context, String eventName, long interval) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastEventTimes) {
            Long last = lastEventTimes.get(eventName);
            if (last != null && now - last < interval) {
                return true;
            }
            lastEventTimes.put(eventName, now);
            return false;
        }
    }
}
