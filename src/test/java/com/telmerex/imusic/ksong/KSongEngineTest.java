/*
 * Calls KSongEngine.mixSamples directly in plain JUnit, with interleaved stereo buffers whose last
 * argument counts frames, so 2 frames cover four shorts. The engine is a singleton, so the volumes
 * and reverb type one test sets are put back after each test.
 */
package com.telmerex.imusic.ksong;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * Playback of a karaoke take mixes voice and accompaniment with their own volumes and clips at
 * the 16-bit limits; the dry setting adds no reverb.
 */
public class KSongEngineTest {

	@After
	public void reset() {
		KSongEngine engine = KSongEngine.getInstance();
		engine.setVoiceVolumn(1f);
		engine.setObbligatoVolumn(1f);
		engine.setReverbType(ReverbType.ORIGINAL.ordinal());
	}

	@Test
	public void mixesWithVolumesAndClips() {
		KSongEngine engine = KSongEngine.getInstance();
		engine.setReverbType(ReverbType.ORIGINAL.ordinal());
		engine.setVoiceVolumn(0.5f);
		engine.setObbligatoVolumn(1.0f);
		short[] obbligato = {1000, -1000, 30000, -30000};
		short[] voice = {2000, 2000, 20000, -20000};
		short[] out = new short[4];
		// Each output is the accompaniment plus half the voice: 1000+1000=2000, -1000+1000=0,
		// 30000+10000=40000 clipped to 32767, and -30000-10000=-40000 clipped to -32768.
		engine.mixSamples(obbligato, voice, out, 2);
		assertEquals(2000, out[0]);
		assertEquals(0, out[1]);
		assertEquals(32767, out[2]);
		assertEquals(-32768, out[3]);
	}

	@Test
	public void reverbLeavesAnEchoAfterTheVoiceStops() {
		KSongEngine engine = KSongEngine.getInstance();
		engine.setReverbType(ReverbType.HALL.ordinal());
		short[] silence = new short[4000];
		short[] voice = new short[4000];
		voice[0] = 20000;
		short[] out = new short[4000];
		engine.mixSamples(silence, voice, out, 2000);
		int tail = 0;
		// Starting at index 1000 (frame 500) skips the single voice impulse at frame 0, so
		// anything summed here is reverb tail.
		for (int i = 1000; i < out.length; i++) {
			tail += Math.abs(out[i]);
		}
		assertEquals(true, tail > 0);
	}

	@Test
	public void aVoiceOnTheLeftLeavesNoEchoOnTheRight() {
		KSongEngine engine = KSongEngine.getInstance();
		engine.setReverbType(ReverbType.HALL.ordinal());
		short[] silence = new short[8000];
		short[] voice = new short[8000];
		voice[0] = 20000;
		short[] out = new short[8000];
		engine.mixSamples(silence, voice, out, 4000);
		int leftEcho = 0;
		int right = 0;
		// Starting at 2 skips frame 0, which holds the impulse on the left; odd indices are the
		// right channel, which must stay silent.
		for (int i = 2; i < out.length; i += 2) {
			leftEcho += Math.abs(out[i]);
			right += Math.abs(out[i + 1]);
		}
		assertEquals(true, leftEcho > 0);
		assertEquals(0, right);
	}
}
