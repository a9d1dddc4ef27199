/*
 * Checks sharing against the server: ShareManager's dialog appears once the server has answered, a
 * grid item is clicked, and the share feedback the server records shows the target and the shared
 * id. The song test hosts the dialog on a SleepTimingSet activity; the MV test opens the main
 * screen, starts the MV player through AppUtils.openMv and shares from the player's share button.
 * shareSheet waits for the latest showing dialog that holds the grid, and both tests stop the
 * server in finally.
 */
package com.telmerex.imusic.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.more.SleepTimingSet;
import com.telmerex.imusic.ksong.Screens;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.utils.AppUtils;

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
 * reported back to the server with its target; an MV is shared from its player.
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
            // The dialog is shown only after the server replies, which is why the test waits for
            // the grid before using it.
            ShareManager.showShareDialog(host, 1001, 5, "清晨练习曲", "示例歌手甲");
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid) != null);
            GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
            assertNotNull(LaunchTest.findByText(targets, "QQ"));
            // Position 3 is the target whose feedback source is reported as qq; the share is
            // reported even though it does not complete.
            targets.performItemClick(null, 3, 3);

            LoginServerTest.waitFor(() -> server.misc.shareFeedbacks().size() == 1);
            JSONObject feedback = server.misc.shareFeedbacks().get(0);
            // The feedback names the target and the song's resId, both as strings.
            assertEquals("qq", feedback.getString("source"));
            assertEquals("1001", feedback.getString("resId"));
        } finally {
            server.stop();
        }
    }

    /** The share sheet of the dialog the app shows last, once the server has answered. */
    public static GridView shareSheet() throws Exception {
        // isShowing is checked too, so a dialog already dismissed is not taken.
        LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid) != null);
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
    }

    @Test
    public void anMvIsSharedFromItsPlayer() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            // The MV player's share asks for albumType 1 with the MV's id.
            IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
            AppUtils.openMv(main, new JSONObject().put("resId", 1202).put("resName", "远山 MV").put("singer", "示例歌手丁"), "test", null);
            String playerClass = VideoIjkPlayerActivity.class.getName();
            // A one-element array, so the lambda can keep the intent it found from one poll to the
            // next.
            Intent[] started = new Intent[1];
            // Each poll takes started activities until the player's intent turns up; once found,
            // the loop stops taking, so later polls keep it.
            LoginServerTest.waitFor(() -> {
                while ((started[0] == null || !playerClass.equals(started[0].getComponent().getClassName()))
                        && (started[0] = shadowOf(app).getNextStartedActivity()) != null) {
                    // skip the screens started before
                }
                return started[0] != null;
            });
            // Opened from that intent, so the player has the MV's extras.
            VideoIjkPlayerActivity player = Screens.open(VideoIjkPlayerActivity.class, started[0]);
            player.findViewById(R.id.imgshare).performClick();
            shareSheet().performItemClick(null, 3, 3);
            LoginServerTest.waitFor(() -> server.misc.shareFeedbacks().size() == 1);
            // The MV's id is reported as albumId rather than resId.
            assertEquals("1202", server.misc.shareFeedbacks().get(0).getString("albumId"));
        } finally {
            // Screens the test opened are closed before the server stops.
            Screens.closeAll();
            server.stop();
        }
    }
}
