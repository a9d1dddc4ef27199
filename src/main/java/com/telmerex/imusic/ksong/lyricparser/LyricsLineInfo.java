package com.telmerex.imusic.ksong.lyricparser;

/**
 * One lyric line: its text and when it starts and ends (ms).
 */
public class LyricsLineInfo {
	private int startTime;
	private int endTime;
	private String lineLyrics;

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getLineLyrics() {
		return lineLyrics;
	}

	public void setLineLyrics(String lineLyrics) {
		this.lineLyrics = lineLyrics;
	}
}
