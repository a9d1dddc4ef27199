/*
 * Gives Robolectric's StorageManager two mounted volumes, then opens the song-save-folder screen.
 * One is a primary emulated volume at the external storage directory, the other a removable one in
 * a folder made under the app's data directory. Choosing the second row and dismissing the warning
 * dialog must store the card's app folder in SettingManager, where FileUtils also reads it as the
 * external storage path. The teardown drops the cached SettingManager instance so the next test
 * reads settings afresh.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The song save folder: with the internal storage and a removable card, choosing the card (after
 * the warning for Android 4.4 and later) makes its app folder the root the downloads use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SongSaveDirTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // Reported as mounted for every test, matching the mounted state given to both volumes
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void dropCachedSettings() throws Exception {
        Field settings = SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void theChosenCardBecomesTheDownloadRoot() {
        // The parent of the cache directory is the app's data directory, so the card folder sits
        // beside cache and can be created inside the test sandbox.
        File card = new File(app.getCacheDir().getParentFile(), "sdcard1");
        card.mkdirs();
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(), "内部存储",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD卡",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsEmulated(false).setIsRemovable(true).build());

        SysSettingsSongSaveDirActivity screen = Robolectric.buildActivity(SysSettingsSongSaveDirActivity.class).setup().get();
        ListView roots = (ListView) screen.findViewById(R.id.more_settings_storage_path_list);
        // Both added volumes are listed: row 0 the internal one, row 1 the card.
        assertEquals(2, roots.getAdapter().getCount());
        roots.performItemClick(null, 1, 1);
        // The choice is checked only after the warning dialog has been confirmed.
        LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();

        // For example, a card at /x/sdcard1 gives /x/sdcard1/Android/data/ followed by the package
        // name.
        String chosen = card.getPath() + "/Android/data/" + app.getPackageName();
        assertEquals(chosen, SettingManager.getInstance().getSongSaveDirStr(app));
        assertEquals(chosen, FileUtils.getExternalStoragePath(app));
    }
}
