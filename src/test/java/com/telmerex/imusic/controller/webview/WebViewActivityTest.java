package com.telmerex.imusic.controller.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenberen.common.R;
import com.kkmusicfm1.activity.cat.MakePostCardActivity;
import com.telmerex.imusic.controller.diy.LyricShowActivity;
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
 * names, and "iting://diyToSlides" opens the post-card screen, which makes the card on the lyric
 * poster over a song picked from the server.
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
            Intent card = shadowOf(screen).getNextStartedActivity();
            assertEquals(MakePostCardActivity.class.getName(), card.getComponent().getClassName());
            assertTrue(screen.isFinishing());
            // the card is made on the lyric poster, over the song picked from the server's DIY songs
            MakePostCardActivity maker = Robolectric.buildActivity(MakePostCardActivity.class, card).setup().get();
            LoginServerTest.waitFor(() -> maker.getListAdapter().getCount() == 4);
            maker.getListView().performItemClick(null, 0, 0);
            Intent poster = shadowOf(maker).getNextStartedActivity();
            assertEquals(LyricShowActivity.class.getName(), poster.getComponent().getClassName());
            assertEquals("清晨练习曲", poster.getStringExtra("musicName"));
        } finally {
            server.stop();
        }
    }
}
