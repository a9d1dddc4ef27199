/*
 * Checks that a signed-in user's favourites and play lists are stored by the server per phone
 * number. Each test starts the server, authorises the app, logs one user in and waits until
 * UserInfoManager reports it, then calls FavoriteManager or PlayListManager with a small handler
 * subclass whose volatile fields the test thread polls until a callback sets them. Server state is
 * read back through server.users, both for the logged-in number and for another number that must
 * stay untouched; the server is stopped in finally.
 */
package com.telmerex.imusic.service;

import com.telmerex.imusic.TestProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import replacementserver.ReplacementServer;

/**
 * A signed-in user's favourites and play lists, changed through FavoriteManager and
 * PlayListManager: the server keeps them for that user only, and the app's local copy follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserStateServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the minimal Ring the managers send: id, type and name.
     */
    private static Ring song(long resId, String name) {
        Ring ring = new Ring();
        ring.resId = resId;
        ring.resType = 5;
        ring.resName = name;
        return ring;
    }

    /** The outcome a ServiceResultHandler is told: true on success, false on error. */
    private static class Outcome extends ServiceResultHandler {
        /**
         * Stays null until a callback runs; volatile so the polling test thread sees a write made
         * from the callback's thread.
         */
        volatile Boolean ok;
        volatile String text;

        @Override
        public void onSuccessed(String resultCode, String resultMsg, Object resultObj) {
            text = resultMsg;
            ok = true;
        }

        @Override
        public void onError(String resultCode, String resultMsg, Object resultObj) {
            text = resultMsg;
            ok = false;
        }

        /**
         * Polls until either callback has run, then returns itself so the outcome can be read in
         * the same expression.
         */
        Outcome await() throws Exception {
            LoginServerTest.waitFor(() -> ok != null);
            return this;
        }
    }

    private static class PlayListOutcome extends PlayListManager.PlayListHandler {
        volatile Boolean ok;
        volatile Object result;

        PlayListOutcome() {
            // Callbacks are delivered through the main looper.
            super(Looper.getMainLooper());
        }

        @Override
        public void onSuccessed(Object result, String info) {
            this.result = result;
            ok = true;
        }

        @Override
        public void onError(Object result, String info) {
            ok = false;
        }

        /**
         * A cancel counts as failure, so await also ends on it.
         */
        @Override
        public void onCanceled(Object result, String info) {
            ok = false;
        }

        PlayListOutcome await() throws Exception {
            LoginServerTest.waitFor(() -> ok != null);
            return this;
        }
    }

    @Test
    public void favouritesAreKeptPerUser() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());

            FavoriteManager favourites = FavoriteManager.getInstance(app);
            PlayModel model = DataConverter.RingToPlayModule(song(1001, "清晨练习曲"), 0, false);
            // The double-brace subclass calls favoritePlayModel with itself as handler while it is
            // being built, then awaits the result.
            assertTrue(new Outcome() {{ favourites.favoritePlayModel(model, this); }}.await().ok);
            // User 1 already had 1003 and 1001 is added after it; user 2's list stays empty.
            assertEquals(Arrays.asList(1001L, 1003L), server.users.favouriteIds("13900000001"));
            assertEquals(Collections.emptyList(), server.users.favouriteIds("13900000002"));
            assertTrue(favourites.hasOnlineFavourite(1001));

            assertTrue(new Outcome() {{ favourites.delFavorite(model, this); }}.await().ok);
            assertEquals(Arrays.asList(1003L), server.users.favouriteIds("13900000001"));
            // Deleting a favourite that is already gone fails, and the handler gets the server's
            // message.
            Outcome again = new Outcome() {{ favourites.delFavorite(model, this); }}.await();
            assertEquals(false, again.ok);
            assertEquals("没有收藏过", again.text);
        } finally {
            server.stop();
        }
    }

    @Test
    public void playListsAreCreatedFilledAndDeletedForTheUser() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());

            PlayList list = new PlayList();
            list.resName = "跑步";
            list.childrens = new ArrayList<ResBase>(Arrays.asList(song(1001, "清晨练习曲")));
            PlayListOutcome issued = new PlayListOutcome();
            // Creates the list with its one song in childrens; on success the created list, with
            // an id the server assigned, is the handler's result.
            PlayListManager.getInstacne(app).issueMyPlayList(list, false, issued);
            assertTrue(issued.await().ok);
            PlayList created = (PlayList) issued.result;
            assertTrue(created.resId > 0);
            assertEquals("跑步", created.resName);
            assertEquals(Arrays.asList("跑步"), server.users.playlistNames("13900000002"));
            assertEquals(Collections.emptyList(), server.users.playlistNames("13900000001"));

            PlayListOutcome added = new PlayListOutcome();
            // The second song is added to the list by the id the server returned.
            PlayListManager.getInstacne(app).addMusicToMyPlayList(created, song(1002, "清晨小夜曲"), added);
            assertTrue(added.await().ok);

            PlayListOutcome second = new PlayListOutcome();
            // The same PlayList object, and so the same name, is issued again for the same user.
            PlayListManager.getInstacne(app).issueMyPlayList(list, true, second);
            assertEquals("the same name twice is refused", false, second.await().ok);

            PlayListOutcome deleted = new PlayListOutcome();
            // Deleting by the server's id leaves user 2 with no lists at all.
            PlayListManager.getInstacne(app).deleteMyPlayList(created.resId, false, deleted);
            assertTrue(deleted.await().ok);
            assertEquals(Collections.emptyList(), server.users.playlistNames("13900000002"));
        } finally {
            server.stop();
        }
    }
}
