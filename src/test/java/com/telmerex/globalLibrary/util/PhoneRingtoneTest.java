/*
 * Builds PlayModels and hands them to ServiceManager.setDefaultRing, then reads the system's
 * default ringtone URI back through the content resolver and compares its bytes with the source.
 * The local case uses a generated file and finishes with one idle of the main looper. The online
 * case starts the replacement server, authorises against it, taps the preview dialog's set button
 * and waits for the success toast. setUp grants WRITE_SETTINGS, which changing the system ringtone
 * requires.
 */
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
import android.os.Environment;
import android.os.Looper;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import replacementserver.ReplacementServer;

/**
 * Setting a song as the phone ringtone: a local song, or an online song's ring (get_ring's rings,
 * previewed, then downloaded), goes into MediaStore (on SDK 35 written through its row, as
 * MediaStore chooses the file itself) and becomes the system's ringtone.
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
        // Byte i is the low eight bits of 7·i (byte 40 is 280 − 256 = 24), which gives varied
        // content for the byte-for-byte check.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(song.toPath(), bytes);
        PlayModel local = new PlayModel();
        // In this test musicType 1 goes with a file path in musicUrl; the online test uses 0 with
        // a resource id.
        local.musicType = 1;
        local.musicUrl = song.getAbsolutePath();
        local.musicName = "清晨练习曲";
        local.songerName = "示例歌手甲";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // A one-element array lets the anonymous handler store the message code from inside the
        // handler.
        int[] result = {-1};
        ServiceManager.getInstance().setDefaultRing(host, local, new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                result[0] = msg.what;
            }
        });
        // One idle runs the posted work, after which both the toast and the handler's code are
        // set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("来电铃声设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("the caller is told of success as the class's other results are", 1, result[0]);
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ring);
        assertArrayEquals(bytes, readAll(app.getContentResolver().openInputStream(ring)));
    }

    @Test
    public void anOnlineSongsRingIsDownloadedAndBecomesThePhoneRingtone() throws Exception {
        // a storage card with room for the ring (the app asks for 20 MB free)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 total, free and available blocks are registered for the storage path, enough to
        // pass the app's free-space check.
        ShadowStatFs.registerStats(FileUtils.getStatFsPath(FileUtils.getExternalStoragePath(app)), 100000, 100000, 100000);
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            PlayModel online = new PlayModel();
            online.musicType = 0;
            online.resID = 1001; // the server's data gives this song a ring
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();

            // The handler is null here, so the test watches the toast instead of a result message.
            ServiceManager.getInstance().setDefaultRing(host, online, null);
            // get_ring's ring is previewed, then set
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为来电铃声") != null);
            // Tapping the set button downloads the ring and installs it; the success toast marks
            // the end of that work.
            LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为来电铃声").performClick();
            LoginServerTest.waitFor(() -> "来电铃声设置成功".equals(ShadowToast.getTextOfLatestToast()));

            Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
            assertNotNull(ring);
            // The expected bytes are fetched straight from the server's media path for resource
            // 1001, so the ring's content is not written into the test.
            try (InputStream served = new URL(server.url() + "media/1001.mp3").openStream()) {
                assertArrayEquals(readAll(served), readAll(app.getContentResolver().openInputStream(ring)));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the whole stream into a byte array and closes it through try-with-resources, including
     * streams the caller opened.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[1024];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
        }
        return read.toByteArray();
    }
}
