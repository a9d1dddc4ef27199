/*
 * Runs the karaoke recorder end to end under Robolectric. setUp resets the process state, starts
 * an authorised replacement server and grants the microphone permission, and singATone feeds the
 * recorder through a custom AudioRecord source. openRecorder walks from the search to the recorder
 * fragment, and singATake times a take against both the real clock and the paused main looper. The
 * tests then inspect the database, the saved files, the dialogs and the bytes written to
 * AudioTrack. tearDown closes the screens, clears the audio source and stops the server so that no
 * later test inherits them, and KSongServerTest reuses follow and fragmentIn.
 */
package com.telmerex.imusic.ksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.model.KSongRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import com.telmerex.imusic.controller.diy.audio.Mpg123Decoder;
import com.telmerex.imusic.ksong.player.OnAudioStreamInterface;
import com.telmerex.imusic.ksong.player.VoicePlayerEngine2;
import com.telmerex.imusic.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Singing along: an accompaniment found by the karaoke search is downloaded from the replacement
 * server and played while the microphone (Robolectric's AudioRecord, fed a 440 Hz tone) is
 * recorded; finishing mixes and saves the take, scores it and offers to publish it. A take set for
 * playback while another plays is not heard before it is started, and a voice played from a position
 * starts there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KSongRecordServerTest {
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		ShadowAudioRecord.clearSource();
		server.stop();
	}

	/** Starts the activity the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call moves on
		// to the next start; the class check fails at once when a different screen was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Screens.open(expected, next);
	}

	static <T extends Fragment> T fragmentIn(FragmentActivity activity, Class<T> type) {
		// Idling first commits pending fragment transactions, so a fragment that was just added is
		// listed; the first fragment of the type is returned.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** A 440 Hz tone, stereo, at about a third of full scale, delivered in real time. */
	private static void singATone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts stereo frames across reads, so the sine carries on without a jump from one
			// buffer to the next.
			private long frame;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Each pass fills one left and right pair with the same value; with an odd size
				// the last slot keeps whatever it held.
				for (int i = 0; i + 1 < size; i += 2, frame++) {
					short v = (short) (Math.sin(2 * Math.PI * 440 * frame / 44100.0) * 10000);
					data[offset + i] = v;
					data[offset + i + 1] = v;
				}
				try {
					// Sleeps for as long as the samples last: a 4096-short read is 2048 frames,
					// and 4096*1000/2/44100 gives 46 ms after integer division.
					Thread.sleep(size * 1000L / 2 / 44100);
				} catch (InterruptedException e) {
					// An interrupted read reports no samples.
					return 0;
				}
				return size;
			}
		});
	}

	/** Opens the recorder from the karaoke search on accompaniment 7001 (the catalogue's song 1001). */
	private KSongRecordFragment openRecorder() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		KSongSearchResultFragment search = new KSongSearchResultFragment();
		FullActivity.startFullActivity(main, search);
		// Opens the FullActivity that startFullActivity asked for, which is what shows the search
		// fragment whose views are used next.
		follow(main, FullActivity.class);
		search.searchInput.setText("清晨练习曲");
		search.searchButton.performClick();
		// The search result comes from the server, so the test polls for the single item instead
		// of idling once.
		TestProcess.waitFor(() -> search.items.size() == 1);
		search.listView.performItemClick(null, 0, 0);
		KSongRecordActivity entry = follow(search.getActivity(), KSongRecordActivity.class);
		// The record activity starts a further FullActivity, and the recorder fragment lives in
		// that one.
		FullActivity host = follow(entry, FullActivity.class);
		return fragmentIn(host, KSongRecordFragment.class);
	}

	/** Starts a take, sings for about tenths/10 seconds, finishes it and waits for its score. */
	private static void singATake(KSongRecordFragment recorder, int tenths) throws Exception {
		TextView toggle = (TextView) recorder.getView().findViewById(R.id.ksong_record_toggle);
		// The first click starts the take; the test polls until voice recording has begun before
		// it starts timing.
		toggle.performClick();
		TestProcess.waitFor(VoiceFunction::isRecordingVoice);
		for (int i = 0; i < tenths; i++) {
			// The tone source is paced by real sleeps, while main-looper tasks run only when the
			// paused clock is advanced, so each tenth advances both by 100 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		toggle.performClick();
		// The second click finishes the take; the score dialog appearing marks the end of mixing
		// and scoring.
		TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KSongScoreDialog);
	}

	@Test
	public void aSungToneIsRecordedMixedSavedAndScored() throws Exception {
		singATone();
		KSongRecordFragment recorder = openRecorder();

		// Start: the accompaniment is downloaded and listed as chosen, then the voice is recorded;
		// about 2.5 s of singing: the intro, then the first lyric line. Finish: the take is mixed
		// into an MP3 and saved with its score.
		singATake(recorder, 25);
		// The downloaded accompaniment is the path stored in the first KSongMusic row.
		File downloaded = new File(new DefaultDAO(app).queryToModel(KSongMusic.class, true, null, null, null).get(0).localFilePath);
		assertTrue(downloaded.length() > 1000);
		List<KSongRecord> takes = KSongUtil.getKsongRecord(app);
		assertEquals(1, takes.size());
		KSongRecord take = takes.get(0);
		assertEquals(7001, take.songId);
		assertEquals(1001, take.qukuSongId);
		assertTrue("a steady tone scores high: " + take.averageScore, take.averageScore >= 80);
		assertEquals(take.averageScore, take.totalScore); // one lyric line was reached
		assertTrue(new File(take.mixFilePath).length() > 1000);
		Dialog scoreDialog = ShadowDialog.getLatestDialog();
		assertEquals(take.totalScore + "分",
				((TextView) scoreDialog.findViewById(R.id.ksong_score_dialog_total_score_textview)).getText().toString());

		// Closing the score opens the publish screen.
		scoreDialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		Intent publish = shadowOf(app).getNextStartedActivity();
		// Other activities may be started before the publish screen, so started intents are popped
		// until its class turns up or none are left.
		while (publish != null && !KSongPublishingActivity.class.getName().equals(publish.getComponent().getClassName())) {
			publish = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("publish screen opened", publish);
	}

	@Test
	public void theLastTakeIsPlayedBackMixedWithItsAccompaniment() throws Exception {
		singATone();
		KSongRecordFragment recorder = openRecorder();
		TextView listen = (TextView) recorder.getView().findViewById(R.id.ksong_record_listen);
		assertFalse("nothing to listen to yet", listen.isEnabled());
		singATake(recorder, 10);
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listen.isEnabled());

		// Every buffer the app writes to an AudioTrack is appended here in order.
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> played.write(data, 0, data.length);
		ShadowAudioTrack.addAudioDataListener(sink);
		try {
			listen.performClick();
			// 8192 bytes is 2048 stereo frames of 16-bit audio, twice the 1024 frames compared
			// below.
			TestProcess.waitFor(() -> played.size() >= 4 * 2048);
		} finally {
			// Runs even when the wait throws, so the second click on the listen control and the
			// listener's removal always happen and later tests start without the listener.
			listen.performClick();
			ShadowAudioTrack.removeAudioDataListener(sink);
		}

		// The first 1024 frames played are the accompaniment (the server's tone, decoded) mixed
		// with the recorded voice, as the karaoke engine mixes them.
		File[] voices = FileUtils.getKSongMusicDownloadPath(app) == null ? null
				: new File(FileUtils.getKSongMusicDownloadPath(app)).listFiles((dir, name) -> name.endsWith(".pcm"));
		assertEquals(1, voices.length);
		byte[] voiceBytes = java.nio.file.Files.readAllBytes(voices[0].toPath());
		short[] voice = new short[2048];
		for (int i = 0; i < voice.length; i++) {
			// Little-endian 16-bit: the low byte is masked and the high byte keeps its sign, so
			// bytes 0x18 and 0xFC give 0xFC18, which is -1000.
			voice[i] = (short) ((voiceBytes[2 * i] & 0xff) | (voiceBytes[2 * i + 1] << 8));
		}
		Mpg123Decoder decoder = new Mpg123Decoder(new DefaultDAO(app).queryToModel(KSongMusic.class, true, null, null, null).get(0).localFilePath);
		decoder.seek(0);
		short[] mono = new short[1024];
		assertEquals(1024, decoder.readSamples(mono, 0, 1024));
		decoder.close();
		short[] accompaniment = new short[2048];
		// The decoded accompaniment has one channel, so each sample is copied to left and right to
		// line up with the stereo voice.
		for (int i = 0; i < mono.length; i++) {
			accompaniment[2 * i] = mono[i];
			accompaniment[2 * i + 1] = mono[i];
		}
		short[] mixed = new short[2048];
		// Uses the engine singleton in whatever volume and reverb state the app left it, for 1024
		// frames.
		KSongEngine.getInstance().mixSamples(accompaniment, voice, mixed, 1024);
		byte[] first = played.toByteArray();
		for (int i = 0; i < mixed.length; i++) {
			short heard = (short) ((first[2 * i] & 0xff) | (first[2 * i + 1] << 8));
			assertEquals("sample " + i, mixed[i], heard);
		}
	}

	@Test
	public void aTakeSetWhileAnotherPlaysIsNotHeardBeforeItStarts() throws Exception {
		File silence = new File(app.getCacheDir(), "silence.pcm");
		File tone = new File(app.getCacheDir(), "tone.pcm");
		// 44100 frames a second times 4 bytes per 16-bit stereo frame times 30 gives 5,292,000
		// bytes, 30 seconds of audio.
		byte[] pcm = new byte[44100 * 4 * 30];
		Files.write(silence.toPath(), pcm);
		// The silence file is already written, so refilling the array changes only the tone file,
		// each of whose shorts is 0x1010.
		Arrays.fill(pcm, (byte) 0x10);
		Files.write(tone.toPath(), pcm);
		KSongPlayer player = KSongPlayer.getInstance(app);
		player.setDataSource(silence.getPath(), silence.getPath(), 44100, 2);
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> played.write(data, 0, data.length);
		ShadowAudioTrack.addAudioDataListener(sink);
		try {
			player.start();
			// Set while the silence plays; the check right after must find only zero bytes, so
			// none of the tone may be written before this source is started.
			player.setDataSource(tone.getPath(), tone.getPath(), 44100, 2);
			for (byte b : played.toByteArray()) {
				assertEquals("only the silence was played", 0, b);
			}
		} finally {
			ShadowAudioTrack.removeAudioDataListener(sink);
			player.stop();
		}
	}

	@Test
	public void aVoicePlayedFromAPositionStartsThere() throws Exception {
		File voice = new File(app.getCacheDir(), "voice.mp3");
		Files.write(voice.toPath(), new byte[1024]);
		// The array lets the anonymous callback keep the last reported position; -1 means no
		// progress has arrived.
		int[] heardAt = {-1};
		VoicePlayerEngine2.getInstance().playVoice(voice.getPath(), new OnAudioStreamInterface() {
			public void onAudioStreamStart(int duration) { }
			public void onAudioStreamProgress(int position) { heardAt[0] = position; }
			public void onAudioStreamPause() { }
			public void onAudioStreamFinish() { }
			public void onAudioStreamError() { }
		}, 1500);
		// Idling runs the pending main-looper work, progress callbacks included, before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("heard from " + heardAt[0], heardAt[0] >= 1500);
		VoicePlayerEngine2.Destroy();
	}
}
