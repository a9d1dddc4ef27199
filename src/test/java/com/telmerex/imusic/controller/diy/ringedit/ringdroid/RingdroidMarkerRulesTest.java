/*
 * Opens the editor on the one-minute sine song through DiyCutSaveServerTest.openEditor and keeps
 * handles on the waveform and both markers. Each test drags a marker by starting a touch and
 * moving it the pixel distance from the marker's current position to a target second. It then
 * reads both positions back in seconds, within 0.1 s.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.TestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The editor's marker rules on a one-minute song: a selection is 10 to 40 s long, dragging one
 * marker moves the other to keep it so, and neither leaves the song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingdroidMarkerRulesTest {
	private RingdroidEditActivity editor;
	private WaveformView waveform;
	private MarkerView start;
	private MarkerView end;

	@Before
	public void openEditor() throws Exception {
		TestProcess.restart();
		Application app = RuntimeEnvironment.getApplication();
		editor = DiyCutSaveServerTest.openEditor(app, RingdroidEditActivityTest.sineMp3(app.getCacheDir()).getAbsolutePath(), 0);
		waveform = (WaveformView) editor.findViewById(R.id.waveform);
		start = (MarkerView) editor.findViewById(R.id.startmarker);
		end = (MarkerView) editor.findViewById(R.id.endmarker);
	}

	/** Drags the marker, as its touch events do, to that many seconds into the song. */
	private void drag(MarkerView marker, double seconds) {
		// The move is relative to where the marker is now, so its current pixel is read before the
		// touch starts.
		int from = marker == start ? waveform.getStart() : waveform.getEnd();
		editor.markerTouchStart(marker, 0);
		// Example: with the end at 40 s and a target of 5 s, the move is secondsToPixels(5) minus
		// the pixel of 40 s, a negative offset.
		editor.markerTouchMove(marker, waveform.secondsToPixels(seconds) - from);
	}

	private void assertSelection(double from, double to) {
		assertEquals(from, waveform.pixelsToSeconds(waveform.getStart()), 0.1);
		assertEquals(to, waveform.pixelsToSeconds(waveform.getEnd()), 0.1);
	}

	@Test
	public void tooShortASelectionGrowsToTenSeconds() {
		drag(end, 5);
		assertSelection(0, 10);
		drag(start, 5);
		assertSelection(5, 15);
	}

	@Test
	public void tooLongASelectionShrinksToFortySecondsFromTheDraggedMarker() {
		drag(end, 55);
		// Pulling the end to 55 s would make a 55 s span, so the start follows to 55 − 40 = 15 s.
		assertSelection(15, 55);
		drag(start, 0);
		assertSelection(0, 40);
	}

	@Test
	public void nearTheSongsEndTheSelectionKeepsTenSecondsBeforeIt() {
		drag(end, 60);
		drag(start, 55);
		double songEnd = waveform.pixelsToSeconds(waveform.maxPos());
		assertSelection(songEnd - 10, songEnd);
	}

	@Test
	public void theStartStopsAtTheEndWhichThenMovesOnTenSeconds() {
		drag(start, 50);
		assertSelection(40, 50);
	}

	@Test
	public void aLeftMicroMoveOfAFullSelectionStopsAtTheSongsStart() {
		// A 40.2 s end with a full 40 s span puts the start at 0.2 s; the left micro move then
		// shifts both back by only 0.2 s, stopping at 0.
		drag(end, 40.2);
		assertSelection(0.2, 40.2);
		editor.findViewById(R.id.iv_micro_move_to_left).performClick();
		assertSelection(0, 40);
	}
}
