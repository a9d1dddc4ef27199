package com.telmerex.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.music.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Next, previous, pause and the play modes (kept in a class of their own: a player of another test
 * must not finish a song here). Songs played through MusicPlayManager as the app does: the address comes from the replacement
 * server, the bound MusicPlayerService plays it (Robolectric's MediaPlayer, 20 s a song), and the
 * notification, calls and the paid-listen gate act on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayModeServerTest {
	private static final int SONG_MS = 20000;
	private Application app;
	private ReplacementServer server;
	private MusicPlayManager manager;
	private ServiceController<MusicPlayerService> service;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 10));
		// The system starts the service and hands its binder to whoever binds it.
		Intent start = new Intent(app, MusicPlayerService.class).putExtra("isStrated", "0");
		service = Robolectric.buildService(MusicPlayerService.class, start).create().startCommand(0, 1);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.get().onBind(start));
		manager = MusicPlayManager.getInstance(app);
	}

	@After
	public void tearDown() throws Exception {
		// As the process ends: replies still on their way land, the player stops, so nothing of
		// this test plays on in the next.
		Thread.sleep(500);
		idle(1000);
		manager.stopPlayMusic(true);
		service.destroy();
		server.stop();
	}

	private static PlayModel song(long resId) {
		PlayModel song = new PlayModel();
		song.resID = resId;
		song.type = 5;
		return song;
	}

	private void waitPlaying(long resId) throws InterruptedException {
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started && manager.getPlayModel().resID == resId
				&& MusicPlayerServiceManager.getMusicUrl().endsWith("/media/" + resId + ".mp3"));
	}

	/** Lets the player run for that long, asking its position each second as the player page does. */
	private void playFor(long ms) {
		for (long t = 0; t < ms; t += 1000) {
			idle(1000);
			manager.getCurrentPostion();
		}
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void nextPreviousPauseAndPlayModes() throws Exception {
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		queue.add(song(1003));
		manager.playAll(queue);
		waitPlaying(1001);

		manager.playNext(false);
		waitPlaying(1002);
		manager.playPre(false);
		waitPlaying(1001);
		manager.playPre(false);
		waitPlaying(1003);

		manager.pause();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
		manager.rePlay();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started);

		// Repeat one: the finished song starts again; the mode is saved where PlayInfoManager reads it too.
		manager.setPlayMode(MusicPlayManager.PLAY_MODE_SINGLE);
		assertEquals(PlayInfoManager.PLAY_MODE_SINGLE, PlayInfoManager.getInstence(app).getPlayMode());
		playFor(SONG_MS);
		waitPlaying(1003);
		assertTrue(manager.getCurrentPostion() < SONG_MS / 2);

		// List order: the end of the last song goes on to the first.
		manager.setPlayMode(MusicPlayManager.PLAY_MODE_LIST);
		playFor(SONG_MS);
		waitPlaying(1001);
	}
}
