/*
 * Builds LoadingActivity from different intents after TestProcess.restart, and follows each route
 * by taking the activity it starts and building that in turn. The consent and guide decisions are
 * kept in the imusic shared preferences under flowhint and showGuide. Tests set these flags to
 * skip the first-run steps, or read them to check that a step ran. Dialog buttons are found by
 * their text through findByText, and delayed steps are reached by advancing the main looper's
 * clock through idle. Only the later-run test starts the replacement server.
 */
package com.telmerex.imusic.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The start as Android runs it: the launcher intent opens LoadingActivity, which asks for consent,
 * sets up the network and routes to the guide (first run) or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The current test's application, which Robolectric replaces for each test; it is read after
     * restart so preferences and permissions go to this one.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // The phone-state and storage permissions are granted up front so the loading screen goes
        // on without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string;
     * it returns null when none does, so a caller that clicks the result fails with an exception
     * if the text is missing.
     */
    public static View findByText(View view, String text) {
        // contentEquals compares against the TextView's CharSequence, which may be a styled
        // Spannable rather than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(long seconds) {
        // idle first runs what is due now, then idleFor moves the clock so posts delayed up to the
        // given seconds run as well.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRunAsksConsentShowsGuideThenMainScreen() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
        // With no flowhint stored, the loading screen shows the consent dialog during setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", consent);
        findByText(consent.getWindow().getDecorView(), "同意").performClick();
        // Agreeing stores flowhint as true at once, before any delay has passed.
        assertTrue(SharedPreferencesUtil.getBooleanConfig(app, "imusic", "flowhint", false));
        // Four seconds let the loading screen's delayed routing run.
        idle(4);

        Intent guide = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The first run stores showGuide, which later runs use to skip the guide, and the loading
        // screen finishes itself.
        assertTrue(SharedPreferencesUtil.getBooleanConfig(app, "imusic", "showGuide", false));
        assertTrue(loading.get().isFinishing());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) guideActivity.findViewById(com.fenberen.common.R.id.guide_pager);
        // The enter button is used from the last guide page, so the pager is moved there first;
        // getCount() - 1 is that page's index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guideActivity.findViewById(com.fenberen.common.R.id.guide_enter).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(IMusicMainActivity.class.getName(), main.getComponent().getClassName());

        IMusicMainActivity mainActivity = Robolectric.buildActivity(IMusicMainActivity.class, main).setup().get();
        ViewPager tabs = (ViewPager) mainActivity.findViewById(com.fenberen.common.R.id.main_pager);
        assertEquals(5, tabs.getAdapter().getCount());
        // The database's tables exist from its creation, so the start's clean-up of duplicate downloads ran.
        assertTrue(SharedPreferencesUtil.getBooleanConfig(app, "imusic", "hasFixedDownloadInfoTable", false));
    }

    @Test
    public void laterRunSkipsConsentAndGuideAndAuthorisesAgainstTheServer() throws Exception {
        // The server runs before the loading screen starts so its network set-up has something to
        // reach, and finally stops it for the next test.
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            SharedPreferencesUtil.setConfig(app, "imusic", "flowhint", Boolean.TRUE);
            SharedPreferencesUtil.setConfig(app, "imusic", "showGuide", Boolean.TRUE);
            ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
            // With both flags set, the loading screen shows no consent dialog.
            assertNull(ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Authorisation replies arrive off the main thread, so the loop sleeps and drains the
            // looper up to 40 times, about four seconds, before the assertion.
            for (int i = 0; i < 40 && !NetworkManager.getInstance().isUserAuthorized(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("authorised", NetworkManager.getInstance().isUserAuthorized());
            // The session id the app stored in NetConfig must be one this server issued, which
            // ties the authorisation to this server.
            assertTrue(server.hasSession(NetConfig.getStringConfig(NetConfig.SESSION_ID, null)));
            idle(4);
            // After the delay the start goes to the main screen rather than the guide, because
            // showGuide is set.
            Intent next = shadowOf(loading.get()).getNextStartedActivity();
            assertEquals(IMusicMainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusingConsentStopsTheStart() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
        // Refusing consent finishes the loading screen with nothing started and leaves flowhint
        // unset.
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝").performClick();
        idle(4);
        assertTrue(loading.get().isFinishing());
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.getBooleanConfig(app, "imusic", "flowhint", false));
    }

    @Test
    public void deepLinkActionGoesStraightToMainScreen() {
        SharedPreferencesUtil.setConfig(app, "imusic", "flowhint", Boolean.TRUE);
        // With consent given, an imusic URI with a known action skips the delay: the main screen
        // is started during setup, with no idling needed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imusic://open?action=ksong"));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(IMusicMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isExeAction", false));

        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class, next).setup().get();
        // The ksong action lands on tab index 3 of the main pager.
        assertEquals(3, ((ViewPager) main.findViewById(com.fenberen.common.R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void playOnlineIntentQueuesTheSongsAndOpensTheMainScreen() {
        SharedPreferencesUtil.setConfig(app, "imusic", "flowhint", Boolean.TRUE);
        // Each song is a JSON string; the second one has no singer field.
        Intent intent = new Intent("PLAY_ONLINE").putExtra("songs",
                new String[]{"{\"resId\":5,\"song\":\"Song A\",\"singer\":\"Singer A\"}", "{\"resId\":6,\"song\":\"Song B\"}"});
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        idle(4);
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(IMusicMainActivity.class.getName(), next.getComponent().getClassName());
        // The queue is read from the play manager, so the loading screen must have filled it
        // before handing over to the main screen.
        List<PlayModel> queue = MusicPlayManager.getInstance(app).getPlayList();
        assertEquals(2, queue.size());
        assertEquals(5L, queue.get(0).resID);
        assertEquals("Singer A", queue.get(0).songerName);
        // A song without a singer gets an empty singer name, not null.
        assertEquals("", queue.get(1).songerName);
    }

    @Test
    public void deepLinkWithoutConsentOrWithUnknownActionTakesTheNormalStart() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imusic://open?action=ksong"));
        // Without flowhint the deep link is not followed: nothing is started and the consent
        // dialog is shown instead.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());

        SharedPreferencesUtil.setConfig(app, "imusic", "flowhint", Boolean.TRUE);
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imusic://open?action=nothing"));
        // With consent but an unknown action, the screen neither starts anything during setup nor
        // finishes, leaving it to the normal delayed start.
        loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
    }
}
