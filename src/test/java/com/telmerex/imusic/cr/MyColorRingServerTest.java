/*
 * Drives the MyColorRing screen against the replacement server. The test authorises the app, logs
 * in, and waits for the screen's list of ordered rings. Tapping a row opens a menu whose item 0
 * plays a preview, item 1 makes the ring the default, and item 2 deletes it. Results arrive later,
 * so each step polls with waitFor on the adapter or on the CRPlayer singleton. The server's own
 * ring store is checked at the end.
 */
package com.telmerex.imusic.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import replacementserver.ReplacementServer;

/**
 * My ring-back tones against the replacement server: the list of what the user has ordered, a
 * ring's preview, setting one as the default and deleting one, each kept by the server and shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyColorRingServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a restarted process state before taking the application.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fresh row view from the adapter and reads its text1, so the text follows the
     * adapter's current data, not a view on screen.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Taps the row, then the action of the row's menu. */
    private static void act(ListView list, int position, int action) {
        // The row view built from the adapter is passed as the clicked view, and the position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(action);
        // Running queued main-thread work lets the chosen menu action start before the caller
        // begins polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myRingsAreListedPreviewedAndOneIsMadeDefaultAndOneDeleted() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
            MyColorRing screen = Robolectric.buildActivity(MyColorRing.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.cr_my_ring_listview);
            LoginServerTest.waitFor(() -> list.getAdapter().getCount() == 2);
            // The "(默认)" suffix marks the default ring, and the row text doubles as the failure
            // message.
            assertTrue(row(list, 0), row(list, 0).endsWith("(默认)"));

            act(list, 0, 0);
            // The preview counts as started once the player holds resource 1003 and reports
            // playing. Releasing it stops playback before the next action.
            LoginServerTest.waitFor(() -> CRPlayer.getInstance().getResId() == 1003 && CRPlayer.getInstance().GetPlayStatus());
            CRPlayer.getInstance().release();

            act(list, 1, 1);
            LoginServerTest.waitFor(() -> row(list, 1).endsWith("(默认)"));
            // Making row 1 the default takes the suffix off row 0, so only one row carries it.
            assertTrue(!row(list, 0).endsWith("(默认)"));

            String first = row(list, 0);
            // After row 0 is deleted, the one row left must be the default and differ from the
            // deleted text.
            act(list, 0, 2);
            LoginServerTest.waitFor(() -> list.getAdapter().getCount() == 1);
            assertTrue(row(list, 0).endsWith("(默认)"));
            assertTrue(!row(list, 0).equals(first));
            // The server's store for the user must now hold exactly 1005.
            assertEquals(Arrays.asList(1005L), server.rings.rings("13900000002"));
        } finally {
            server.stop();
        }
    }
}
