/*
 * Runs OLCmdClient against a local HTTP server that records each JSON request body and answers
 * with whatever reply holds at that moment. Each test points the config's server URL at that
 * server, calls execute with a task method, and then checks the request fields, the activity or
 * notification the reply led to, and the stored request time. With no server URL configured, or
 * with an unknown task name, execute returns false.
 */
package com.telmerex.olcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telmerex.olcmd.util.GamAppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * An online task is requested from the configured server as signed JSON and its reply is run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 35)
public class OLCmdClientTest {
    private HttpServer server;
    /**
     * Every parsed request body in arrival order; index 0 is the first request.
     */
    private final List<JSONObject> requests = new ArrayList<JSONObject>();
    /**
     * Each test sets this before calling execute; it is volatile because the server's handler
     * thread reads it.
     */
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/task", exchange -> {
            try {
                // The body is read in full and decoded as UTF-8; a parse failure is rethrown as a
                // RuntimeException.
                requests.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] out = reply.getBytes("UTF-8");
            // The length sent is the byte count of the UTF-8 reply, not its character count; the
            // two differ for the Chinese song names.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void urlTaskOpensThePageAndRecordsTheRequestTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Config.setConfig(app, Config.CONFIG_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/task");
        reply = "{\"resCode\":0,\"result\":[{\"id\":0,\"url\":\"http://survey.example/q\"}]}";

        assertTrue(OLCmdClient.getInstance().execute(app, "task.get_url", null));

        JSONObject sent = requests.get(0);
        assertEquals("task.get_url", sent.getString("method"));
        assertEquals("1.0", sent.getString("protocolCode"));
        // Only the length of the sign, 32 characters, is checked, not its value.
        assertEquals(32, sent.getString("sign").length());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("http://survey.example/q", started.getDataString());
        // The stored key is the method name followed by "_last_time".
        assertTrue(GamAppInfo.getInstance(app).getLong("task.get_url_last_time") > 0);
    }

    @Test
    public void aRefetchedPlayTaskNotificationPlaysTheNewSongList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Config.setConfig(app, Config.CONFIG_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/task");
        String first = "{\"id\":60001,\"resId\":1001,\"song\":\"清晨练习曲\",\"title\":\"今日推荐\",\"alertMessage\":\"来听听\"}";
        String second = "{\"id\":60002,\"resId\":1002,\"song\":\"清晨小夜曲\",\"title\":\"今日推荐\",\"alertMessage\":\"来听听\"}";
        reply = "{\"resCode\":0,\"result\":[" + first + "]}";
        assertTrue(OLCmdClient.getInstance().execute(app, "task.get_play", null));
        // The next request: the first task was not tapped yet, a second one has come.
        reply = "{\"resCode\":0,\"result\":[" + first + "," + second + "]}";
        // The reply now lists both tasks, and 60001 is still not tapped; the test expects tapping
        // 60001's notification to play both songs, with resId 1002 second.
        assertTrue(OLCmdClient.getInstance().execute(app, "task.get_play", null));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the task id 60001 from the reply.
        Notification shown = shadowOf(notifications).getNotification(60001);
        shown.contentIntent.send();
        // Sending the PendingIntent posts work to the main looper, which must run before a started
        // activity can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent play = shadowOf(app).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("PLAY_ONLINE", play.getAction());
        String[] songs = play.getStringArrayExtra("songs");
        assertEquals(2, songs.length);
        assertEquals(1002, new JSONObject(songs[1]).getInt("resId"));
    }

    @Test
    public void withoutServerAddressNothingIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
        // This test sets no CONFIG_SERVER_URL, so execute returns false and the handler records no
        // request.
        assertFalse(OLCmdClient.getInstance().execute(app, "task.get_url", null));
        assertTrue(requests.isEmpty());
        assertFalse(OLCmdClient.getInstance().execute(app, "task.no_such_task", null));
    }
}
