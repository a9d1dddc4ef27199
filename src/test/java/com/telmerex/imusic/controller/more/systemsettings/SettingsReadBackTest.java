/*
 * Toggles the settings screen's switches and checks each result through SettingManager's getters,
 * then opens a second screen to see the saved states shown. One test flips all seven switches
 * once, in the order of SWITCHES. The other checks that the desktop lyric lock can be turned on
 * only while the desktop lyric is on, and is cleared when it goes off. The teardown resets the
 * Wi-Fi-only and push settings and drops the cached SettingManager instance after each test.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.diy.view.SwitchButton;
import com.telmerex.imusic.service.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

/**
 * Each switch of the settings screen is saved by SettingManager, read back by the code that uses
 * it, and shown as saved when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsReadBackTest {
    /**
     * The getter checks below follow this order by index, Wi-Fi-only at 0 through desktop lyric at
     * 6; reordering it breaks them.
     */
    private static final int[] SWITCHES = {R.id.more_wifi_link_btn, R.id.more_settings_line_control,
            R.id.more_settings_lineout_pause, R.id.more_settings_lock_screen, R.id.more_settings_message_push,
            R.id.more_settings_listen_save, R.id.more_settings_desktop_lrc_enable};

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // Robolectric then reports that the app may draw over other apps, for any code on the
        // screen that asks.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void dropCachedSettings() throws Exception {
        // the Wi-Fi-only and push switches also reach NetConfig and the push SDK: set them back
        SettingManager.getInstance().setNetworkCheck(app, false);
        SettingManager.getInstance().setMessagePushCheck(app, true);
        // SettingManager caches what it read; drop it as a new process would
        Field settings = SettingManager.class.getDeclaredField("instance");
        // setAccessible lets the write go through whatever the field's access modifier; set with a
        // null target works only because the field is static.
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void everySwitchIsSavedAndShownAgain() {
        SettingManager sm = SettingManager.getInstance();
        SysSettingsActivity screen = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        // Holds each switch's state before its tap, so the expected value is its negation whatever
        // the defaults are.
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            SwitchButton sb = (SwitchButton) screen.findViewById(SWITCHES[i]);
            before[i] = sb.isChecked();
            sb.performClick();
        }
        assertEquals(!before[0], sm.getNetworkCheck(app));
        assertEquals(!before[1], sm.getLinecontroCheck(app));
        assertEquals(!before[2], sm.getOutPaseCheck(app));
        assertEquals(!before[3], sm.getLockScreenCheck(app));
        assertEquals(!before[4], sm.getMessagePushCheck(app));
        assertEquals(!before[5], sm.getListensaveCheck(app));
        assertEquals(!before[6], sm.getDesktopLrcOpenCheck(app));
        // the Wi-Fi switch keeps following the switch when tapped again
        ((SwitchButton) screen.findViewById(R.id.more_wifi_link_btn)).performClick();
        // The second tap brings Wi-Fi-only back to its start; the tap after it flips it again, so
        // all seven are inverted when the screen reopens.
        assertEquals(before[0], sm.getNetworkCheck(app));
        ((SwitchButton) screen.findViewById(R.id.more_wifi_link_btn)).performClick();

        SysSettingsActivity again = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            // The new screen shows the saved values, so each switch must show the negation of its
            // first state.
            assertEquals(!before[i], ((SwitchButton) again.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void theDesktopLyricLockNeedsTheDesktopLyricOn() {
        SettingManager sm = SettingManager.getInstance();
        sm.setDesktopLrcOpenCheck(app, false);
        SysSettingsActivity screen = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        SwitchButton lock = (SwitchButton) screen.findViewById(R.id.more_settings_desktop_lrc_lock);
        // Whatever the lock showed, this pair ends on true after at least one change, so a turn-on
        // is tried with the desktop lyric off and must not be saved.
        lock.setChecked(!lock.isChecked());
        lock.setChecked(true);
        assertFalse(sm.getDesktopLrcLockCheck(app));

        ((SwitchButton) screen.findViewById(R.id.more_settings_desktop_lrc_enable)).performClick();
        // With the desktop lyric now on, false then true forces a fresh change to on, which is
        // saved.
        lock.setChecked(false);
        lock.setChecked(true);
        assertTrue(sm.getDesktopLrcLockCheck(app));
        // turning the desktop lyric off clears its lock
        ((SwitchButton) screen.findViewById(R.id.more_settings_desktop_lrc_enable)).performClick();
        assertFalse(sm.getDesktopLrcLockCheck(app));
        assertFalse(lock.isChecked());
    }
}
