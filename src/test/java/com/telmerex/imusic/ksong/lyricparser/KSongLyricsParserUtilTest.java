/*
 * Checks the LRC timing rules. TimeUtils.parseInteger reads the digits after the dot as a decimal
 * fraction of a second, so 01:23.5 is 83500 ms, not 83005. The parser drops tag-only and untagged
 * lines, gives a line one entry per time tag, keys entries 0 upward in start-time order, and ends
 * each entry where the next begins.
 */
package com.telmerex.imusic.ksong.lyricparser;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

public class KSongLyricsParserUtilTest {

	@Test
	public void fractionOfASecondIsReadAsDecimal() {
		assertEquals(83450, TimeUtils.parseInteger("01:23.45"));
		assertEquals(83500, TimeUtils.parseInteger("01:23.5"));
		assertEquals(83456, TimeUtils.parseInteger("01:23.456"));
	}

	@Test
	public void linesAreOrderedByTimeAndEndWhereTheNextStarts() throws Exception {
		String lrc = "[ti:song]\n[00:10.00]second\n[00:02.50][00:20.00]repeated\n[00:05.00]first\nno tag\n";
		TreeMap<Integer, LyricsLineInfo> lines = new KSongLyricsParserUtil(lrc).getDefLyricsLineTreeMap();
		assertEquals(4, lines.size());
		assertEquals(2500, lines.get(0).getStartTime());
		assertEquals("repeated", lines.get(0).getLineLyrics());
		assertEquals(5000, lines.get(0).getEndTime());
		assertEquals("first", lines.get(1).getLineLyrics());
		assertEquals("second", lines.get(2).getLineLyrics());
		assertEquals(20000, lines.get(3).getStartTime());
		// The last entry has no successor; here it ends 5000 ms after its 20000 start.
		assertEquals(25000, lines.get(3).getEndTime());
	}
}
