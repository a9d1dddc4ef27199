package com.telmerex.imusic.controller.playerpage.lrcview;

/**
 * One lyric line: its time tag as written ("mm:ss"), its start time in ms and its text.
 */
public class LrcRow {
	public final String timeStr;
	public final long time;
	public final String content;

	public LrcRow(String timeStr, long time, String content) {
		this.timeStr = timeStr;
		this.time = time;
		this.content = content;
	}
}
