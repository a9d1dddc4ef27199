/*
 * Drives playback end to end: MusicPlayManager gets a song's details and address from the server,
 * the player service plays it on Robolectric's MediaPlayer, and the test advances the main looper
 * so the song's time passes. setUp starts an authorised server and gives every media source the
 * same 20 s; tearDown closes any player page, stops the music, detaches the manager's status
 * handler and stops the server. Most tests wait with waitPlaying, which checks status, current
 * model and address together, then act through the player page, notification, lock screen, mini
 * player, phone state or headset and wait for the status that should follow.
 */
package com.telmerex.imusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.lockScreen.LockActivity;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacementserver.ReplacementServer;

/**
 * Songs played through MusicPlayManager as the app does: the address comes from the replacement
 * server, the bound MusicPlayerService plays it (Robolectric's MediaPlayer, 20 s a song), and the
 * notification, calls and the paid-listen gate act on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackServerTest {
	/**
	 * Length every media source is given; passing it to playFor plays a song to its end.
	 */
	private static final int SONG_MS = 20000;
	private Application app;
	private ReplacementServer server;
	private MusicPlayManager manager;
	/** The player page a test opened; it is closed at the end, as its progress polling asks the player. */
	private ActivityController<PlayerActivity> page;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// The songs start from a song list, which makes the music player the last player.
		AppUtils.setLastPlayer(app, 100);
		// Every source lasts SONG_MS with a 10 ms preparation delay, whatever its address.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 10));
		manager = MusicPlayManager.getInstance(app);
	}

	@After
	public void tearDown() {
		// As the process ends: the player stops and this manager hears no more of it (players share
		// their status listeners, so a later test's song would reach it).
		if (page != null) {
			page.pause().stop().destroy();
		}
		manager.stopPlayMusic(true);
		MusicPlayerServiceManager.unregisterPlayerStatusChangeHandler(manager.getHandler(app));
		server.stop();
	}

	/**
	 * Only resID and type are set; name, singer, lyric and address are filled in from the server
	 * when the song is played.
	 */
	private static PlayModel song(long resId) {
		PlayModel song = new PlayModel();
		song.resID = resId;
		song.type = 5;
		return song;
	}

	private void waitPlaying(long resId) throws InterruptedException {
		// The address check makes sure the service has really switched to this song, not only the
		// model; it must end in "/media/<id>.mp3", so an address carrying a query string does not
		// match.
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started && manager.getPlayModel().resID == resId
				&& MusicPlayerServiceManager.getMusicUrl().endsWith("/media/" + resId + ".mp3"));
	}

	/**
	 * Lets the player run for that long, asking its position each second as the player page does.
	 * Replies still on their way from the server land first: here the song's seconds pass at once,
	 * while the server answers in real time.
	 */
	private void playFor(long ms) throws InterruptedException {
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// One step per second: playFor(5000) makes five idleFor(1000) steps, each followed by a
		// position query, so events due within that time fire in order.
		for (long t = 0; t < ms; t += 1000) {
			idle(1000);
			manager.getCurrentPostion();
		}
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsTheServersAddressAndKeepsTheSongInHistory() throws Exception {
		manager.play(song(1001));
		waitPlaying(1001);
		// The address is the server's base URL plus media/<id>.mp3, with no quality suffix since
		// this test leaves the quality settings alone.
		assertEquals(server.url() + "media/1001.mp3", MusicPlayerServiceManager.getMusicUrl());
		// Name, singer and lyric were absent from song(1001) and come from the server's reply.
		assertEquals("清晨练习曲", manager.getPlayModel().musicName);
		assertEquals("示例歌手甲", manager.getPlayModel().songerName);
		assertEquals("[00:01.00]第一句\n[00:05.00]第二句", manager.getPlayModel().lrc);
		// The history is kept where the listen-history service keeps it.
		DefaultDAO dao = new DefaultDAO(ListenHistoryService.getInstance(app).context);
		// Waited for rather than asserted at once, as the history row may appear after playback
		// has started.
		TestProcess.waitFor(() -> dao.queryCount(OnlineResource.class, true, "parentId=? and resId=?", new String[]{"2", "1001"}, null) == 1);
	}

	@Test
	public void stoppingThePlayerServiceReleasesItsPlayer() throws Exception {
		// Collects every MediaPlayer the shadow creates in a copy-on-write list, so the one
		// actually started can be picked out later.
		List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		manager.play(song(1001));
		waitPlaying(1001);
		// The player is picked by its STARTED state, not by the order in which players were
		// created.
		MediaPlayer playing = players.stream().filter(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED).findFirst().get();
		// As on leaving the app: the service is unbound and stopped, and so destroyed.
		manager.stopPlayMusic(true);
		idle(100);
		// END is the MediaPlayer state after release(), so the service released the player rather
		// than only stopping it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void aSongThatBreaksOffWhilePlayingShowsTheError() throws Exception {
		// The stream fails 3 s in (as when the connection drops).
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(SONG_MS, 10);
			info.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		manager.play(song(1001));
		waitPlaying(1001);
		// Five seconds of polling pass the 3 s error offset, after which the status turns to
		// error.
		playFor(5000);
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.error);
	}

	@Test
	public void theListenQualitySettingChoosesTheAddress() throws Exception {
		// Quality 1 is set for both Wi-Fi and mobile, so the address is the same whichever network
		// the app sees.
		SettingManager.getInstance().setWifiListenSoundQuality(app, 1);
		SettingManager.getInstance().setMobListenSoundQuality(app, 1);
		manager.play(song(1002));
		// waitPlaying is not used because its address check expects the address to end in .mp3,
		// while this one ends in ?br=320.
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started
				&& (server.url() + "media/1002.mp3?br=320").equals(MusicPlayerServiceManager.getMusicUrl()));
	}

	@Test
	public void playsALocalFileWithTheLyricBesideIt() throws Exception {
		// The .lrc file shares the song's base name and directory; the model's lrc is expected to
		// be that file.
		File dir = new File(app.getFilesDir(), "music");
		dir.mkdirs();
		File file = new File(dir, "demo.mp3");
		Files.write(file.toPath(), new byte[1024]);
		File lyric = new File(dir, "demo.lrc");
		Files.write(lyric.toPath(), "[00:01.00]line".getBytes("UTF-8"));

		// Played by file URI: the service's address is the plain file path, the name is the file
		// name without extension, and the model joins the queue.
		manager.play(Uri.fromFile(file));
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started && file.getPath().equals(MusicPlayerServiceManager.getMusicUrl()));
		PlayModel playing = manager.getPlayModel();
		assertEquals("demo", playing.musicName);
		assertEquals(lyric, playing.lrc);
		assertTrue(manager.getPlayList().contains(playing));
	}

	@Test
	public void nextPreviousPauseAndPlayModes() throws Exception {
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		queue.add(song(1003));
		// playAll starts at the first song of the list.
		manager.playAll(queue);
		waitPlaying(1001);

		manager.playNext(false);
		waitPlaying(1002);
		manager.playPre(false);
		waitPlaying(1001);
		// Previous from the first song wraps round to the last: 1001 goes to 1003.
		manager.playPre(false);
		waitPlaying(1003);

		manager.pause();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
		manager.rePlay();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started);

		// Repeat one: the finished song starts again; the mode is saved where PlayInfoManager reads it too.
		manager.setPlayMode(MusicPlayManager.PLAY_MODE_SINGLE);
		assertEquals(PlayInfoManager.PLAY_MODE_SINGLE, PlayInfoManager.getInstence(app).getPlayMode());
		// SONG_MS of polling plays 1003 to its end; in repeat-one it starts over, so its position
		// is back under half a song.
		playFor(SONG_MS);
		waitPlaying(1003);
		assertTrue(manager.getCurrentPostion() < SONG_MS / 2);

		// List order: the end of the last song goes on to the first.
		manager.setPlayMode(MusicPlayManager.PLAY_MODE_LIST);
		// 1003 is the last of the three, and its end goes on to 1001 rather than stopping.
		playFor(SONG_MS);
		waitPlaying(1001);
	}

	@Test
	public void playerPageShowsTheLyricLineOfThePosition() throws Exception {
		manager.play(song(1001));
		waitPlaying(1001);
		// Kept in the field so tearDown closes it.
		page = Robolectric.buildActivity(PlayerActivity.class).setup();
		TextView line = (TextView) page.get().findViewById(R.id.player_pager_center_lyricView_normal);
		// The lyric lines are at 1 s and 5 s: about 2 s in the first one shows, about 6 s in the
		// second.
		playFor(2000);
		assertEquals("第一句", line.getText().toString());
		playFor(4000);
		assertEquals("第二句", line.getText().toString());
	}

	@Test
	public void lockScreenOpensWhenTheScreenGoesOffWhileMusicPlays() throws Exception {
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		manager.playAll(queue);
		waitPlaying(1001);

		// The lock screen is switched on only after playback has started, and the looper runs
		// before the screen-off broadcast is sent.
		SettingManager.getInstance().setLockScreenCheck(app, true);
		idle(100);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(100);
		Intent shown = null;
		// Drains every started activity and keeps the last LockActivity intent, skipping any other
		// screens the app started.
		for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
			if (LockActivity.class.getName().equals(started.getComponent().getClassName())) {
				shown = started;
			}
		}
		assertNotNull("lock screen opened", shown);
		// Built from that intent, the lock screen shows the current song's name, and its next
		// button moves playback to 1002.
		LockActivity lockScreen = Robolectric.buildActivity(LockActivity.class, shown).setup().get();
		assertEquals("清晨练习曲", ((TextView) lockScreen.findViewById(R.id.lock_song_name)).getText().toString());
		lockScreen.findViewById(R.id.lock_next_btn).performClick();
		waitPlaying(1002);
	}

	@Test
	public void paidSongStopsAfterItsFreeSecondsAndOffersPurchase() throws Exception {
		page = Robolectric.buildActivity(PlayerActivity.class).setup();
		manager.play(song(1038));
		waitPlaying(1038);
		// 1038 is a song the server marks for the listen-price check.
		assertTrue(manager.getPlayModel().needListenPriceCheck());

		// listen_time is 10 s (the server's config): a seek past it is refused.
		manager.seekTo(15000);
		assertTrue(manager.getCurrentPostion() < 10000);
		// 10.5 s of main-looper time passes the 10 s listen limit; playback stops and the
		// paid-song dialog is shown.
		idle(10500);
		TestProcess.waitFor(() -> !manager.isPlaying() && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog price = ShadowDialog.getLatestDialog();
		assertNotNull(LaunchTest.findByText(price.getWindow().getDecorView(), "付费歌曲"));

		// Buying goes to the server, which has no billing behind it: the song stays unpaid.
		LaunchTest.findByText(price.getWindow().getDecorView(), "购买").performClick();
		TestProcess.waitFor(() -> ShadowToast.showedToast("计费服务暂不可用，订购未成功"));
		// The failed purchase leaves the song stopped.
		assertFalse(manager.isPlaying());
	}

	@Test
	public void notificationButtonsReachThePlayer() throws Exception {
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		manager.playAll(queue);
		waitPlaying(1001);
		idle(300);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The player notification is looked up by the id the app posts it under.
		Notification notification = shadowOf(nm).getNotification(100003);
		assertNotNull("player notification", notification);
		// contentView is a RemoteViews; applying it inflates a real view whose buttons send the
		// same intents the notification's buttons would.
		View bar = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("清晨练习曲", ((TextView) bar.findViewById(R.id.trackInfo)).getText().toString());

		bar.findViewById(R.id.ib_pausePlay).performClick();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
		bar.findViewById(R.id.ib_next).performClick();
		waitPlaying(1002);

		// Close: paused, and no notification after the next progress tick, until the next song plays.
		idle(300);
		// A fresh view from the same RemoteViews provides the close button, which pauses playback.
		notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.ib_delete_notification).performClick();
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
		playFor(2000);
		// After the close and a progress tick, no notification with that id is left.
		assertNull(shadowOf(nm).getNotification(100003));
		manager.playNext(false);
		waitPlaying(1001);
		idle(300);
		// Playing the next song posts the notification again.
		assertNotNull(shadowOf(nm).getNotification(100003));
	}

	@Test
	public void miniPlayerBarOnTheMainScreenControlsThePlayer() throws Exception {
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		manager.playAll(queue);
		waitPlaying(1001);
		ActivityController<IMusicMainActivity> main = Robolectric.buildActivity(IMusicMainActivity.class).setup();
		try {
			// The mini player shows the current song, toggles pause and play, and its next button
			// changes the shown name to the second song's.
			View bar = main.get().findViewById(R.id.mini_player);
			assertNotNull("mini player bar", bar);
			TextView song = (TextView) main.get().findViewById(R.id.mini_player_song_textview);
			assertEquals("清晨练习曲", song.getText().toString());

			main.get().findViewById(R.id.mini_player_play_or_pause_btn).performClick();
			TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
			main.get().findViewById(R.id.mini_player_play_or_pause_btn).performClick();
			TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started);
			main.get().findViewById(R.id.mini_player_next_btn).performClick();
			waitPlaying(1002);
			assertEquals("清晨小夜曲", song.getText().toString());

			// Clicking the bar itself opens PlayerActivity.
			bar.performClick();
			assertEquals(PlayerActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Done in finally so that a failing assertion still closes the main screen.
			main.pause().stop().destroy();
		}
	}

	@Test
	public void aCallPausesTheSongAndItsEndResumesIt() throws Exception {
		manager.play(song(1001));
		waitPlaying(1001);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses; going back to idle resumes, checked after five seconds of looper time
		// have been let pass.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(5000);
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.started);
	}

	@Test
	public void aHeadsetDoublePressPlaysTheNextSongAndUnpluggingPauses() throws Exception {
		SettingManager.getInstance().setLinecontroCheck(app, true);
		SettingManager.getInstance().setOutPaseCheck(app, true);
		List<PlayModel> queue = new ArrayList<PlayModel>();
		queue.add(song(1001));
		queue.add(song(1002));
		manager.playAll(queue);
		waitPlaying(1001);

		// The system hands the media button to the receiver registered with the AudioManager.
		ComponentName receiver = new ComponentName(app, HeadsetUtil.HeadsetMediaButtonClickReceiver.class);
		// Two presses, each a down and an up event, sent straight to the headset receiver; in
		// quick succession they count as a double press and play 1002.
		for (int press = 0; press < 2; press++) {
			for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(receiver)
						.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
			}
		}
		idle(100);
		waitPlaying(1002);

		// ACTION_AUDIO_BECOMING_NOISY is what the system sends when the headset is unplugged; with
		// the pause-on-unplug setting on, it pauses.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		TestProcess.waitFor(() -> manager.getPlayStatus() == Status.paused);
	}
}
