package com.telmerex.imusic.controller.playerpage.lrc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * Shows the lyric line being sung under the cover picture, scrolling sideways (marquee) when it
 * is too wide. A line that carries its translation ("original\ntranslation") shows both lines,
 * or only the original when the view is set to a single line.
 */
public class MarqueeLyricView extends TextView {
	private final LyricParser lyricParser = new LyricParser();
	private boolean singleLine;
	private String shownLine = "";

	public MarqueeLyricView(Context context) {
		super(context);
		init();
	}

	public MarqueeLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	/** Only the first line of each lyric entry is shown. */
	public void setisSinleLine(boolean singleLine) {
		this.singleLine = singleLine;
		setSingleLine(singleLine);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	public void setHighLightColor(int color) {
		setTextColor(color);
	}

	public LyricParser getLyricParser() {
		return lyricParser;
	}

	public void setLyric(String lyric) {
		clear();
		if (!TextUtils.isEmpty(lyric)) {
			lyricParser.parser(lyric);
		}
	}

	public void setLyric(String original, String translate) {
		clear();
		if (!TextUtils.isEmpty(original)) {
			lyricParser.parser(original, translate);
		}
	}

	public void setLyric(File lyricFile) {
		clear();
		if (lyricFile != null && lyricFile.isFile()) {
			lyricParser.parser(lyricFile);
		}
	}

	public void clear() {
		lyricParser.clear();
		shownLine = "";
		setText("");
	}

	/** Shows the line sung at time (ms of the song). */
	public void setMusicTime(int time) {
		String line = lyricParser.getCurrentLyric(time);
		if (line == null) {
			line = "";
		}
		if (singleLine && line.indexOf('\n') >= 0) {
			line = line.substring(0, line.indexOf('\n'));
		}
		if (!line.equals(shownLine)) {
			shownLine = line;
			setText(line);
			setSelected(true);
		}
	}
}
