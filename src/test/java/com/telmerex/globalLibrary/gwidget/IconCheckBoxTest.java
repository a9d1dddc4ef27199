/*
 * Drives an IconCheckBox in a Robolectric activity and records each checkedChanged callback in a
 * list, whose text is compared after each step.
 */
package com.telmerex.globalLibrary.gwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap toggles the box and tells the listener; setChecking changes it quietly unless asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IconCheckBoxTest {

    @Test
    public void tapTogglesAndNotifiesWhileSetCheckingIsQuiet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconCheckBox box = new IconCheckBox(activity, null);
        final List<Boolean> told = new ArrayList<Boolean>();
        box.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            @Override
            public void checkedChanged(IconCheckBox checkBox, boolean isChecked) {
                told.add(isChecked);
            }
        });

        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("[true]", told.toString());

        // The one-argument setChecking changes the state without a callback.
        box.setChecking(false);
        assertFalse(box.isChecked());
        // The second argument decides whether the listener is told: false leaves the list at
        // [true], while the later call with true appends false.
        box.setChecking(true, false);
        assertEquals("[true]", told.toString());
        box.setChecking(false, true);
        assertEquals("[true, false]", told.toString());
    }
}
