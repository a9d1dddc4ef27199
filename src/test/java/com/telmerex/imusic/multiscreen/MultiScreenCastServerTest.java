/*
 * Robolectric tests of the TV-casting screens against a ReplacementServer that each test starts
 * and stops itself in try/finally. One test lists the billboard, binds a box through the dialog
 * the first tap opens, and then casts and pauses the list while checking CtrlPointSDK's last
 * command and status. The other adds, reloads and removes an online TV favourite, resetting
 * MultiSreenFavoriteManager's static state by reflection before each step so every step behaves
 * like a new start. The rows helper counts list rows without headers or footers.
 */
package com.telmerex.imusic.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ctc.mihua.itv.CtrlPointSDK;
import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.service.UserInfoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.time.Duration;

import replacementserver.ReplacementServer;

/**
 * The TV-casting area against the replacement server and the set-top box stand-in: the song
 * billboard is listed, a tap asks to bind the box first, after binding the box's province adds its
 * songs, the list plays on the box and the play button pauses it there; TV favourites are kept for
 * the signed-in user by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MultiScreenCastServerTest {
    /**
     * Set in setUp after TestProcess.restart, so each test sees the restarted application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aBillboardSongIsCastToTheBoundBoxAndPaused() throws Exception {
        // Started inside the test, not in setUp, and stopped in finally, so a failed assertion
        // still frees it.
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            // The app is authorised before the screen is built, so the screen's first requests
            // already go out as an authorised client.
            LoginServerTest.authorise(app);
            MultiScreenMainActivity screen = Robolectric.buildActivity(MultiScreenMainActivity.class).setup().get();
            ListView songs = (ListView) screen.findViewById(R.id.lv_song);
            // Counted without header and footer views; the two rows are the billboard before any
            // box is bound.
            LoginServerTest.waitFor(() -> rows(songs) == 2);

            // With no box bound yet, the tap opens the bind dialog instead of playing.
            songs.performItemClick(null, 0, 0);
            AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(bind);
            ((EditText) shadowOf(bind).getView()).setText("userid=12345678&stbId=976D&provice=gd");
            bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The bind result arrives asynchronously, shown as a toast whose text is waited for.
            LoginServerTest.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
            // the box's province (gd) brings in its own songs
            LoginServerTest.waitFor(() -> rows(songs) == 3);

            // The main looper's clock is moved on 600 ms before each control tap in this test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            songs.performItemClick(null, 0, 0);
            LoginServerTest.waitFor(() -> MultiScreenPlayManager.getInstance().isPlaying());
            // The command as it reached CtrlPointSDK: each contentid entry pairs a projection id
            // with a song id, for example 5001_1001, and all three list songs are sent in list
            // order.
            JSONObject shown = CtrlPointSDK.lastCommand();
            assertEquals("play", shown.getString("cmd"));
            assertEquals("5001_1001,5002_1002,5003_1003", shown.getString("contentid"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Called while playing, so this call pauses, which the box's status and last command
            // must both show.
            MultiScreenPlayManager.getInstance().pauseOrPlay(screen);
            LoginServerTest.waitFor(() -> CtrlPointSDK.mihuaGetStbStatus() == CtrlPointSDK.STB_PAUSED);
            assertEquals("pause", CtrlPointSDK.lastCommand().getString("cmd"));
        } finally {
            server.stop();
        }
    }

    /**
     * Resets the manager's static state, so getInstance returns a newly built manager as after a
     * new start.
     */
    private static MultiSreenFavoriteManager freshFavourites(Application app) throws Exception {
        Field shared = MultiSreenFavoriteManager.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        // A null owner works because the field is static; the next getInstance then builds a new
        // instance.
        shared.set(null, null);
        // A new start also begins with no favourites known until the server's list arrives.
        Field known = MultiSreenFavoriteManager.class.getDeclaredField("favoriteMusicIds");
        // The id list is also static and outlives the instance, so it is cleared by hand;
        // otherwise a fresh manager would still report the old favourites.
        known.setAccessible(true);
        ((java.util.List<?>) known.get(null)).clear();
        return MultiSreenFavoriteManager.getInstance(app);
    }

    @Test
    public void tvFavouritesAreKeptForTheUserByTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
            // A song with projection id 5001 and type 5; hasOnlineFavouriteMusic is checked by
            // that projection id.
            MultiScreenResBase song = new MultiScreenResBase();
            song.screenProjectionId = "5001";
            song.resType = 5;
            song.newSongId = "1001";
            song.resourceId = "1001";
            MultiSreenFavoriteManager favourites = freshFavourites(app);
            // The callback is null; the server's answer is observed only through
            // hasOnlineFavouriteMusic.
            favourites.favoriteOnline(song, null);
            LoginServerTest.waitFor(() -> favourites.hasOnlineFavouriteMusic("5001"));

            // a new start reads them back from the server, and a removal reaches it
            MultiSreenFavoriteManager again = freshFavourites(app);
            // A fresh manager knows nothing until prepareOnlineMusic fetches the user's list from
            // the server.
            again.prepareOnlineMusic();
            LoginServerTest.waitFor(() -> again.hasOnlineFavouriteMusic("5001"));
            // The removal is sent with type 5 and the same song, to the manager that loaded it.
            again.delfavoriteOnline(5, Collections.singletonList(song), null);
            LoginServerTest.waitFor(() -> !again.hasOnlineFavouriteMusic("5001"));
            MultiSreenFavoriteManager last = freshFavourites(app);
            last.prepareOnlineMusic();
            // Absence has no event to wait on, so the looper runs for a second and the check then
            // expects no favourite.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(last.hasOnlineFavouriteMusic("5001"));
        } finally {
            server.stop();
        }
    }

    /**
     * Headers and footers are counted by the adapter as well. For example, an adapter count of 5
     * with one header and one footer gives 3 rows, and a list with no adapter yet gives 0.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
