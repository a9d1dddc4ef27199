package com.telmerex.globalLibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting a local song as the phone ringtone: the song goes into MediaStore (on SDK 35 written
 * through its row, as MediaStore chooses the file itself) and becomes the system's ringtone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneRingtoneTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    @Test
    public void aLocalSongBecomesThePhoneRingtone() throws Exception {
        File song = new File(app.getCacheDir(), "song.mp3");
        byte[] bytes = new byte[4096];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(song.toPath(), bytes);
        PlayModel local = new PlayModel();
        local.musicType = 1;
        local.musicUrl = song.getAbsolutePath();
        local.musicName = "清晨练习曲";
        local.songerName = "示例歌手甲";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ServiceManager.getInstance().setDefaultRing(host, local, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("来电铃声设置成功", ShadowToast.getTextOfLatestToast());
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ring);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = app.getContentResolver().openInputStream(ring)) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
        }
        assertArrayEquals(bytes, read.toByteArray());
    }
}
