/*
 * Drives WXPay and Alipay with a Handler on the main looper that records each message's obj, and
 * expects exactly one Boolean.FALSE with no payment activity started. The Alipay case first opens
 * a session against a ReplacementServer by sending CmdUserAuthorize itself, then polls until the
 * order result arrives. tearDown stops any server, writes back the saved httpUrl and restarts the
 * process.
 */
package com.telmerex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmerex.imusic.TestProcess;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Payments stay unpaid: without the payment app, or when the server opens no order, the caller's
 * handler is told false and no payment page is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayTest {
    /**
     * Only the Alipay test sets this; while it is null, tearDown has no server to stop and no URL
     * to restore.
     */
    private ReplacementServer server;
    /**
     * The httpUrl in effect before the test pointed it at the server; tearDown writes it back.
     */
    private String savedHttpUrl;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
            NetConfig.setConfig("httpUrl", savedHttpUrl, false);
        }
        TestProcess.restart();
    }

    /**
     * Each message's obj is appended, so the list size counts the reports and each element is a
     * reported outcome.
     */
    private static Handler recorder(final List<Object> results) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.obj);
            }
        };
    }

    @Test
    public void weChatPayWithoutWeChatReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<Object>();

        // Without the payment app, pay is expected to post false to the handler; idling the main
        // looper delivers that message.
        new WXPay(activity, "12", 1, recorder(results)).pay();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
    }

    @Test
    public void alipayOrderRefusedByServerReportsFailure() throws Exception {
        TestProcess.restart();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new ReplacementServer(new File("stubs/server-data.json"), 0);
        server.start();
        NetConfig.init(activity);
        savedHttpUrl = NetConfig.getStringConfig("httpUrl", "");
        // From here on, the network requests go to the local server.
        NetConfig.setConfig("httpUrl", server.url(), false);
        // No authorisation service: open the session directly through user_authorize.
        com.telmerex.net.imusic.CmdUserAuthorize authorize = new com.telmerex.net.imusic.CmdUserAuthorize();
        final List<Object> authorized = new ArrayList<Object>();
        // networkEnd reports the authorize response through onUserAuthorizeResponsed before
        // recording it, and the pay request below relies on that session.
        NetworkManager.getInstance().connector(activity, authorize, new com.telmerex.net.handler.QuietHandler(activity) {
            @Override
            public void networkEnd(Object obj) {
                NetworkManager.getInstance().onUserAuthorizeResponsed();
                authorized.add(obj);
            }
        });
        // Polls at most 500 rounds of idling plus a 10 ms sleep, about 5 seconds, because the
        // response arrives asynchronously and is handled on the main looper.
        for (int i = 0; i < 500 && authorized.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Object> results = new ArrayList<Object>();

        // The server opens no order for this request, so the handler should get one false and no
        // page should open.
        new Alipay(activity, "1001", 1, recorder(results)).pay();
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, authorized.size());
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
