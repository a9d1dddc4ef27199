package com.telmerex.imusic.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import replacementserver.ReplacementServer;

/**
 * The cloud music folder of a signed-in user: the token comes from the replacement server, the
 * folder's songs are listed from the account's store there, and "sync to local" downloads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudFolderServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theRootFolderIsListedAndSyncedToLocalMusic() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());

            CloudMainActivity main = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
            LoginServerTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent folder = shadowOf(main).getNextStartedActivity();
            assertEquals(CloudFolderDetailActivity.class.getName(), folder.getComponent().getClassName());

            CloudFolderDetailActivity screen = Robolectric.buildActivity(CloudFolderDetailActivity.class, folder).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.cloud_folderdetail_listview);
            LoginServerTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertNotNull(LaunchTest.findByText(list, "晚风.mp3"));

            screen.findViewById(R.id.cloud_synclocal_layout).performClick();
            File local = new File(FileUtils.getExternalStoragePath(app) + "/" + app.getString(R.string.root_folder) + "/cloud/", "晚风.mp3");
            LoginServerTest.waitFor(() -> local.length() > 1000);
        } finally {
            server.stop();
        }
    }
}
