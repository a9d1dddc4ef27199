/*
 * Feeds KSongRecordFragment.Score frames of loudness, pitch and time against a lyric map keyed by
 * each line's start time, and checks which grade text KSongScoreDialog picks. The asserts require
 * that a frame counts as sung only at 40 or more and with a non-zero pitch. Each line reached
 * scores the share of its frames sung, out of 100; total adds these shares and average divides by
 * the lines reached.
 */
package com.telmerex.imusic.ksong;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenberen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TreeMap;

/** How a take is scored line by line, and which grade a score gets. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KSongScoreRulesTest {

	private static KSongRecordFragment.Score twoLines() {
		TreeMap<Integer, Object> lines = new TreeMap<>();
		lines.put(1000, "第一句");
		lines.put(5000, "第二句");
		return new KSongRecordFragment.Score(lines);
	}

	@Test
	public void eachSungLineScoresItsVoicedShareAndTheIntroDoesNotCount() {
		KSongRecordFragment.Score score = twoLines();
		score.add(0, 0, 500);        // intro, silent: not counted
		for (int t = 1000; t < 5000; t += 100) {
			score.add(70, 440, t);   // line 1 fully sung
		}
		for (int t = 5000; t < 7000; t += 100) {
			score.add(t < 6000 ? 70 : 20, 440, t); // line 2: half loud enough
		}
		assertEquals(150, score.total());
		assertEquals(75, score.average());
	}

	@Test
	public void loudButPitchlessOrQuietFramesAreNotSinging() {
		KSongRecordFragment.Score score = twoLines();
		score.add(80, 0, 1500);   // noise: no pitch
		score.add(39, 300, 1600); // below 40 dB
		score.add(40, 300, 1700); // just loud enough
		score.add(80, 300, 1800);
		assertEquals(50, score.total());
		assertEquals(50, score.average());
	}

	@Test
	public void withoutLyricsTheTakeIsOneLineAndNothingSungScoresZero() {
		KSongRecordFragment.Score empty = new KSongRecordFragment.Score(null);
		// With no frames at all, both scores are 0.
		assertEquals(0, empty.total());
		assertEquals(0, empty.average());
		empty.add(60, 220, 0);
		empty.add(60, 220, 100);
		empty.add(10, 0, 200);
		empty.add(10, 0, 300);
		// Two sung frames out of four give 50.
		assertEquals(50, empty.total());
		assertEquals(50, empty.average());
	}

	@Test
	public void theGradeComesFromTheAverageAndEachBoundFallsToTheLowerGrade() {
		KSongScoreDialog dialog = new KSongScoreDialog(RuntimeEnvironment.getApplication());
		TextView total = (TextView) dialog.findViewById(R.id.ksong_score_dialog_total_score_textview);
		TextView grade = (TextView) dialog.findViewById(R.id.ksong_score_dialog_grade_desc_textview);
		// The grade changes between 91 and 90 and between 41 and 40, so an average exactly on a
		// bound gets the lower grade.
		dialog.setScore(273, 91);
		assertEquals("273分", total.getText().toString());
		assertEquals("实力MVP，唱功一流，值得炫耀！", grade.getText().toString());
		dialog.setScore(180, 90);
		assertEquals("太棒了，你其实很会唱歌！", grade.getText().toString());
		dialog.setScore(41, 41);
		assertEquals("还凑合，再唱几把估计更好", grade.getText().toString());
		dialog.setScore(40, 40);
		assertEquals("多练练，你是可以的，加油！", grade.getText().toString());
	}
}
