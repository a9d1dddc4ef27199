package com.telmerex.imusic.controller.more.systemsettings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

import java.lang.reflect.Field;

/**
 * The sound-quality screens: the qualities come from the replacement server (the members' one left
 * out for a non-member), and the one picked is saved where the player and the downloads read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QualitySettingsServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void dropCachedSettings() throws Exception {
        // SettingManager caches what it read; drop it as a new process would
        Field settings = SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void theOfferedQualitiesArePickedAndSaved() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            SysSettingsOnlineQualityActivity online = Robolectric.buildActivity(SysSettingsOnlineQualityActivity.class).setup().get();
            ListView rows = (ListView) online.findViewById(R.id.list_view_just);
            // a title and three qualities for mobile data, the same for Wi-Fi
            LoginServerTest.waitFor(() -> rows.getAdapter().getCount() == 8);
            rows.getAdapter().getView(7, null, rows).performClick();
            assertEquals(1, SettingManager.getInstance().getWifiListenSoundQuality(app));
            rows.getAdapter().getView(1, null, rows).performClick();
            assertEquals(3, SettingManager.getInstance().getMobListenSoundQuality(app));

            SysSettingsDownloadQualityActivity download = Robolectric.buildActivity(SysSettingsDownloadQualityActivity.class).setup().get();
            ListView downloads = (ListView) download.findViewById(R.id.list_view_just);
            LoginServerTest.waitFor(() -> downloads.getAdapter().getCount() == 3);
            downloads.getAdapter().getView(2, null, downloads).performClick();
            assertEquals(2, SettingManager.getInstance().getDownloadSoundQuality(app));
        } finally {
            server.stop();
        }
    }
}
