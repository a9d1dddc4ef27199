/*
 * Generates a one-minute stereo sine MP3 with the LAME encoder and opens the editor activity on
 * it. The intent's data is the bare file path, and its musicName extra is the title shown on
 * screen. Each test restarts the test process, then sleeps and drains the main looper until the
 * editor either initialises its waveform or starts finishing. The first test checks the waveform's
 * length and default selection for a normal file; the second checks the toast and finish for a
 * file whose name has no dot.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.TestProcess;

import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Cutting a local song: the editor reads the MP3 frame by frame, draws its waveform and starts
 * with the longest allowed selection (40 s at normal speed) from the beginning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingdroidEditActivityTest {

	@Before
	public void newProcess() throws Exception {
		TestProcess.restart();
	}

	/** A minute of a stereo 440 Hz sine as a 128 kbps MP3. */
	static File sineMp3(File dir) throws Exception {
		File f = new File(dir, "song.mp3");
		LameEncoder lame = new LameEncoder(new AudioFormat(44100, 16, 2, true, false), 128,
				LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
		// One frame per sample instant: 44100 × 60 = 2,646,000 frames, and at 4 bytes each (two
		// 16-bit channels) the buffer holds 10,584,000 bytes.
		int frames = 44100 * 60;
		byte[] pcm = new byte[frames * 4];
		for (int i = 0; i < frames; i++) {
			short s = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 44100));
			// Little-endian order puts the low byte first; it goes to both the left (offset 0) and
			// right (offset 2) channel, so both carry the same tone.
			pcm[i * 4] = pcm[i * 4 + 2] = (byte) s;
			pcm[i * 4 + 1] = pcm[i * 4 + 3] = (byte) (s >> 8);
		}
		byte[] mp3 = new byte[lame.getMP3BufferSize()];
		FileOutputStream out = new FileOutputStream(f);
		int chunk = lame.getPCMBufferSize();
		for (int off = 0; off < pcm.length; off += chunk) {
			out.write(mp3, 0, lame.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), mp3));
		}
		// encodeFinish flushes the audio the encoder still buffers, so the file gets its tail.
		out.write(mp3, 0, lame.encodeFinish(mp3));
		out.close();
		lame.close();
		return f;
	}

	@Test
	public void loadsTheSongWithAFortySecondSelection() throws Exception {
		File song = sineMp3(RuntimeEnvironment.getApplication().getCacheDir());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class);
		intent.setData(Uri.parse(song.getAbsolutePath()));
		intent.putExtra("musicName", "song");
		ActivityController<RingdroidEditActivity> controller =
				Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup();
		RingdroidEditActivity editor = controller.get();
		WaveformView waveform = (WaveformView) editor.findViewById(R.id.waveform);
		// Loading finishes off the main thread, so the loop sleeps and drains the looper up to 400
		// times (about 10 s of sleep) before giving up.
		for (int i = 0; i < 400 && !waveform.isInitialized(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(waveform.isInitialized());
		assertEquals(60.0, waveform.pixelsToSeconds(waveform.maxPos()), 0.2);
		assertEquals(0, waveform.getStart());
		// With 60 s of song, the default selection runs from 0 to the 40 s maximum.
		assertEquals(40.0, waveform.pixelsToSeconds(waveform.getEnd()), 0.1);
		assertEquals("song", ((TextView) editor.findViewById(R.id.tv_song_name)).getText().toString());
		controller.pause().stop().destroy();
	}

	@Test
	public void aSongWithoutAnExtensionIsRefusedWithAMessage() throws Exception {
		// a path with no dot at all, as on the SD card (the app's own folders name its package)
		File folder = Environment.getExternalStorageDirectory();
		folder.mkdirs();
		File song = new File(folder, "song");
		// Renaming drops the .mp3, so the path has no extension; the assertion stops the test at
		// once if the rename fails.
		assertTrue(sineMp3(folder).renameTo(song));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class);
		intent.setData(Uri.parse(song.getAbsolutePath()));
		intent.putExtra("musicName", "song");
		RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
		for (int i = 0; i < 400 && !editor.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(editor.isFinishing());
		// The refusal is shown as a toast with the no_extension_error string.
		assertEquals(editor.getString(R.string.no_extension_error), ShadowToast.getTextOfLatestToast());
	}
}
