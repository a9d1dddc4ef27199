/*
 * Checks the MP3 side of the DIY cutter. A stereo 440 Hz sine is encoded with the LAME port, so a
 * real MP3 exists. CheapSoundFile must report its format, frame count and seekable frame offsets.
 * SoundTouchMp3Encoder then writes frames 38 to 114 either by copying the byte range unchanged or,
 * after setSpeed, by re-encoding to fewer frames.
 */
package com.telmerex.imusic.controller.diy.ringedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;

import java.io.File;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The DIY cutter's audio path: an MP3 is read frame by frame (CheapSoundFile), and a selection
 * is written out either as copied frames or re-encoded with a speed change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SoundTouchMp3EncoderTest {
	private static final int RATE = 44100;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes seconds of a stereo 440 Hz sine as a 128 kbps MP3. */
	private File sineMp3(double seconds) throws Exception {
		// newFile fails if the name already exists, so each test calls sineMp3 only once.
		File f = tmp.newFile("sine.mp3");
		// 16-bit signed little-endian PCM, two channels, 128 kbps, joint stereo.
		LameEncoder lame = new LameEncoder(new AudioFormat(RATE, 16, 2, true, false), 128,
				LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
		// Sample frames: 3 s gives 132300, each of 4 bytes (two channels × 2 bytes).
		int frames = (int) (RATE * seconds);
		byte[] pcm = new byte[frames * 4];
		for (int i = 0; i < frames; i++) {
			short s = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / RATE));
			// Both channels get the same sample; the low byte comes first because the format is
			// little-endian.
			pcm[i * 4] = pcm[i * 4 + 2] = (byte) s;
			pcm[i * 4 + 1] = pcm[i * 4 + 3] = (byte) (s >> 8);
		}
		byte[] mp3 = new byte[lame.getMP3BufferSize()];
		FileOutputStream out = new FileOutputStream(f);
		int chunk = lame.getPCMBufferSize();
		// Fed in chunks no larger than the encoder's PCM buffer, so each call's output fits the
		// MP3 buffer.
		for (int off = 0; off < pcm.length; off += chunk) {
			int n = lame.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), mp3);
			out.write(mp3, 0, n);
		}
		// Flushes the frames the encoder still holds; without it the file ends short.
		out.write(mp3, 0, lame.encodeFinish(mp3));
		out.close();
		lame.close();
		return f;
	}

	@Test
	public void readsTheFramesOfAnMp3() throws Exception {
		CheapSoundFile sound = CheapSoundFile.create(sineMp3(3).getAbsolutePath(), null);
		assertNotNull(sound);
		assertEquals(RATE, sound.getSampleRate());
		assertEquals(2, sound.getChannels());
		// 1152 samples per frame is the frame size of MPEG-1 Layer III.
		assertEquals(1152, sound.getSamplesPerFrame());
		// About 38 frames a second.
		assertEquals(3.0 * RATE / 1152, sound.getNumFrames(), 3);
		// Offsets grow frame by frame, and getFrameByByteOffset maps an offset back to its frame.
		assertTrue(sound.getSeekableFrameOffset(10) > sound.getSeekableFrameOffset(9));
		assertEquals(10, sound.getFrameByByteOffset(sound.getSeekableFrameOffset(10)));
	}

	@Test
	public void unknownExtensionGivesNoReader() throws Exception {
		File f = tmp.newFile("song.xyz");
		// The reader is chosen by extension, so an empty .xyz file gives null rather than an
		// error.
		assertNull(CheapSoundFile.create(f.getAbsolutePath(), null));
	}

	@Test
	public void plainCutCopiesTheFramesAndSpeedUpShortensTheResult() throws Exception {
		CheapSoundFile sound = CheapSoundFile.create(sineMp3(4).getAbsolutePath(), null);
		File cut = new File(tmp.getRoot(), "cut.mp3");
		SoundTouchMp3Encoder plain = new SoundTouchMp3Encoder(cut, sound);
		// Frames 38 to 114 at about 38 frames/s is roughly 1 s to 3 s of a 4 s file.
		long bytes = plain.encode(38, 114);
		plain.cleanup();
		// A plain cut writes exactly the bytes between the two frame offsets, so the frames are
		// copied and not re-encoded.
		assertEquals(sound.getSeekableFrameOffset(114) - sound.getSeekableFrameOffset(38), bytes);

		File fast = new File(tmp.getRoot(), "fast.mp3");
		SoundTouchMp3Encoder encoder = new SoundTouchMp3Encoder(fast, sound);
		// Set before encode, so the selection is re-encoded at 1.5× speed.
		encoder.setSpeed(1.5f);
		encoder.encode(38, 114);
		encoder.cleanup();
		CheapSoundFile fastSound = CheapSoundFile.create(fast.getAbsolutePath(), null);
		// 76 frames at 1.5x speed leave about 51.
		assertEquals(76 / 1.5, fastSound.getNumFrames(), 6);
	}
}
