package com.telmerex.imusic.controller;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player page shows the song the player holds and moves its lyrics by the user's offset. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerPageTest {

	@Before
	public void newProcess() throws Exception {
		TestProcess.restart();
	}

	@Test
	public void showsTheSongAndShiftsTheLyrics() {
		MusicPlayManager manager = MusicPlayManager.getInstance(RuntimeEnvironment.getApplication());
		PlayModel song = new PlayModel();
		song.musicName = "Song";
		song.songerName = "Singer";
		song.lrc = "[00:01.00]one\n[00:02.00]two";
		manager.setPlayModel(song);

		PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		assertEquals("Song", ((TextView) page.findViewById(R.id.player_song_name)).getText().toString());
		assertEquals("Singer", ((TextView) page.findViewById(R.id.player_singer_name)).getText().toString());

		page.setOffsetTime(500, false);
		page.setOffsetTime(500, false);
		assertEquals(1000, manager.getPlayModelLrcOffset());
		page.setOffsetTime(-500, false);
		assertEquals(500, manager.getPlayModelLrcOffset());
		page.setOffsetTime(0, false);
		assertEquals(0, manager.getPlayModelLrcOffset());
	}
}
