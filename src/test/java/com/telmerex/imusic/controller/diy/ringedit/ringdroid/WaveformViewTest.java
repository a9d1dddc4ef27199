/*
 * Builds a stub sound file with a fixed frame count, frame size, rate and repeating gain ramp. The
 * stub is fed to a bare WaveformView, and recomputeHeights is called so the view reports itself
 * initialised. The tests then check the pixel, second, frame and millisecond conversions at the
 * first zoom level, and how zooming rescales the length and the selection.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cutter's positions: pixels, seconds and MP3 frames convert into each other at the zoom
 * level, and zooming keeps the selection on the same sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WaveformViewTest {

	/** 1000 frames of 1152 samples at 44.1 kHz (about 26 s). */
	private static CheapSoundFile sound() {
		return new CheapSoundFile() {
			@Override
			public int getNumFrames() {
				return 1000;
			}

			@Override
			public int getSamplesPerFrame() {
				return 1152;
			}

			@Override
			public int getSampleRate() {
				return 44100;
			}

			@Override
			public int[] getFrameGains() {
				int[] gains = new int[1000];
				for (int i = 0; i < gains.length; i++) {
					// Gains rise from 0 to 199 and repeat five times over the 1000 frames.
					gains[i] = i % 200;
				}
				return gains;
			}
		};
	}

	@Test
	public void convertsBetweenPixelsTimeAndFrames() {
		WaveformView view = new WaveformView(RuntimeEnvironment.getApplication());
		view.setSoundFile(sound());
		view.recomputeHeights(1.0f);
		assertTrue(view.isInitialized());
		// One pixel per frame at the start: 44100 / 1152 = 38.3 frames a second.
		assertEquals(1000, view.maxPos());
		// 10 s × 38.28 frames a second = 382.8, which comes to 383 pixels at one pixel per frame.
		assertEquals(383, view.secondsToPixels(10.0));
		assertEquals(10.0, view.pixelsToSeconds(383), 0.03);
		assertEquals(383, view.secondsToFrames(10.0));
		assertEquals(10000, view.pixelsToMillisecs(view.millisecsToPixels(10000)), 30);
	}

	@Test
	public void zoomKeepsTheSelectionOnTheSameSound() {
		WaveformView view = new WaveformView(RuntimeEnvironment.getApplication());
		view.setSoundFile(sound());
		view.recomputeHeights(1.0f);
		view.setParameters(100, 300, 0);
		double start = view.pixelsToSeconds(view.getStart());
		view.zoomIn();
		// Zooming in doubles every position: length 1000 → 2000, selection 100–300 → 200–600; two
		// zoom-outs then halve twice, to 500 and 50.
		assertEquals(2000, view.maxPos());
		assertEquals(200, view.getStart());
		assertEquals(600, view.getEnd());
		assertEquals(start, view.pixelsToSeconds(view.getStart()), 0.001);
		view.zoomOut();
		view.zoomOut();
		assertEquals(500, view.maxPos());
		assertEquals(50, view.getStart());
	}
}
