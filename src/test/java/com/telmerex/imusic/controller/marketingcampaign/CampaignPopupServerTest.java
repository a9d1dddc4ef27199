package com.telmerex.imusic.controller.marketingcampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/**
 * The campaign pop-up over the main screen: the server's campaign is shown once per run, and no
 * more often than its daily count allows (the data allows one a day), counted in the app's prefs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CampaignPopupServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        AppUtils.hasPopedZarketingCampaign = false;
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.startDefault();
        LoginServerTest.authorise(app);
    }

    @After
    public void tearDown() {
        server.stop();
        AppUtils.hasPopedZarketingCampaign = false;
    }

    @Test
    public void theCampaignShowsOverTheMainScreenWithinItsCounts() throws Exception {
        // The main screen asks for the campaign when it comes to the front.
        ActivityController<IMusicMainActivity> controller = Robolectric.buildActivity(IMusicMainActivity.class).setup();
        TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZarketingCampaignDialog);
        ZarketingCampaignDialog shown = (ZarketingCampaignDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(9001, SharedPreferencesUtil.getIntConfig(app, "zarketing_campaign_config", "zarketing_campaign_resid_", 0));
        assertEquals(1, SharedPreferencesUtil.getIntConfig(app, "zarketing_campaign_config", "zarketing_campaign_dialog_show_total_times_", 0));
        shown.dismiss();

        // Back to the front within the same run: the server is not asked again.
        controller.pause().resume();
        Thread.sleep(300);
        TestProcess.waitFor(() -> true);
        assertEquals(shown, ShadowDialog.getLatestDialog());

        // A new run on the same day: the server is asked, but the day's one showing is used up.
        AppUtils.hasPopedZarketingCampaign = false;
        controller.pause().resume();
        TestProcess.waitFor(() -> AppUtils.hasPopedZarketingCampaign);
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(1, SharedPreferencesUtil.getIntConfig(app, "zarketing_campaign_config", "zarketing_campaign_dialog_show_total_times_", 0));
    }
}
