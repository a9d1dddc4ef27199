package com.telmerex.imusic.controller.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import replacementserver.ReplacementServer;

/**
 * The skin list: the start's InformationService stores the skins the replacement server lists,
 * the skin screen (from the side menu) shows them beside the built-in one, tapping one downloads
 * its file (a resource package), tapping it again makes the skin loader take its colours and
 * remember it, and the built-in skin restores the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SkinListServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aListedSkinIsShownDownloadedAppliedAndRestored() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            // The skin entry of the main screen's side menu; the start's information service stores the server's skins.
            IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
            SkinListActivity[] screen = new SkinListActivity[1];
            LoginServerTest.waitFor(() -> {
                ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 5, 5);
                screen[0] = Robolectric.buildActivity(SkinListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
                return ((ListView) screen[0].findViewById(R.id.collect_list)).getAdapter().getCount() == 2;
            });
            ListView list = (ListView) screen[0].findViewById(R.id.collect_list);
            assertNotNull(LaunchTest.findByText(list, "夜色"));
            assertNotNull(LaunchTest.findByText(list, "未下载"));

            list.performItemClick(null, 1, 1);
            TestProcess.waitFor(() -> LaunchTest.findByText(list, "已下载") != null);
            File skin = new File(FileUtils.getSkinPath(app), "夜色.skin");
            assertTrue(skin.length() > 0);

            int titleBar = R.color.iting_v2_title_bar_color;
            list.performItemClick(null, 1, 1);
            TestProcess.waitFor(() -> SkinConfig.isDownloadSkin(app));
            assertEquals(skin, new File(SkinConfig.getCustomSkinPath(app)));
            assertEquals(0xFF263238, SkinManager.getInstance().getColor(titleBar));
            list.performItemClick(null, 0, 0);
            assertEquals(app.getResources().getColor(titleBar), SkinManager.getInstance().getColor(titleBar));
        } finally {
            server.stop();
        }
    }
}
