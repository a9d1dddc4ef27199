/*
 * Draws lyric lines held in a list copied from a parser's tree map, so they keep ascending key
 * order. init loads the lines and resets to the first one, setHasLrc switches drawing on or off,
 * and showLrc picks the current line from a playback time; each of these invalidates so onDraw
 * repaints. onDraw centres the current line in a larger, theme-coloured paint and stacks
 * neighbouring lines at a fixed spacing until they leave the view.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telmerex.imusic.ksong.lyricparser.KSongLyricsParserUtil;
import com.telmerex.imusic.ksong.lyricparser.LyricsLineInfo;
import com.telmerex.imusic.skinmanager.loader.Colorful;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The karaoke lyric: the line being sung in the theme colour at the centre, the lines around it
 * above and below. showLrc(ms) moves to the line playing at that time.
 */
public class KSongLyricView extends View {
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<LyricsLineInfo> lines = new ArrayList<LyricsLineInfo>();
	/**
	 * Drawing happens only while this is true and lines exist; init does not set it, so callers
	 * must also call setHasLrc(true).
	 */
	private boolean hasLrc = false;
	private int currentLine = 0;
	private final float lineSpacing;

	public KSongLyricView(Context context) {
		this(context, null);
	}

	public KSongLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KSongLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Base size is 16sp. The current line is 1.15 times that, and lines sit two text sizes
		// apart, e.g. 32px apart at a 16px text size.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		normalPaint.setTextSize(textSize);
		normalPaint.setColor(Color.WHITE);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize * 1.15f);
		currentPaint.setColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		currentPaint.setTextAlign(Paint.Align.CENTER);
		lineSpacing = textSize * 2f;
	}

	/**
	 * Takes the lines of parser, in time order.
	 */
	public void init(KSongLyricsParserUtil parser) {
		lines.clear();
		currentLine = 0;
		// A null parser or a null map leaves the list empty, which onDraw treats as nothing to
		// draw.
		TreeMap<Integer, LyricsLineInfo> map = parser != null ? parser.getDefLyricsLineTreeMap() : null;
		if (map != null) {
			lines.addAll(map.values());
		}
		invalidate();
	}

	public void setHasLrc(boolean hasLrc) {
		this.hasLrc = hasLrc;
		invalidate();
	}

	public boolean getHasLrc() {
		return hasLrc;
	}

	/**
	 * Moves to the last line that starts at or before position (ms).
	 */
	public void showLrc(int position) {
		// The scan stops at the first line that starts after position, so it depends on lines
		// being sorted by start time. A position before the first line, or an empty list, yields
		// 0. Example: starts 0, 5000 and 9000 with position 7000 give index 1.
		int index = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).getStartTime() <= position) {
				index = i;
			} else {
				break;
			}
		}
		if (index != currentLine) {
			currentLine = index;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasLrc || lines.isEmpty()) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawText(text(currentLine), centerX, centerY, currentPaint);
		for (int i = currentLine - 1, n = 1; i >= 0 && centerY - n * lineSpacing > 0; i--, n++) {
			canvas.drawText(text(i), centerX, centerY - n * lineSpacing, normalPaint);
		}
		for (int i = currentLine + 1, n = 1; i < lines.size() && centerY + n * lineSpacing < getHeight(); i++, n++) {
			canvas.drawText(text(i), centerX, centerY + n * lineSpacing, normalPaint);
		}
	}

	private String text(int index) {
		String text = lines.get(index).getLineLyrics();
		return text != null ? text : "";
	}
}
