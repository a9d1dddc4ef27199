package com.telmerex.imusic.controller.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.ActivityFunctionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import replacementserver.ReplacementServer;

/**
 * An in-app page: it opens with its title and loads its address; plain links load in place, the
 * app's own "imusic://onlinewfeedback" link loads the online service page the replacement server
 * names, and "iting://diyToSlides" opens the post-card screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebViewActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPageLoadsAndItsAppLinksOpenTheirScreens() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            ActivityFunctionManager.showWebViewUI(app, "活动", server.url() + "media/online_service.html");
            Intent page = shadowOf(app).getNextStartedActivity();
            WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            WebView web = (WebView) screen.findViewById(R.id.web_view);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(server.url() + "media/online_service.html", shadow.getLastLoadedUrl());
            assertEquals("活动", screen.getTitleBar().getTitle());

            shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html");
            assertEquals("http://127.0.0.1/next.html", shadow.getLastLoadedUrl());

            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "imusic://onlinewfeedback"));
            LoginServerTest.waitFor(() -> shadow.getLastLoadedUrl().startsWith(server.url() + "media/online_service.html?user="));
            assertEquals("在线客服", screen.getTitleBar().getTitle());

            shadow.getWebViewClient().shouldOverrideUrlLoading(web, "iting://diyToSlides");
            assertEquals("com.kkmusicfm1.activity.cat.MakePostCardActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }
}
