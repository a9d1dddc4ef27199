/*
 * Robolectric test of the audiobook player screen against an authorised ReplacementServer, with a
 * signed-in user. An album fragment is added to the main screen and a track is tapped to start
 * MusicPlayManager; the player screen built after that reads its state from the same manager. Play
 * and pause, next, previous, the queue screen and the favourite button are then driven in turn.
 * The test waits on the manager's play model and on private fields read by reflection, and ends by
 * checking the favourite kept on the server.
 */
package com.telmerex.imusic.o2ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginUtils;

import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.ximalaya.XimalayaPlayListFragment;
import com.telmerex.music.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The audiobook player screen over a Ximalaya album's queue: it shows the playing track, pauses and
 * resumes, goes to the next and previous track, opens the queue, and favourites the album for the
 * signed-in user on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudiobookPlayerServerTest {
    /**
     * Read when signing in and when getting the MusicPlayManager instance.
     */
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = TestProcess.startAuthorised(app);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the activities built with Robolectric are not closed.
        server.stop();
    }

    /**
     * Walks up from the runtime class, so a field declared in a superclass is found too. The first
     * class declaring the name wins, and a name no class declares throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // the superclass may declare it
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static String playing(MusicPlayManager player) {
        // Null while nothing is loaded, so equals checks against it just stay false.
        return player.getPlayModel() == null ? null : player.getPlayModel().musicName;
    }

    @Test
    public void playerControlsTheAlbumQueue() throws Exception {
        // The callback sets the array slot; null means not answered yet, so the wait ends on
        // either result, and the result must be true.
        Boolean[] signedIn = new Boolean[1];
        LoginUtils.login(app, "13900000001", "secret1", ok -> signedIn[0] = ok);
        TestProcess.waitFor(() -> signedIn[0] != null);
        assertTrue(signedIn[0]);
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        XimalayaPlayListFragment album = new XimalayaPlayListFragment();
        Bundle args = new Bundle();
        // The album id 502 is what the server later keeps as the favourite.
        args.putLong("albumId", 502);
        args.putString("albumTitle", "晚间小说连播");
        args.putLong("albumTrackCount", 12);
        album.setArguments(args);
        // The album fragment is added to the main screen, and the idle below runs that transaction
        // before the wait.
        main.addFragment(album);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is read by reflection and may not exist yet, so any exception counts as not
        // ready; the wait ends once all 12 tracks are loaded.
        TestProcess.waitFor(() -> {
            try {
                return ((List<?>) field(album, "playModels")).size() == 12;
            } catch (Exception e) {
                return false;
            }
        });
        ((ListView) field(album, "listView")).performItemClick(null, 1, 0);
        final MusicPlayManager player = MusicPlayManager.getInstance(app);
        TestProcess.waitFor(() -> player.getPlayStatus() == Status.started);

        // Built only after playback started, so the screen shows the current track straight away.
        O2XimalayaFmPlayerActivity screen = Robolectric.buildActivity(O2XimalayaFmPlayerActivity.class).setup().get();
        assertEquals("晚间小说 第12回", ((TextView) screen.findViewById(R.id.fm_songname_textview)).getText().toString());
        assertEquals("喜马拉雅", ((TextView) screen.findViewById(R.id.fm_singer_textview)).getText().toString());

        screen.findViewById(R.id.fm_play_pause).performClick();
        // Pausing is checked without waiting, while resuming is waited for below.
        assertEquals(Status.paused, player.getPlayStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.fm_play_pause).performClick();
        TestProcess.waitFor(() -> player.getPlayStatus() == Status.started);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.fm_next_btn).performClick();
        // The manager is waited on first and then the label, which may update a little later.
        TestProcess.waitFor(() -> "晚间小说 第11回".equals(playing(player)));
        TestProcess.waitFor(() -> "晚间小说 第11回".equals(((TextView) screen.findViewById(R.id.fm_songname_textview)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.fm_previous_btn).performClick();
        TestProcess.waitFor(() -> "晚间小说 第12回".equals(playing(player)));

        // The queue opens over the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.fm_program_btn).performClick();
        // The queue is a FullActivity started by the player screen, whose intent is consumed here.
        Intent queue = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the queue opens", queue);
        FullActivity queueScreen = Robolectric.buildActivity(FullActivity.class, queue).setup().get();
        O2XimalayaPlayListFragment queueList = null;
        // The loop keeps the last matching fragment, not the first.
        for (android.support.v4.app.Fragment fragment : queueScreen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof O2XimalayaPlayListFragment) {
                queueList = (O2XimalayaPlayListFragment) fragment;
            }
        }
        assertNotNull("the queue's list", queueList);
        ListView rows = (ListView) field(queueList, "mListView");
        assertEquals(12, rows.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Rows run from 第12回 downward, so row 3 is 12 − 3 = 第9回.
        rows.getAdapter().getView(3, null, rows).performClick();
        TestProcess.waitFor(() -> "晚间小说 第9回".equals(playing(player)));
        // The queue screen is finished so the favourite step works on the player screen alone.
        queueScreen.finish();

        // The favourite is the album's, kept on the server for the signed-in user.
        TestProcess.waitFor(() -> {
            try {
                return Boolean.TRUE.equals(field(screen, "isLoadFav"));
            } catch (Exception e) {
                return false;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(R.id.fm_fav_btn).performClick();
        TestProcess.waitFor(() -> screen.findViewById(R.id.fm_fav_btn).isSelected());
        // The server keeps the album's id, not a track's, as the user's only favourite.
        assertEquals(Collections.singletonList("502"), server.audiobook.favouriteShows("13900000001"));
    }
}
