package com.telmerex.net.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.telmerex.imusic.TestProcess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import replacementserver.ReplacementServer;

/**
 * The channel report of a first start: once the server has authorised the app, the device's
 * install and integrity facts go to the replacement server, and so does the running time the
 * previous run left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChannelReportServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aFirstStartReportsTheDeviceAndTheLastRunningTime() throws Exception {
        // what the previous run's exit stored (ChannelDetect.onAppExit)
        app.getSharedPreferences("imusic", 0).edit().putLong("channel_app_rt", 95L).commit();
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            TestProcess.waitFor(() -> server.misc.channelReports().size() == 1 && server.misc.runningTimes().size() == 1);
            JSONObject report = server.misc.channelReports().get(0);
            assertEquals(Build.MODEL, report.getString("model"));
            assertEquals("1", report.getString("isAppInstallOrReset"));
            assertEquals("0", report.getString("isAppSidFileExist"));
            assertEquals(95L, server.misc.runningTimes().get(0).getLong("appRunningTime"));
        } finally {
            server.stop();
        }
    }
}
