/*
 * Robolectric tests of the player screen. Each test puts a song with two timed lyric lines into
 * the shared MusicPlayManager and then builds PlayerActivity, which takes the song from the
 * manager. The first test checks the title and singer labels, and checks that setOffsetTime adds
 * up into the manager's lyric offset. The second test presses and holds the lyric view, moves the
 * main looper past the hold delay, and expects the lyric poster screen to start.
 */
package com.telmerex.imusic.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.diy.LyricShowActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The player page shows the song the player holds and moves its lyrics by the user's offset; a
 * finger held on the lyric opens the lyric poster.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerPageTest {

	@Before
	public void newProcess() throws Exception {
		// Runs before every test, so each test sets its own song into the manager before it builds
		// the page.
		TestProcess.restart();
	}

	@Test
	public void showsTheSongAndShiftsTheLyrics() {
		MusicPlayManager manager = MusicPlayManager.getInstance(RuntimeEnvironment.getApplication());
		PlayModel song = new PlayModel();
		song.musicName = "Song";
		song.songerName = "Singer";
		song.lrc = "[00:01.00]one\n[00:02.00]two";
		// The song has to be in the manager before the activity is built, because the page shows
		// the song the manager holds when it starts.
		manager.setPlayModel(song);

		PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		assertEquals("Song", ((TextView) page.findViewById(R.id.player_song_name)).getText().toString());
		assertEquals("Singer", ((TextView) page.findViewById(R.id.player_singer_name)).getText().toString());

		// Two +500 calls give 1000 and a -500 call brings that to 500. The last call with 0 gives
		// 0, not 500, so zero resets the offset instead of adding nothing.
		page.setOffsetTime(500, false);
		page.setOffsetTime(500, false);
		assertEquals(1000, manager.getPlayModelLrcOffset());
		page.setOffsetTime(-500, false);
		assertEquals(500, manager.getPlayModelLrcOffset());
		page.setOffsetTime(0, false);
		assertEquals(0, manager.getPlayModelLrcOffset());
	}

	@Test
	public void aHeldFingerOnTheLyricOpensThePoster() {
		PlayModel song = new PlayModel();
		song.musicName = "Song";
		song.songerName = "Singer";
		song.lrc = "[00:01.00]one\n[00:02.00]two";
		MusicPlayManager.getInstance(RuntimeEnvironment.getApplication()).setPlayModel(song);
		// visible() attaches the window so the views are laid out; without it the lyric's width
		// and height would be 0 and the touch would land at its corner.
		PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().visible().get();

		page.findViewById(R.id.player_music_img).performClick();
		View lyric = page.findViewById(R.id.lrc_view);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no ACTION_UP, so the finger counts as still held at the
		// centre of the lyric view.
		lyric.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lyric.getWidth() / 2f, lyric.getHeight() / 2f, 0));
		// Moves the paused main looper 800 ms forward, which runs the callbacks posted for that
		// span, including the one that treats the press as held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(LyricShowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
