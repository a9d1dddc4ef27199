/*
 * Checks MusicPlayManager's play queue: a test saves a queue with savePlayModelList, waits until
 * the database holds it, then changes it with addToNextPlay or removePlaySong and reads
 * getPlayList back as a list of resIDs. The current song is whichever model was saved with
 * isPlaying set, and the last test restarts the process to check that the saved queue is loaded
 * again.
 */
package com.telmerex.imusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.PlayModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The play queue's rules: where "play next" puts a song, removal, and the queue kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayQueueTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
	}

	private static PlayModel song(long resId, boolean playing) {
		PlayModel song = new PlayModel();
		song.resID = resId;
		song.type = 5;
		song.musicName = "song " + resId;
		song.isPlaying = playing;
		return song;
	}

	/**
	 * Reduces a queue to its ids so its order can be compared with a list literal.
	 */
	private static List<Long> ids(List<PlayModel> queue) {
		List<Long> ids = new ArrayList<Long>();
		for (PlayModel model : queue) {
			ids.add(model.resID);
		}
		return ids;
	}

	/**
	 * Marks the second id as playing, so queueOf(1, 2, 3, 4) makes 2 the current song; the count
	 * waited for is of rows with isRadio=0, which must equal the number of ids.
	 */
	private MusicPlayManager queueOf(long... resIds) throws InterruptedException {
		MusicPlayManager manager = MusicPlayManager.getInstance(app);
		List<PlayModel> queue = new ArrayList<PlayModel>();
		for (int i = 0; i < resIds.length; i++) {
			queue.add(song(resIds[i], i == 1));
		}
		manager.savePlayModelList(queue, true);
		// The queue is written to the database on a thread of its own.
		DefaultDAO dao = new DefaultDAO(app);
		TestProcess.waitFor(() -> dao.queryCount(PlayModel.class, true, "isRadio=0", null, null) == resIds.length);
		return manager;
	}

	@Test
	public void playNextGoesRightAfterTheCurrentSongAndMovesAQueuedOne() throws Exception {
		MusicPlayManager manager = queueOf(1, 2, 3, 4);
		assertEquals(2L, manager.getPlayModel().resID);
		// With 2 current, song 9 goes in at index 2, giving 1, 2, 9, 3, 4.
		manager.addToNextPlay(song(9, false));
		assertEquals(List.of(1L, 2L, 9L, 3L, 4L), ids(manager.getPlayList()));
		// A song already queued moves instead of being added twice.
		manager.addToNextPlay(song(4, false));
		// Song 4 leaves the end and goes right after 2, pushing 9 back: 1, 2, 4, 9, 3, still five
		// songs.
		assertEquals(List.of(1L, 2L, 4L, 9L, 3L), ids(manager.getPlayList()));
	}

	@Test
	public void removingSongsAndTheLastOneEmptiesTheQueue() throws Exception {
		MusicPlayManager manager = queueOf(1, 2, 3);
		// Index 2 is song 3, which is not the current one.
		manager.removePlaySong(manager.getPlayList().get(2));
		assertEquals(List.of(1L, 2L), ids(manager.getPlayList()));

		// With a single id no song is marked playing; removing it still leaves the list empty.
		manager = queueOf(7);
		manager.removePlaySong(manager.getPlayList().get(0));
		assertTrue(manager.getPlayList().isEmpty());
	}

	@Test
	public void aSongIsRemovedFromAQueueWithNoCurrentSong() throws Exception {
		// No song is marked playing here, so removal must work without a current song; removing
		// the middle one leaves 1 and 3.
		MusicPlayManager manager = MusicPlayManager.getInstance(app);
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1, false));
		queue.add(song(2, false));
		queue.add(song(3, false));
		manager.savePlayModelList(queue, true);
		DefaultDAO dao = new DefaultDAO(app);
		TestProcess.waitFor(() -> dao.queryCount(PlayModel.class, true, "isRadio=0", null, null) == 3);
		manager.removePlaySong(manager.getPlayList().get(1));
		assertEquals(List.of(1L, 3L), ids(manager.getPlayList()));
	}

	@Test
	public void theQueueIsThereAgainAfterARestart() throws Exception {
		// queueOf returns only once the rows are written, so the restart finds all three in order.
		queueOf(1, 2, 3);
		TestProcess.restart();
		assertEquals(List.of(1L, 2L, 3L), ids(MusicPlayManager.getInstance(app).getPlayList()));
	}
}
