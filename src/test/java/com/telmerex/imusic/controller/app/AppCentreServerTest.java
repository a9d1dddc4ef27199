/*
 * Robolectric tests of the recommended-app screens against the ReplacementServer. Each test starts
 * the server, authorises the app, opens the app list, waits for its single entry, and follows a
 * tap on it into the detail screen. The download button is then driven by its label: the first
 * press downloads, and the label turning to 安装 marks the download as finished. A second press then
 * either starts the package installer or, when the saved file has been deleted, drops the download
 * record and shows 下载 again. record() reads the stored download list so the tests can check the
 * record of the listed app.
 */
package com.telmerex.imusic.controller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.service.AppDownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The recommended apps: the list comes from the replacement server, an app's detail opens from it,
 * its package downloads from the server and, once finished, the button hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppCentreServerTest {
    /**
     * The application context. The download list is read through it, and the installer intent is
     * captured from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before each test, because the downloaded package
        // is saved to a file that the test then reads back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the first download record whose resID is 901, the id the tests expect for the
     * server's listed app. Returns null when no record matches.
     */
    private AppDownloadInfo record() {
        List<AppDownloadInfo> list = AppDownloadManager.getInstace().getDownloadList(app);
        // The null check makes a missing list behave like an empty one, so record() returns null
        // instead of throwing.
        for (int i = 0; list != null && i < list.size(); i++) {
            AppDownloadInfo info = list.get(i);
            if (info.resID == 901) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void anAppIsListedDownloadedAndInstalled() throws Exception {
        // The server is stopped in the finally block, so a failed assertion still frees it for the
        // next test.
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            AppMainTabFragment centre = Robolectric.buildActivity(AppMainTabFragment.class).setup().get();
            ListView list = (ListView) centre.findViewById(R.id.app_main_listview);
            // The list fills from the server off the test thread, so the test waits until it holds
            // exactly one entry.
            LoginServerTest.waitFor(() -> list.getAdapter().getCount() == 1);
            assertNotNull(LaunchTest.findByText(list, "示例播放器"));
            // A click with a null view at position 0 fires the list's item listener. The intent
            // that listener starts is then taken and checked.
            list.performItemClick(null, 0, 0);
            Intent detailIntent = shadowOf(centre).getNextStartedActivity();
            assertEquals(AppDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

            // The detail screen is built from the same intent the list started, so it receives
            // that app's extras.
            AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, detailIntent).setup().get();
            assertEquals("示例播放器", ((TextView) detail.findViewById(R.id.appTitle)).getText().toString());
            android.widget.Button button = (android.widget.Button) detail.findViewById(R.id.button_down);
            button.performClick();
            // (reading the download list drops rows whose file is not there yet, so wait on the button)
            TestProcess.waitFor(() -> "安装".contentEquals(button.getText()));
            assertEquals(3, record().state);
            // The record's savePath must name a non-empty file ending in .apk; this path is later
            // compared with the installer's data.
            File apk = new File(record().savePath);
            assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);

            // With the download finished, a second press must start a VIEW intent with the
            // package-archive MIME type and the saved file's path as data. The intent is read from
            // the application's shadow.
            button.performClick();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getPath(), install.getData().getPath());
        } finally {
            server.stop();
        }
    }

    /** A finished download whose package is gone can't install: its record is dropped and the button offers a new download. */
    @Test
    public void aFinishedDownloadWhosePackageIsGoneOffersANewDownload() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            AppMainTabFragment centre = Robolectric.buildActivity(AppMainTabFragment.class).setup().get();
            ListView list = (ListView) centre.findViewById(R.id.app_main_listview);
            LoginServerTest.waitFor(() -> list.getAdapter().getCount() == 1);
            list.performItemClick(null, 0, 0);
            AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
            android.widget.Button button = (android.widget.Button) detail.findViewById(R.id.button_down);
            button.performClick();
            TestProcess.waitFor(() -> "安装".contentEquals(button.getText()));
            // Deleting the saved package leaves a finished record that points to a missing file.
            assertTrue(new File(record().savePath).delete());

            // This time the press finds no file. No installer starts; the label goes back to 下载,
            // and record() finds no entry with resID 901.
            button.performClick();
            assertEquals("下载", button.getText().toString());
            assertNull(record());
        } finally {
            server.stop();
        }
    }
}
