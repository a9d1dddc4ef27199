/*
 * Drives the settings screen's update check against a local replacement server and follows it to
 * the installer. After login, tapping the update entry must raise a dialog with the newer
 * version's note and no cancel button; confirming starts UpdateService with the package URL, and
 * once the download ends an ACTION_VIEW intent for the APK file is started. The test polls for the
 * dialog and the installer because neither appears synchronously.
 */
package com.telmerex.imusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.more.systemsettings.SysSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import replacementserver.ReplacementServer;

/**
 * The app's self-update from the settings screen: the replacement server names a newer, forced
 * version, the dialog offers it without a cancel button, the package downloads from the server
 * and the installer is opened on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppUpdateServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from restarted process state, and external storage is reported mounted
        // so code that checks it before writing the package finds it available.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aForcedUpdateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            SysSettingsActivity screen = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
            screen.findViewById(R.id.settings_update_version).performClick();
            // Waits until a dialog is up and actually shows the note for the newer version before
            // touching its buttons.
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2.0版：新的播放页") != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            View content = offer.getWindow().getDecorView();
            // No cancel button, because the version the server names is forced.
            assertNull(LaunchTest.findByText(content, "取消"));
            // Clearing the recorded services makes the next one read below the service started by
            // confirming.
            shadowOf(app).clearStartedServices();
            LaunchTest.findByText(content, "确定").performClick();

            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals(server.url() + "files/imusic-2.0.apk", download.getStringExtra("downUrl"));
            // The installer is opened only after the download completes, so the test polls for the
            // started activity.
            LoginServerTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertTrue(apk.length() > 0);
            // The opened file is the very path handed to UpdateService, so download and installer
            // agree on where the APK lives.
            assertEquals(download.getStringExtra("path"), apk.getPath());
        } finally {
            server.stop();
        }
    }
}
