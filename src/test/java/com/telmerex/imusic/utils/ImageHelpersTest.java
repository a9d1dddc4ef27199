/*
 * Covers NetworkDrawable and BitmapUtils with real pixel data. A URL fetched from the replacement
 * server is reported to a main-looper Handler, the message's what holding the state and obj the
 * drawable, and stored in the image cache under the MD5 of the URL, after which older cache files
 * are trimmed. A local path that does not decode is reported as STATE_ERROR and left in place.
 */
package com.telmerex.imusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.net.NetConfig;
import com.telmerex.net.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import android.os.Environment;

import replacementserver.ReplacementServer;

/**
 * The image helpers: a picture is fetched from the replacement server into the image cache (the
 * cache trimmed oldest first once it passes 10 MiB), cropped to a circle keeping its aspect ratio,
 * and blurred; a local file that is no picture is reported as an error and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelpersTest {

    @Test
    public void aPictureIsFetchedCachedAndTheCacheTrimmedOldestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NetConfig.init(app);
        // The cache path resource is written with sdcard, replaced here by Robolectric's external
        // storage directory so the test looks in the folder the helper writes to.
        File cache = new File(app.getString(R.string.image_cache_path).replaceAll("sdcard", Environment.getExternalStorageDirectory().getPath()));
        cache.mkdirs();
        File[] old = new File[4];
        for (int i = 0; i < old.length; i++) {
            old[i] = new File(cache, "old" + i);
            try (RandomAccessFile f = new RandomAccessFile(old[i], "rw")) {
                // Four 3 MiB files, 12 MiB together, push the cache past its limit on their own.
                f.setLength(3 * 1024 * 1024);
            }
            // Ascending modification times make old0 the oldest and old3 the newest, which fixes
            // the order of removal.
            old[i].setLastModified(1000000L * (i + 1));
        }
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            Object[] got = new Object[2];
            String url = server.url() + "media/1001.jpg";
            NetworkDrawable.getNetworkDrawable(app, url, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    got[0] = msg.what;
                    got[1] = msg.obj;
                }
            });
            // The fetch reports through the Handler asynchronously, so the test polls until a
            // message has arrived.
            LoginServerTest.waitFor(() -> got[0] != null);
            assertEquals(NetworkDrawable.STATE_SURRESS, got[0]);
            assertTrue(((BitmapDrawable) got[1]).getBitmap().getWidth() > 0);
            assertTrue(new File(cache, MD5Util.getMD5String(url)).isFile());
            // 12 MiB of older pictures: the three oldest go (the 8 MiB and more over 4 MiB), the rest stays
            LoginServerTest.waitFor(() -> !old[2].exists());
            assertFalse(old[0].exists());
            assertFalse(old[1].exists());
            assertTrue(old[3].exists());
            assertTrue(new File(cache, MD5Util.getMD5String(url)).isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLocalFileThatIsNoPictureIsReportedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        Object[] got = new Object[1];
        NetworkDrawable.getNetworkDrawable(app, notes.getPath(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.what;
            }
        });
        // Running the main looper's queue delivers the Handler's message before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkDrawable.STATE_ERROR, got[0]);
        assertTrue(notes.isFile());
    }

    @Test
    public void aWidePictureIsCroppedToACircleKeepingItsRatioAndBlurred() {
        Bitmap wide = Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Bitmap circle = BitmapUtils.getCircleBitmap(wide, 100, 100);
        assertEquals(Color.RED, circle.getPixel(50, 50));
        // scaled to the width, so bands above and below stay empty inside the circle
        assertEquals(0, Color.alpha(circle.getPixel(50, 10)));
        // The corner lies outside the circle and is transparent whatever the picture.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));

        Bitmap halves = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(halves).drawRect(0, 0, 100, 200, black);
        Bitmap blurred = BitmapUtils.fastblur(RuntimeEnvironment.getApplication(), halves, 3);
        // The blurred result here is a tenth of the input size: 200 px wide becomes 20.
        assertEquals(20, blurred.getWidth());
        int edge = Color.red(blurred.getPixel(10, 10));
        // x = 10 in the 20 px result is where the black left half meets the white right half, so a
        // red value strictly between 0 and 255 shows the two were mixed.
        assertTrue(edge > 0 && edge < 255);
    }
}
