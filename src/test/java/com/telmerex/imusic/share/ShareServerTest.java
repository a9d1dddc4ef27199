package com.telmerex.imusic.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.GridView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.more.SleepTimingSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/**
 * Sharing a song: the share menu opens once the replacement server has given the song's share
 * page, a target is called through its SDK (the QQ stand-in: the user cancels), and the share is
 * reported back to the server with its target.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aSongSharedToQqIsReported() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            SleepTimingSet host = Robolectric.buildActivity(SleepTimingSet.class).setup().get();
            ShareManager.showShareDialog(host, 1001, 5, "清晨练习曲", "示例歌手甲");
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid) != null);
            GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
            assertNotNull(LaunchTest.findByText(targets, "QQ"));
            targets.performItemClick(null, 3, 3);

            LoginServerTest.waitFor(() -> server.misc.shareFeedbacks().size() == 1);
            JSONObject feedback = server.misc.shareFeedbacks().get(0);
            assertEquals("qq", feedback.getString("source"));
            assertEquals("1001", feedback.getString("resId"));
        } finally {
            server.stop();
        }
    }
}
