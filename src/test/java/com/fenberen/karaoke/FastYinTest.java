/*
 * Checks FastYin's pitch estimates on generated sines and on silence, and SoundVolume's level for
 * a sine.
 */
package com.fenberen.karaoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FastYinTest {

	private static float[] sine(double freq, int n) {
		float[] buf = new float[n];
		for (int i = 0; i < n; i++) {
			// The amplitude is 10000, so the level test adds 20·log10(32767/10000), about 10.3 dB,
			// to bring its result to full 16-bit scale.
			buf[i] = (float) (10000 * Math.sin(2 * Math.PI * freq * i / 44100));
		}
		return buf;
	}

	@Test
	public void findsThePitchOfASine() {
		FastYin yin = new FastYin(44100f, 4096);
		// 4096 samples at 44100 Hz is about 93 ms of audio.
		assertEquals(440f, yin.getPitch(sine(440, 4096)).getPitch(), 2f);
		assertEquals(220f, yin.getPitch(sine(220, 4096)).getPitch(), 1f);
	}

	@Test
	public void silenceHasNoPitch() {
		assertEquals(-1f, new FastYin(44100f, 4096).getPitch(new float[4096]).getPitch(), 0f);
	}

	@Test
	public void levelOfAFullScaleSineIsAbout87dB() {
		assertEquals(87.0, new SoundVolume().soundPressureLevel(sine(440, 44100 / 10)) + 20 * Math.log10(32767.0 / 10000), 0.5);
	}
}
