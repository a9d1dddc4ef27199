/*
 * Drives the online tasks in two ways. TestProcess.startAuthorised brings up the ReplacementServer
 * and lets the app fetch and run its task list. A direct broadcast names PlayCmd and its JSON
 * content. Both tests end by finding a started activity with action PLAY_ONLINE and reading its
 * first song.
 */
package com.telmerex.olcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telmerex.imusic.TestProcess;
import com.telmerex.olcmd.cmd.PlayCmd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import replacementserver.ReplacementServer;

/**
 * The online tasks as the program runs them: the start asks the replacement server's task endpoint
 * for the task list, the play task it names shows its notification, a tap plays the song and the
 * tap is reported back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 35)
public class ServerTaskTest {
    /**
     * Taken again in each test after TestProcess.restart.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStartFetchesTheTaskListAndRunsItsPlayTask() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The task list is fetched asynchronously after the authorised start, so the test
            // polls until task 60001's notification appears.
            TestProcess.waitFor(() -> shadowOf(notifications).getNotification(60001) != null);
            Notification shown = shadowOf(notifications).getNotification(60001);
            assertEquals("今日推荐", shadowOf(shown).getContentTitle().toString());

            shown.contentIntent.send();
            // The tap report reaches the server asynchronously; the test waits for it before
            // checking the started activity and the reported id.
            TestProcess.waitFor(() -> !server.tasks.reports().isEmpty());
            Intent play = startedWithAction("PLAY_ONLINE");
            assertNotNull(play);
            assertEquals(1001, new JSONObject(play.getStringArrayExtra("songs")[0]).getInt("resId"));
            assertEquals(60001, server.tasks.reports().get(0).getInt("id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPlayTaskRunFromItsNotificationOpensTheOnlinePlay() throws Exception {
        // The command class goes by its name and its JSON content as extras; setPackage limits
        // delivery to this app's receivers.
        Intent tap = new Intent("com.telmerex.olcmd.HandlerCmdReceiver1").setPackage(app.getPackageName())
                .putExtra("cmdClass", PlayCmd.class.getName())
                .putExtra("cmdContent", "{\"id\":60002,\"resId\":1002,\"song\":\"清晨小夜曲\",\"singer\":\"示例歌手乙\"}")
                .putExtra("packagename", app.getPackageName());
        app.sendBroadcast(tap);
        // Idling the main looper delivers the broadcast and runs its receiver before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent play = startedWithAction("PLAY_ONLINE");
        assertNotNull(play);
        JSONObject song = new JSONObject(play.getStringArrayExtra("songs")[0]);
        assertEquals(1002, song.getInt("resId"));
        assertEquals("清晨小夜曲", song.getString("song"));
    }

    /**
     * Drains started activities in order until one has the given action; the activities skipped on
     * the way are consumed. Returns null when none is left.
     */
    private Intent startedWithAction(String action) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }
}
