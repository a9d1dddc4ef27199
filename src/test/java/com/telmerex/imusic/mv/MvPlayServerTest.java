/*
 * Robolectric test of an MV opened from the main screen, against an authorised ReplacementServer.
 * AppUtils.openMv starts the player screen, whose intent is found among all started intents. The
 * video view's surface callbacks are then fired by hand so playback starts, and the server's play
 * counter for the MV is polled until it records the play. A quality change from the sharpness
 * popup must load the server's 192 kbps address in a newly created MediaPlayer, found through the
 * ShadowMediaPlayer create listener installed in setUp.
 */
package com.telmerex.imusic.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.ksong.Screens;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.live.widget.media.IjkVideoView;
import com.telmerex.imusic.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import replacementserver.ReplacementServer;

/** An MV opened from a list: its address from the server, full-screen playback, the play reported. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MvPlayServerTest {
	private Application app;
	private ReplacementServer server;
	/** Every MediaPlayer the players made, oldest first. */
	private final java.util.List<android.media.MediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// Records each MediaPlayer as it is created, so the newest one is the last entry.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		server.stop();
	}

	private static boolean isPlayer(Intent intent) {
		// Null-safe, so the wait loop below can test the still-empty slot.
		return intent != null && VideoIjkPlayerActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	@Test
	public void anMvPlaysAtTheAskedQualityAndItsPlayIsReported() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		JSONObject mv = new JSONObject().put("resId", 1202).put("resName", "远山 MV").put("singer", "示例歌手丁");
		// Opened from the main screen with just the MV's id, name and singer; the address is then
		// fetched from the server.
		AppUtils.openMv(main, mv, "test", null);
		Intent[] started = new Intent[1];
		// started[0] keeps its value across calls of the lambda. Each pass drains the
		// application's started intents until one is the player screen, and after that the loop no
		// longer runs. For example, with the main screen and then the player queued, the first
		// intent is dropped and the second is kept.
		TestProcess.waitFor(() -> {
			while (!isPlayer(started[0]) && (started[0] = shadowOf(app).getNextStartedActivity()) != null) {
				// skip the screens started before
			}
			return isPlayer(started[0]);
		});
		// HD (bitRate 1): the song's tone at 128 kbps, the plain address.
		assertTrue(started[0].getStringExtra("mvPath"), started[0].getStringExtra("mvPath").endsWith("/media/1005.mp3"));

		// Opened with the same intent, so the mvPath extra checked above is what the screen plays.
		VideoIjkPlayerActivity player = Screens.open(VideoIjkPlayerActivity.class, started[0]);
		IjkVideoView video = (IjkVideoView) player.findViewById(R.id.mv_videoview);
		assertNotNull(video);
		SurfaceHolder holder = video.getHolder();
		// The video view waits for its surface, which Robolectric does not create on its own, so
		// each registered callback is told the surface exists.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		TestProcess.waitFor(video::isPlaying);
		// The play is reported asynchronously: up to 30 rounds, each moving the main looper 500 ms
		// and sleeping 50 ms of real time for worker threads, stop as soon as the counter is
		// non-zero.
		for (int i = 0; i < 30 && server.live.mvPlays(1202) == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		// Exactly one play is counted for MV 1202.
		assertEquals(1, server.live.mvPlays(1202));

		// Super HD from the quality choice: the server's address at 192 kbps is loaded instead.
		player.findViewById(R.id.sharpness).performClick();
		// The quality choices appear in a popup window, which is the latest one the application
		// shows.
		android.widget.PopupWindow qualities = shadowOf(app).getLatestPopupWindow();
		assertNotNull(qualities);
		qualities.getContentView().findViewById(R.id.super_definition).performClick();
		String superHd = server.url() + "media/1005.mp3?br=192";
		// Only the newest MediaPlayer is compared, so an older player that loaded a different
		// address does not satisfy the wait.
		TestProcess.waitFor(() -> !players.isEmpty() && org.robolectric.shadows.util.DataSource.toDataSource(app, android.net.Uri.parse(superHd))
				.equals(shadowOf(players.get(players.size() - 1)).getDataSource()));
		// The sharpness label shows the chosen quality.
		assertEquals("超清", ((android.widget.TextView) player.findViewById(R.id.sharpness)).getText().toString());
	}
}
