package com.telmerex.imusic.controller.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * App sizes on the recommendation pages: under 1 MB in KB, otherwise in MB, one decimal.
 */
public class ViewUtilsTest {

    @Test
    public void sizeUnderOneMegabyteIsShownInKilobytes() {
        assertEquals("512.0KB", ViewUtils.getInstance().bytes2kb(512 * 1024));
        assertEquals("0.0KB", ViewUtils.getInstance().bytes2kb(0));
    }

    @Test
    public void sizeFromOneMegabyteIsShownInMegabytes() {
        assertEquals("1.0MB", ViewUtils.getInstance().bytes2kb(1024 * 1024));
        assertEquals("3.5MB", ViewUtils.getInstance().bytes2kb(3 * 1024 * 1024 + 512 * 1024));
    }
}
