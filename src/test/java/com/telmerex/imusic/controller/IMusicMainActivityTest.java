/*
 * Drives the main screen in Robolectric after each test's process state is reset by
 * TestProcess.restart. Menu entries are clicked by position, and the result is read either as the
 * next started activity or as the fragment in the main container. Two tests start the replacement
 * server through TestProcess.startAuthorised before building screens, so sign-in and the push
 * start can reach it. The other tests build the screen with no server at all.
 */
package com.telmerex.imusic.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.igexin.sdk.PushManager;
import com.telmerex.olcmd.receiver.PushGetuiReceiver;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.homeview.UserInfoFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.registerlogin.JumpLogin;
import com.telmerex.imusic.controller.fragment.DownloadedFragment;
import com.telmerex.imusic.controller.fragment.ListenHistoryTabFragment;
import com.telmerex.imusic.controller.fragment.SearchFragment;
import com.telmerex.imusic.controller.localmusic.scan.ScanActivity;
import com.telmerex.imusic.controller.more.systemsettings.SysSettingsActivity;
import com.telmerex.iting.musiclib.Activity_PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import replacementserver.ReplacementServer;

/**
 * The main screen: its side menu opens the other functions and the my-music pages, search opens over the tabs and back
 * closes it, and the album route of a push message opens the album page.
 */
@RunWith(RobolectricTestRunner.class)
public class IMusicMainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, since Robolectric keeps the app's static singletons, listeners
        // and handlers across tests; without it a screen or DAO context of an earlier test could
        // answer this test's events.
        TestProcess.restart();
    }

    private static Fragment page(IMusicMainActivity main) {
        // Fragment transactions are committed on the main looper, so the queue is drained before
        // the container is read; null means no page is shown over the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Opens the main screen, taps an entry of its side menu and returns the screen it starts. */
    public static Intent openFromMenu(int position) {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, position, position);
        // Only the first activity the click started is taken; the assertion fails if the entry
        // opened a page inside the screen instead of starting one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void menuOpensTheFunctionScreens() {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.main_menu_list);
        // The test depends on the menu's item order: position 0 is settings, and positions 10 to
        // 12 are local music, downloads and history.
        menu.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SysSettingsActivity.class.getName(), next.getComponent().getClassName());
        // My music: with no local songs yet, local music starts a scan; downloads and history open over the tabs.
        menu.performItemClick(null, 10, 10);
        // Each getNextStartedActivity call removes the entry it returns, so the settings start
        // read above does not show up again here.
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 11, 11);
        // Downloads and history replace each other in the same container, and page() drains the
        // looper so each replacement is visible before the check.
        assertTrue(page(main) instanceof DownloadedFragment);
        menu.performItemClick(null, 12, 12);
        assertTrue(page(main) instanceof ListenHistoryTabFragment);
    }

    /** Signed out the account row leads to the login; signed in it shows the name and opens the user's own page. */
    @Test
    public void accountRowLogsInShowsTheNameAndOpensTheUserPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server runs before the screen is built so the sign-in below gets answers, and
        // finally stops it even when an assertion fails.
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
            TextView account = (TextView) main.findViewById(R.id.main_menu_account);
            // The row's text is compared with the exact signed-out label, so a change of that
            // wording in the app fails this test.
            assertEquals("登录", account.getText().toString());
            account.performClick();
            // The tap starts JumpLogin, which in turn starts LoginActivity; each is built from the
            // intent the screen before it started, as Android would hand it on.
            JumpLogin jump = Robolectric.buildActivity(JumpLogin.class, shadowOf(main).getNextStartedActivity()).setup().get();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(jump).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.login_number)).setText("13900000001");
            ((EditText) login.findViewById(R.id.login_pwd)).setText("secret1");
            login.findViewById(R.id.login_sure).performClick();
            // The login reply arrives on another thread, so waitFor pumps the main looper until
            // the row shows the name the server returns for this account.
            TestProcess.waitFor(() -> "示例用户甲".equals(account.getText().toString()));

            // Signed in, the same tap now starts FullActivity hosting the user's page instead of
            // the login.
            account.performClick();
            FullActivity page = Robolectric.buildActivity(FullActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Drains the looper so the fragment the page adds is attached before it is read as the
            // first fragment.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment user = page.getSupportFragmentManager().getFragments().get(0);
            assertTrue(user instanceof UserInfoFragment);
            // 30001 is the member id the server gives this account; the page must receive it as
            // its memberId argument.
            assertEquals("30001", user.getArguments().getString("memberId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void searchOpensOverTheTabsAndBackClosesIt() {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        main.findViewById(R.id.main_search_btn).performClick();
        assertTrue(page(main) instanceof SearchFragment);
        // The back key goes through onKeyUp, which returns true when the screen consumed it; the
        // empty container afterwards shows back closed search rather than leaving the screen.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(page(main));
    }

    @Test
    public void albumRouteOpensTheAlbumPage() {
        // The route reads albumId from this intent and hands it to the album page as its resid
        // argument, so 42 must come back under that key.
        Intent intent = new Intent("action_goto_album").putExtra("albumId", 42L).putExtra("name", "Album");
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class, intent).setup().get();
        Fragment album = page(main);
        assertTrue(album instanceof Activity_PlayList);
        assertEquals(42L, album.getArguments().getLong("resid"));
    }

    /** A screen rebuilt (e.g. on rotation) keeps the page the route opened and does not run the route again. */
    @Test
    public void aRecreatedScreenKeepsOneAlbumPage() {
        Intent intent = new Intent("action_goto_album").putExtra("albumId", 42L).putExtra("name", "Album");
        ActivityController<IMusicMainActivity> controller = Robolectric.buildActivity(IMusicMainActivity.class, intent).setup();
        assertTrue(page(controller.get()) instanceof Activity_PlayList);
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would, while the intent still carries the album action.
        controller.recreate();
        assertTrue(page(controller.get()) instanceof Activity_PlayList);
        // A single child in the container shows the restored page was not joined by a second one
        // from running the route again.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.main_fragment_container)).getChildCount());
    }

    @Test
    public void pushToAColdAppOpensWhatItNamesThroughTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting authorised also stores the consent and guide flags, so the loading screen built
        // below routes straight on.
        TestProcess.startAuthorised(app);
        // Not in front: the receiver hands the payload to the loading screen, which opens the main screen with it.
        PushManager.getInstance().deliver(app, PushGetuiReceiver.class, "t", "m", "{\"push_type\":3,\"ids\":\"1003,1005\"}".getBytes());
        // Drains the main looper so anything the delivery posted has run before the application's
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent loading = shadowOf(app).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // Three seconds of main-looper time let the loading screen's delayed hand-over to the main
        // screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // A task list with the main screen at top and base is given to the activity manager, so
        // code that checks the running tasks sees the app as already open when the main screen
        // handles the payload.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, IMusicMainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(IMusicMainActivity.class, toMain).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The payload's push_type 3 with its ids leads the main screen to start PlayerActivity
        // carrying the same ids string.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1003,1005", player.getStringExtra("ids"));
    }
}
