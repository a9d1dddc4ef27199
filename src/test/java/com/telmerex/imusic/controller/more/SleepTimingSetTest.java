/*
 * Checks the sleep timer's countdown and the exit that follows. The test advances the main
 * looper's clock instead of waiting in real time. It picks the second list entry and checks the
 * remaining-time text after one minute. Once the rest of the time has passed, it looks for the
 * finish-all broadcast among the app's sent broadcasts and checks the cleared settings.
 */
package com.telmerex.imusic.controller.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.service.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The sleep timer: a chosen time counts down on the screen and at zero the app exits (the
 * finish-all broadcast goes out and the timer is cleared).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SleepTimingSetTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tenMinutesCountDownAndThenTheAppExits() {
        SleepTimingSet screen = Robolectric.buildActivity(SleepTimingSet.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.sleep_timing_list);
        // Position 1 is the ten-minute choice this test relies on.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 600 seconds minus the 60 already idled leaves 540, shown as 09:00.
        assertEquals("09:00后关闭", ((TextView) screen.findViewById(R.id.sleep_timing_remain)).getText().toString());

        // 60 + 541 = 601 seconds, one past the ten minutes, so the tick that reaches zero has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(541));
        boolean exited = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // OR-ing over all sent broadcasts accepts the finish-all action anywhere in the list.
            exited |= AppUtil.FINISH_ALL_ACTIVITY_ACTION.equals(sent.getAction());
        }
        assertTrue(exited);
        // -1 and 0 are what the timer leaves once it is cleared.
        assertEquals(-1, SettingManager.getInstance().getSleepType());
        assertEquals(0, SettingManager.getInstance().getSleepTimeLast());
    }
}
