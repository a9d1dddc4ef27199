/*
 * Robolectric tests of DIYManager.getRingDes and CrDIYCutManager.jumpToDIY against a local
 * HttpServer that returns whatever JSON the test puts in reply. setUp wraps a built activity in a
 * context that reports the Ishang package name, starts the server on a free loopback port, points
 * NetConfig's httpUrl at its /api path, and tells NetworkManager the user is authorised. tearDown
 * stops the server, puts the saved httpUrl back, and restarts the process. One test checks that a
 * ring with an empty pictures array still reaches the handler with an empty pic. The other checks
 * that a picture's address reaches the ring editor.
 */
package com.telmerex.imusic.controller.diy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A ring's details as the Ishang package asks for them (its own command, which the replacement
 * server does not answer, so a small server of the test's own answers it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DIYManagerTest {
    /**
     * The head of the reply, left open after the pics key, so that each test appends its own array
     * and the closing brace.
     */
    private static final String RING = "{\"resCode\":\"0\",\"resId\":1001,\"songer\":\"清晨练习曲\",\"singger\":\"示例歌手甲\","
            + "\"fullDownloadUrl\":\"http://127.0.0.1/media/1001.mp3\",\"fullListUrl\":\"http://127.0.0.1/media/1001.mp3\",\"pics\":";

    private Application app;
    private Activity host;
    private Context ishang;
    private HttpServer server;
    /**
     * Declared volatile because the server's thread reads it while the test thread sets it.
     */
    private volatile String reply;
    private String savedHttpUrl;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // a screen of the Ishang package (its package name is what getRingDes looks at)
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the package name is overridden. Other calls go to host, so activities started
        // through this context show up in host's shadow.
        ishang = new ContextWrapper(host) {
            @Override
            public String getPackageName() {
                return "com.fenberen.ishang";
            }
        };
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            // The body is encoded as UTF-8 and its byte count is sent as the length, which counts
            // the multi-byte Chinese names correctly.
            byte[] out = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        NetConfig.init(app);
        // The current address is kept so tearDown can restore it for later tests.
        savedHttpUrl = NetConfig.getStringConfig("httpUrl", "");
        NetConfig.setConfig("httpUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api", false);
        NetworkManager.getInstance().onUserAuthorizeResponsed();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        NetConfig.setConfig("httpUrl", savedHttpUrl, false);
        TestProcess.restart();
    }

    @Test
    public void aRingWithoutPicturesStillReachesTheHandler() throws Exception {
        reply = RING + "[]}";
        // The one-element array lets the anonymous handler store what it receives.
        Message[] received = new Message[1];
        DIYManager.getInstance().getRingDes(ishang, 1001, "", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                received[0] = Message.obtain(msg);
            }
        });
        TestProcess.waitFor(() -> received[0] != null);
        // An empty pics array still produces what 0, with the pic entry set to the empty string
        // and the song name taken from the songer field.
        assertEquals(0, received[0].what);
        assertEquals("", ((Map<?, ?>) received[0].obj).get("pic"));
        assertEquals("清晨练习曲", ((Map<?, ?>) received[0].obj).get("songName"));
    }

    @Test
    public void aRingWithAPictureOpensTheEditorWithItsAddress() throws Exception {
        reply = RING + "[{\"picUrl\":\"http://127.0.0.1/media/1001.jpg\"}]}";
        // With a picture in the reply, jumpToDIY ends by starting RingdroidEditActivity through
        // host. It passes the picture's address as the pic extra.
        CrDIYCutManager.jumpToDIY(ishang, 1001, "");
        TestProcess.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("http://127.0.0.1/media/1001.jpg", editor.getStringExtra("pic"));
    }
}
