/*
 * Registers a listener with HeadsetUtil and delivers two headset-hook key-up presses through new
 * receivers, 700 ms apart. It then checks that each press becomes a single click and that the
 * second press adds no thread named "Timer-". java.util.Timer names its thread "Timer-N" by
 * default, and timerThreads counts such threads across the whole JVM.
 */
package com.telmerex.globalLibrary.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A headset press with no second press within 500 ms reaches the listeners as a single click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HeadsetUtilTest {

    @Test
    public void singlePressesShareOneTimerThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> told = new ArrayList<String>();
        HeadsetUtil.IHeadsetMediaButton listener = new HeadsetUtil.IHeadsetMediaButton() {
            @Override
            public void mediaButtonClick(KeyEvent keyEvent) {
                told.add("click");
            }

            @Override
            public void mediaButtonDoubleClick(KeyEvent keyEvent) {
                told.add("double");
            }
        };
        HeadsetUtil.registHeadsetMediaButtonClickListener(app, listener);
        int threads = 0;
        for (int press = 0; press < 2; press++) {
            // The system builds a new receiver for each press it delivers.
            new HeadsetUtil.HeadsetMediaButtonClickReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
            // 700 ms is past the 500 ms wait for a second press, so each press is judged on its
            // own; idling then runs what waits on the main looper.
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            if (press == 0) {
                // The count after the first press is the baseline, and it includes any timer
                // thread that press started.
                threads = timerThreads();
            }
        }
        // Unregistering keeps this listener from hearing presses delivered in later tests.
        HeadsetUtil.unregistMediaButtonStateListener(listener);
        assertEquals("[click, click]", told.toString());
        // An equal count means the second press reused the first press's timer thread instead of
        // adding one.
        assertEquals(threads, timerThreads());
    }

    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                count++;
            }
        }
        return count;
    }
}
