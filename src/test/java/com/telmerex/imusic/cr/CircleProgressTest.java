/*
 * Checks that setMainProgress clamps the stored value into 0..max, where max starts at 100 and
 * SetMaxProgress can change it.
 */
package com.telmerex.imusic.cr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ring-preview button's progress is a percentage by default and stays within 0..max.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CircleProgressTest {

    @Test
    public void progressIsClampedToTheMaximum() {
        CircleProgress progress = new CircleProgress(RuntimeEnvironment.getApplication());
        progress.setMainProgress(40);
        assertEquals(40, progress.getMainProgress());
        // 150 is above the default maximum of 100 and is stored as 100; -5 below zero is stored as
        // 0.
        progress.setMainProgress(150);
        assertEquals(100, progress.getMainProgress());
        progress.setMainProgress(-5);
        assertEquals(0, progress.getMainProgress());
    }

    @Test
    public void customMaximumIsUsedAndInvalidOneFallsBackTo100() {
        CircleProgress progress = new CircleProgress(RuntimeEnvironment.getApplication());
        // With the maximum at 180, 170 fits and is kept as given.
        progress.SetMaxProgress(180);
        progress.setMainProgress(170);
        assertEquals(170, progress.getMainProgress());
        // A maximum of 0 is not accepted, so the limit falls back to 100 and 170 is cut to 100.
        progress.SetMaxProgress(0);
        progress.setMainProgress(170);
        assertEquals(100, progress.getMainProgress());
    }
}
