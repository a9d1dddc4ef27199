/*
 * Writes NetConfig values that turn the carrier proxy on for a subscribed user and calls
 * initProxyConfig so IMProxyUtil reads them. It then checks what getTargetUrl returns as each
 * condition changes. tearDown turns those flags off and reads the configuration again. The last
 * two tests run IMStreamProxy against a loopback HttpServer and read a source's bytes through the
 * local URL it hands out.
 */
package com.telmerex.net.imusic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telmerex.net.NetConfig;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The carrier free-data proxy's URL rules (only plain http, only for a subscribed user on mobile
 * data with the server's proxy on, never for the iMusic package) and the local stream proxy's
 * mapping of http and https sources to a plain-HTTP localhost URL that serves the source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProxyUrlRulesTest {
    /**
     * The expected rewritten URL: the configured proxy host and port, then xyz=user:number:32 hex
     * digits, then the untouched source in url=. Group 1 is the number, group 2 the hex signature
     * and group 3 the source URL.
     */
    private static final Pattern REWRITTEN = Pattern.compile("http://proxy\\.example:8143\\?xyz=K:(\\d+):([0-9a-f]{32})&url=(.*)");

    @Before
    public void setUp() {
        NetConfig.init(RuntimeEnvironment.getApplication());
        NetConfig.setConfig("app_name", "com.fenberen.iting", false);
        NetConfig.setConfig("unicom_proxy_isopen", "1", false);
        NetConfig.setConfig("subFlag", "1", false);
        NetConfig.setConfig("unicom_proxy_domain", "proxy.example", false);
        NetConfig.setConfig("unicom_proxy_port", "8143", false);
        NetConfig.setConfig("unicom_proxy_user", "K", false);
        NetConfig.setConfig("unicom_proxy_password", "S", false);
        // Called after the config writes so IMProxyUtil uses the new values.
        // setUsingMobileNetwork(true) supplies the mobile-data condition.
        IMProxyUtil.getInstance().initProxyConfig();
        IMProxyUtil.getInstance().setUsingMobileNetwork(true);
    }

    @After
    public void tearDown() {
        NetConfig.setConfig("app_name", RuntimeEnvironment.getApplication().getPackageName(), false);
        NetConfig.setConfig("unicom_proxy_isopen", "0", false);
        NetConfig.setConfig("subFlag", "0", false);
        // Re-reads the reset flags so later tests start with the proxy off and on Wi-Fi.
        IMProxyUtil.getInstance().initProxyConfig();
        IMProxyUtil.getInstance().setUsingMobileNetwork(false);
    }

    @Test
    public void aSubscribersHttpUrlGoesThroughTheSignedProxyOnMobileData() {
        String song = "http://music.example/1001.mp3";
        Matcher m = REWRITTEN.matcher(IMProxyUtil.getInstance().getTargetUrl(song));
        assertTrue(m.matches());
        // The signature must be the MD5 of "user:password:number", here "K:S:" plus the number
        // from group 1. So the test recomputes it instead of fixing a value.
        assertEquals(MD5Util.getMD5String("K:S:" + m.group(1)), m.group(2));
        assertEquals(song, m.group(3));
        // https and URLs already on the proxy stay as they are
        assertEquals("https://music.example/1.mp3", IMProxyUtil.getInstance().getTargetUrl("https://music.example/1.mp3"));
        assertEquals("http://proxy.example/x", IMProxyUtil.getInstance().getTargetUrl("http://proxy.example/x"));
    }

    @Test
    public void noProxyOnWifiForNonSubscribersOrInTheIMusicApp() {
        String song = "http://music.example/1001.mp3";
        // Off mobile data the URL comes back unchanged.
        IMProxyUtil.getInstance().setUsingMobileNetwork(false);
        assertEquals(song, IMProxyUtil.getInstance().getTargetUrl(song));

        IMProxyUtil.getInstance().setUsingMobileNetwork(true);
        NetConfig.setConfig("subFlag", "0", false);
        // After subFlag becomes "0", resetProxyUser makes the change visible, and isProxyUser then
        // reports false.
        IMProxyUtil.getInstance().resetProxyUser();
        assertFalse(IMProxyUtil.getInstance().isProxyUser());
        assertEquals(song, IMProxyUtil.getInstance().getTargetUrl(song));

        NetConfig.setConfig("subFlag", "1", false);
        IMProxyUtil.getInstance().resetProxyUser();
        // With the subscription restored, the app_name change alone is expected to turn
        // isUsingProxy off.
        NetConfig.setConfig("app_name", "com.telmerex.imusic.controller", false);
        assertFalse(IMProxyUtil.getInstance().isUsingProxy());
        assertEquals(song, IMProxyUtil.getInstance().getTargetUrl(song));
    }

    @Test
    public void theLocalProxyServesHttpAndHttpsSourcesOverPlainHttp() throws Exception {
        // no carrier proxy here: the local proxy fetches the source itself
        IMProxyUtil.getInstance().setUsingMobileNetwork(false);
        byte[] tone = {1, 2, 3, 4, 5};
        HttpServer source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/1001.mp3", exchange -> {
            exchange.sendResponseHeaders(200, tone.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(tone);
            }
        });
        source.start();
        // Uses the shared instance from getInstance. init and start open its listening port, which
        // getPort then reports for the localhost URL.
        IMStreamProxy proxy = IMStreamProxy.getInstance();
        proxy.init();
        proxy.start();
        try {
            String real = "http://127.0.0.1:" + source.getAddress().getPort() + "/1001.mp3";
            String local = proxy.getLocalUrl(real);
            assertTrue(local.startsWith("http://localhost:" + proxy.getPort() + "/"));
            // The local URL ends in a key after the last '/', and getRealUrl maps that key back to
            // the source URL.
            assertEquals(real, proxy.getRealUrl(local.substring(local.lastIndexOf('/') + 1)));
            // An https source also gets a plain-HTTP localhost URL, while a local file path is
            // returned unchanged.
            assertTrue(proxy.getLocalUrl("https://music.example/1.mp3").startsWith("http://localhost:"));
            assertEquals("/sdcard/a.mp3", proxy.getLocalUrl("/sdcard/a.mp3"));

            HttpURLConnection connection = (HttpURLConnection) new URL(local).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Reading through the local URL must return the source's five bytes exactly.
                assertArrayEquals(tone, in.readAllBytes());
            }
        } finally {
            // Both servers are stopped in finally, so a failed assertion does not leave them
            // running.
            proxy.stop();
            source.stop(0);
        }
    }

    @Test
    public void aSourceSentWithoutALengthPlaysThroughTheLocalProxy() throws Exception {
        IMProxyUtil.getInstance().setUsingMobileNetwork(false);
        byte[] tone = {1, 2, 3, 4, 5};
        HttpServer source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/live.mp3", exchange -> {
            // length 0: the source streams the body in chunks
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(tone);
            }
        });
        source.start();
        IMStreamProxy proxy = IMStreamProxy.getInstance();
        try {
            String local = proxy.getLocalUrl("http://127.0.0.1:" + source.getAddress().getPort() + "/live.mp3");
            HttpURLConnection connection = (HttpURLConnection) new URL(local).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Even without a length from the source, the full body must arrive through the
                // local URL.
                assertArrayEquals(tone, in.readAllBytes());
            }
        } finally {
            proxy.stop();
            source.stop(0);
        }
    }
}
