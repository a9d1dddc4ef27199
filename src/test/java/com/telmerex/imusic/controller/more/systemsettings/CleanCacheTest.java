/*
 * Plants three files of known size in the image, loading-picture and music cache folders, opens
 * the settings screen and taps the clean-cache entry. The dialog it shows is read through its
 * window's decor view. The sizes shown are compared with FileUtils' own formatting, the image box
 * is ticked and the music box unticked, and the confirm button is tapped. Deletion runs off the
 * test thread, so the test polls until both image kinds are gone before checking that the music
 * file is left.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Clearing the caches from the settings screen: the dialog shows the sizes (images with the
 * loading pictures, music), and only the ticked kinds are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CleanCacheTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, so the file's length is
     * exactly size; try-with-resources closes the stream before the file is returned.
     */
    private static File write(String dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void theTickedImagesAndLoadingPicturesGoTheMusicStays() throws Exception {
        File image = write(FileUtils.getImageCachePath(app), "cover.jpg", 2048);
        File loading = write(FileUtils.getLoadingPicDirPath(app), "splash.jpg", 1024);
        File music = write(FileUtils.getMusicCachePath(app), "1001.mp3", 4096);
        SysSettingsActivity screen = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();

        screen.findViewById(R.id.settings_clean_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // Images and loading pictures are summed: 2048 + 1024 = 3072. Formatting through
        // getFileSizeString keeps the test free of the unit text.
        assertEquals(FileUtils.getFileSizeString(3072), ((TextView) content.findViewById(R.id.cache_image_size)).getText().toString());
        assertEquals(FileUtils.getFileSizeString(4096), ((TextView) content.findViewById(R.id.cache_music_size)).getText().toString());
        ((IconCheckBox) content.findViewById(R.id.cache_image_checkbox)).setChecking(true);
        ((IconCheckBox) content.findViewById(R.id.cache_music_checkbox)).setChecking(false);
        LaunchTest.findByText(content, "确定").performClick();

        // The worker deletes the images, then the loading pictures.
        LoginServerTest.waitFor(() -> !image.exists() && !loading.exists());
        assertFalse(loading.exists());
        // The unticked music file, 4096 bytes, must survive.
        assertTrue(music.exists());
    }
}
