// Stand-in for the Countly analytics SDK's Countly: nothing is sent; events are only counted in memory.
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class Countly {
    private static final Countly instance = new Countly();
    private boolean initialized;
    private int activityCount;
    private int eventCount;

    public static Countly sharedInstance() {
        return instance;
    }

    public synchronized Countly init(Context context, String serverURL, String appKey) {
        initialized = context != null;
        return this;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void onStart(Activity activity) {
        activityCount++;
    }

    public synchronized void onStop() {
        if (activityCount > 0) {
            activityCount--;
        }
    }

    /**
     * Counts before init and for any count, where Countly throws IllegalStateException before init
     * and IllegalArgumentException for counts below 1.
     */
    public synchronized void recordEvent(String key, Map<String, String> segmentation, int count) {
        eventCount += count;
    }

    public synchronized void recordEventForLogin(String key, Map<String, String> segmentation, int count, double sum) {
        eventCount += count;
    }

    public synchronized int getEventCount() {
        return eventCount;
    }
}
