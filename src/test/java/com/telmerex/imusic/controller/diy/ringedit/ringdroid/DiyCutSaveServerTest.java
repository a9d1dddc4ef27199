/*
 * Runs the ring editor end to end against the replacement server. It loads a local or online MP3,
 * moves the markers to a time range, and picks an action from the save dialog. It then checks the
 * written file's duration, the phone ringtone, or the server's stored work. The static helpers
 * (openEditor, select, waitLong, saveAs, seconds) are also called from DiyWorksServerTest, so
 * their behaviour is shared.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.diy.ringedit.DIYProductPublishedActivity;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import replacementserver.ReplacementServer;

/**
 * Cutting a song with the editor against the replacement server: the selection is saved as an
 * MP3 of the selection's length and set as the phone ring, or published as a DIY work that the
 * server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiyCutSaveServerTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		// Setting the phone ring writes system settings, which needs this permission.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
		// the DIY folder is on the (test's own) external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * data may be a file path or a server URL; resId is passed as an int extra.
	 */
	static RingdroidEditActivity openEditor(Application app, String data, int resId) throws Exception {
		Intent intent = new Intent(app, RingdroidEditActivity.class);
		intent.setData(Uri.parse(data));
		intent.putExtra("musicName", "练习曲");
		intent.putExtra("resId", resId);
		RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
		WaveformView waveform = (WaveformView) editor.findViewById(R.id.waveform);
		// The waveform is ready only after the song is read and decoded.
		waitLong(() -> waveform.isInitialized());
		return editor;
	}

	/** Drags the end marker, then the start marker, to those seconds, as the markers' touches do. */
	public static void select(RingdroidEditActivity editor, double from, double to) {
		WaveformView waveform = (WaveformView) editor.findViewById(R.id.waveform);
		MarkerView start = (MarkerView) editor.findViewById(R.id.startmarker);
		MarkerView end = (MarkerView) editor.findViewById(R.id.endmarker);
		// The end marker is placed first, then the start marker.
		editor.markerTouchStart(end, 0);
		// A move is the pixel distance from the marker's current position: for `to` = 30 s it is
		// the pixel of 30 s minus the current end pixel.
		editor.markerTouchMove(end, waveform.secondsToPixels(to) - waveform.getEnd());
		editor.markerTouchStart(start, 0);
		editor.markerTouchMove(start, waveform.secondsToPixels(from) - waveform.getStart());
	}

	/** As LoginServerTest.waitFor, for the encoder's longer run. */
	public static void waitLong(Callable<Boolean> condition) throws Exception {
		// Up to 300 polls of 50 ms (about 15 s), idling the main looper so that posted results
		// arrive.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Unlike a plain loop, this fails the test if the condition never holds.
		assertTrue("condition reached", condition.call());
	}

	/** Taps the save button and the save dialog's action at that position. */
	public static void saveAs(RingdroidEditActivity editor, int position) {
		editor.findViewById(R.id.tv_save).performClick();
		// Lets the save dialog finish showing before its grid is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		GridView actions = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The grid's own row view is passed, so the item click handler receives a real view.
		actions.performItemClick(actions.getAdapter().getView(position, null, actions), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static double seconds(File mp3) throws Exception {
		CheapSoundFile sound = CheapSoundFile.create(mp3.getAbsolutePath(), null);
		// Frames × samples per frame ÷ sample rate, e.g. 766 × 1152 ÷ 44100 ≈ 20.0 s.
		return (double) sound.getNumFrames() * sound.getSamplesPerFrame() / sound.getSampleRate();
	}

	@Test
	public void aSelectionBetweenTheMarkersIsSavedAndSetAsThePhoneRing() throws Exception {
		ReplacementServer server = ReplacementServer.startDefault();
		try {
			LoginServerTest.authorise(app);
			// Save actions need a signed-in user, so the test waits until the login is seen.
			assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
			LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
			File song = RingdroidEditActivityTest.sineMp3(app.getCacheDir());
			RingdroidEditActivity editor = openEditor(app, song.getAbsolutePath(), 0);
			select(editor, 10, 30);

			// Position 0 of the save dialog sets the cut as the phone ring.
			saveAs(editor, 0);
			waitLong(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent published = shadowOf(app).getNextStartedActivity();
			// After saving, the editor opens the published screen with the file's path.
			assertEquals(DIYProductPublishedActivity.class.getName(), published.getComponent().getClassName());
			File ring = new File(published.getStringExtra("output_path"));
			// The 10 s to 30 s selection gives 20 s, give or take frame rounding.
			assertEquals(20.0, seconds(ring), 0.2);
			// Setting the ring changes the system's default ringtone, so it is no longer null.
			Uri phoneRing = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
			assertNotNull(phoneRing);
		} finally {
			server.stop();
		}
	}

	@Test
	public void anOnlineSongsSelectionIsPublishedToTheServer() throws Exception {
		ReplacementServer server = ReplacementServer.startDefault();
		try {
			LoginServerTest.authorise(app);
			assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
			LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
			// the server's 30-s song
			RingdroidEditActivity editor = openEditor(app, server.url() + "media/1003.mp3", 1003);

			// online: colour ring, phone, alarm, SMS, share, save and publish
			saveAs(editor, 5);
			// Choosing publish opens a dialog for the work's title.
			Dialog publish = ShadowDialog.getLatestDialog();
			((EditText) publish.findViewById(R.id.et_diy_product_title)).setText("我的铃声");
			LaunchTest.findByText(publish.getWindow().getDecorView(), "确定").performClick();
			// The server lists the work under the signed-in user once the upload ends.
			waitLong(() -> server.rings.workNames("13900000002").contains("我的铃声"));
			waitLong(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent published = shadowOf(app).getNextStartedActivity();
			assertEquals(DIYProductPublishedActivity.class.getName(), published.getComponent().getClassName());
			// 70001 is the id the server gives this upload.
			byte[] uploaded = server.rings.workFile(70001);
			// The uploaded bytes match the saved file's size, so the whole file was sent.
			assertEquals(new File(published.getStringExtra("output_path")).length(), uploaded.length);
		} finally {
			server.stop();
		}
	}
}
