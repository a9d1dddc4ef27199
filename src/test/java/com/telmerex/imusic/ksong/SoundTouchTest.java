/*
 * Checks SoundTouch's tempo and pitch handling by counting output length. process() generates a
 * 440 Hz stereo 16-bit sine, pushes it through a configured instance in blocks of at most 4096
 * frames, drains the output after each block and again after finish(), and returns the frame
 * count. Tempo 1.0 must keep every frame exactly. Tempo 2.0 must halve the length, 0.5 must double
 * it, and a pitch shift must keep it, each within a tenth of a second. flush() must leave nothing
 * to read.
 */
package com.telmerex.imusic.ksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTouchTest {
	private static final int RATE = 44100;

	/** Feeds seconds of a stereo sine through st and returns the number of output frames. */
	private static long process(SoundTouch st, double seconds) {
		int frames = (int) (RATE * seconds);
		byte[] buf = new byte[4096 * 4];
		byte[] out = new byte[64 * 1024];
		long outBytes = 0;
		int pos = 0;
		while (pos < frames) {
			int n = Math.min(4096, frames - pos);
			for (int i = 0; i < n; i++) {
				short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (pos + i) / RATE));
				for (int c = 0; c < 2; c++) {
					// Little-endian 16-bit samples: the low byte comes first, then the high. The
					// same sample goes to both channels, so one frame takes 4 bytes.
					buf[(i * 2 + c) * 2] = (byte) s;
					buf[(i * 2 + c) * 2 + 1] = (byte) (s >> 8);
				}
			}
			st.putBytes(buf, n * 4);
			pos += n;
			while (st.getOutputBufferSize() > 0) {
				outBytes += st.getBytes(out, out.length);
			}
		}
		st.finish();
		while (st.getOutputBufferSize() > 0) {
			outBytes += st.getBytes(out, out.length);
		}
		// Divides by 4 bytes per stereo frame, so 2 s at 44100 Hz is 88200 frames.
		return outBytes / 4;
	}

	@Test
	public void unchangedTempoAndPitchKeepEveryFrame() {
		assertEquals(RATE * 2, process(SoundTouch.get().setup(2, RATE, 2, 1.0f, 0f), 2.0));
	}

	@Test
	public void doubleTempoHalvesTheLength() {
		long frames = process(SoundTouch.get().setup(2, RATE, 2, 2.0f, 0f), 4.0);
		assertEquals(RATE * 2, frames, RATE * 0.1);
	}

	@Test
	public void slowerTempoStretchesTheLength() {
		long frames = process(SoundTouch.get().setup(2, RATE, 2, 0.5f, 0f), 2.0);
		assertEquals(RATE * 4, frames, RATE * 0.1);
	}

	@Test
	public void pitchShiftKeepsTheLength() {
		long frames = process(SoundTouch.get().setup(2, RATE, 2, 1.0f, 6f), 4.0);
		assertEquals(RATE * 4, frames, RATE * 0.1);
	}

	@Test
	public void flushDropsWhatIsHeld() {
		SoundTouch st = SoundTouch.get().setup(2, RATE, 2, 1.5f, 0f);
		byte[] buf = new byte[4096];
		st.putBytes(buf, buf.length);
		st.flush();
		assertTrue(st.getOutputBufferSize() == 0);
	}
}
