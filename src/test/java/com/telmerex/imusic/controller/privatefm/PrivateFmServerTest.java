package com.telmerex.imusic.controller.privatefm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.iting.musiclib.OnMrlEntryClickListener;
import com.telmerex.music.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import replacementserver.ReplacementServer;

/**
 * The private FM screen against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivateFmServerTest {
	private Application app;
	private ReplacementServer server;
	private IMusicMainActivity main;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void openedAgainWhilePausedItKeepsThePausedSong() throws Exception {
		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_PRIVATE_FM).onClick(null);
		Intent opened = shadowOf(main).getNextStartedActivity();
		PrivateFmActivity fm = Robolectric.buildActivity(PrivateFmActivity.class, opened).setup().get();
		final MusicPlayManager player = MusicPlayManager.getInstance(app);
		TestProcess.waitFor(() -> player.getPlayStatus() == Status.started && player.getPlayModel().resID == 1001);
		fm.findViewById(R.id.private_fm_play_btn).performClick();
		TestProcess.waitFor(() -> player.getPlayStatus() == Status.paused);
		fm.findViewById(R.id.private_fm_back_btn).performClick();

		PrivateFmActivity again = Robolectric.buildActivity(PrivateFmActivity.class, opened).setup().get();
		// Time enough for a fresh batch to be fetched and started.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(100);
		}
		assertEquals(Status.paused, player.getPlayStatus());
		assertEquals(1001, player.getPlayModel().resID);
		assertEquals("清晨练习曲", ((TextView) again.findViewById(R.id.private_fm_song_name)).getText().toString());
	}
}
