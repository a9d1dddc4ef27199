/*
 * Grants overlay permission and reports another package's activity as the top task, so the app
 * looks like it is in the background. Each test then sets the desktop-lyric settings, sets a
 * playing song, and runs SleepTimingSet through setup, pause and stop. The tests check the next
 * started service and the views added through the window manager shadow. After each test,
 * SettingManager's singleton is cleared by reflection.
 */
package com.telmerex.imusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.more.SleepTimingSet;
import com.telmerex.imusic.controller.playerpage.lrc.GradientLyricView;
import com.telmerex.imusic.model.PlayModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Desktop lyrics: when the app goes to the background with the setting on, a screen's onStop
 * starts DeskLrcService, which floats the playing song's lyric over other apps (locked against
 * touches when the lock setting is on); with the setting off nothing starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeskLrcServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // Without overlay permission the service could not add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        // The running-task list holds only an activity from another package, which is what counts
        // as the app being in the background.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
    }

    @After
    public void dropCachedSettings() throws Exception {
        // SettingManager caches what it read; drop it as a new process would
        Field settings = SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        // The receiver argument is ignored for a static field, so null just clears the cached
        // singleton.
        settings.set(null, null);
    }

    @Test
    public void goingToTheBackgroundFloatsTheLockedLyric() {
        SettingManager.getInstance().setDesktopLrcOpenCheck(app, true);
        SettingManager.getInstance().setDesktopLrcLockCheck(app, true);
        PlayModel song = new PlayModel();
        song.musicName = "清晨练习曲";
        // Two timed lyric lines. The test later checks that the second one was parsed.
        song.lrc = "[00:01.00]第一句\n[00:05.00]第二句";
        MusicPlayManager.getInstance(app).setPlayModel(song);
        // SleepTimingSet serves as an ordinary screen here, since the onStop of a screen is what
        // starts the service.
        Robolectric.buildActivity(SleepTimingSet.class).setup().pause().stop();
        // Runs the posted work so the service start and its window are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DeskLrcService.class.getName(), started.getComponent().getClassName());
        GradientLyricView floating = null;
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Keeps the last GradientLyricView among the views added to the window manager.
        for (View view : windows.getViews()) {
            if (view instanceof GradientLyricView) {
                floating = (GradientLyricView) view;
            }
        }
        assertNotNull(floating);
        assertTrue(floating.getLyricParser().getAllLyric().contains("第二句"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        // With the lock setting on, the window must carry FLAG_NOT_TOUCHABLE so touches pass
        // through to the app below.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    @Test
    public void withTheSettingOffNothingFloats() {
        SettingManager.getInstance().setDesktopLrcOpenCheck(app, false);
        Robolectric.buildActivity(SleepTimingSet.class).setup().pause().stop();
        // With the setting off, going to the background must start no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
