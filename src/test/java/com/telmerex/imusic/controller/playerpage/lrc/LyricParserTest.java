/*
 * Feeds small LRC texts to LyricParser. parser() turns each "[mm:ss.xx]" tag into a row time in
 * milliseconds. getCurrentLyric(position) returns the latest row started at or before the position
 * plus the offset. A later parser() call without an offset tag clears the offset set by the
 * previous text.
 */
package com.telmerex.imusic.controller.playerpage.lrc;

import static org.junit.Assert.assertEquals;

import com.telmerex.imusic.controller.playerpage.lrcview.LrcRow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fraction of a "[mm:ss.xx]" tag is read as part of a second, so lines start when they are
 * sung.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LyricParserTest {

	@Test
	public void fractionOfATimeTagIsPartOfASecond() {
		LyricParser parser = new LyricParser();
		parser.parser("[00:01.50]one\n[00:02.5]two\n[01:03.250]three\n[01:04]four");
		List<LrcRow> rows = parser.getAllLyricRow();
		assertEquals(4, rows.size());
		// 1 s plus .50 of a second gives 1000 + 500 = 1500 ms. A one-digit fraction ".5" still
		// means half a second, so the next row is 2500 ms. ".250" adds 250 ms to 63 s, giving
		// 63250 ms.
		assertEquals(1500, rows.get(0).time);
		assertEquals(2500, rows.get(1).time);
		assertEquals(63250, rows.get(2).time);
		// A tag with no fraction is whole seconds: 64 s is 64000 ms.
		assertEquals(64000, rows.get(3).time);
		assertEquals("three", rows.get(2).content);
	}

	@Test
	public void currentLineIsTheLastOneStartedWithTheUserOffset() {
		LyricParser parser = new LyricParser();
		parser.parser("[00:01.50]one\n[00:03.00]two");
		assertEquals("one", parser.getCurrentLyric(1600));
		// 2999 ms is still before "two" starts at 3000 ms.
		assertEquals("one", parser.getCurrentLyric(2999));
		assertEquals("two", parser.getCurrentLyric(3000));
		// Lyrics shown 500 ms later: at 2600 ms the position reads as 3100 ms.
		parser.setOffset(500);
		assertEquals("two", parser.getCurrentLyric(2600));
	}

	@Test
	public void aSongWithoutAnOffsetTagDropsThePreviousSongsOffset() {
		LyricParser parser = new LyricParser();
		parser.parser("[offset:500]\n[00:01.00]one\n[00:02.00]two");
		// The offset turns 1600 ms into 2100 ms, which is past the start of "two" at 2000 ms.
		assertEquals("two", parser.getCurrentLyric(1600));
		parser.parser("[00:01.00]three\n[00:02.00]four");
		// With the offset gone, 1600 ms stays before 2000 ms, so the first row is current.
		assertEquals("three", parser.getCurrentLyric(1600));
	}
}
