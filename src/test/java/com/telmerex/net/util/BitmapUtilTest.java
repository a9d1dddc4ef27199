/*
 * Checks that BitmapUtil.rescaleBitmap, asked for the size the bitmap already has, returns one
 * that is not recycled and keeps its pixels, and that this result can itself be rescaled to a
 * smaller size.
 */
package com.telmerex.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rescaling gives a drawable bitmap of the asked size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void rescalingToTheSameSizeKeepsABitmapToDraw() {
        int[] pixels = new int[20 * 10];
        java.util.Arrays.fill(pixels, Color.RED);
        Bitmap picture = Bitmap.createBitmap(pixels, 20, 10, Bitmap.Config.ARGB_8888);
        // The target is 20 by 10, the same as the source, so this is the same-size case the test
        // is named for.
        Bitmap same = BitmapUtil.rescaleBitmap(picture, 20, 10);
        assertFalse(same.isRecycled());
        assertEquals(Color.RED, same.getPixel(5, 5));
        assertEquals(10, BitmapUtil.rescaleBitmap(same, 10, 5).getWidth());
    }
}
