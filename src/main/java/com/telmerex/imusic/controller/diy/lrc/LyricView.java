/*
 * Draws synchronized lyrics in a TextView, showing a window of lines and highlighting the line
 * that matches the playback time. Text and timings come from a LyricParser, which is fed by either
 * setLyric overload and wrapped to the content width on the first draw that has a positive width.
 * During onDraw, getBeginIndex picks the first visible row: it centres the current line, or uses
 * the drag-adjusted index while isLrcMoveing is set. setMusicTime drives the highlight, and
 * setBeginIndex turns accumulated drag distance into single-line scroll steps.
 */
package com.telmerex.imusic.controller.diy.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.imusicdiy.R;

import java.io.File;
import java.util.List;

public class LyricView extends TextView {
	private TextPaint paint;
	private LyricParser lyricParser;
	private int musicTime;
	private int beginIndex;
	private int lineHeight;
	private  int lineOffset;
	/**
	 * Alignment codes are 1 for left, 2 for right and 0 for centre; any other value leaves every
	 * line at x = 0.
	 */
	private int alig = 0;
	
	/**
	 * This default applies only to the one-argument constructor, because the attribute
	 * constructors fall back to a different color.
	 */
	private int highlightColor = 0xFF999999;
	private int style;

	private boolean isLrcMoveing = false;
	/**
	 * Becomes true once the parser has wrapped lines to the content width, and nothing shown here
	 * resets it, so wrapping happens once per view.
	 */
	private boolean isSplitLyric = false;
	private final static int LEFT = 1;
	private final static int RIGHT = 2;
	private final static int CENTER = 0;
	
	public static final int STYLE_WORLD = 0;// 根据歌词逐字着色
	public static final int STYLE_LINE = 1;// 根据歌词逐行着色
	
	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.diy_lyricView);
		highlightColor = a.getColor(R.styleable.diy_lyricView_diy_highlightColor, 0xFF00FF00);
		style = a.getInt(R.styleable.diy_lyricView_diy_style, STYLE_WORLD);
		lineOffset = a.getInt(R.styleable.diy_lyricView_diy_lineOffset, 0);
		alig = a.getInt(R.styleable.diy_lyricView_diy_alig, CENTER);
		a.recycle();
		init();
	}
	
	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.diy_lyricView);
		highlightColor = a.getColor(R.styleable.diy_lyricView_diy_highlightColor, 0xFF00FF00);
		style = a.getInt(R.styleable.diy_lyricView_diy_style, STYLE_WORLD);
		lineOffset = a.getInt(R.styleable.diy_lyricView_diy_lineOffset, 0);
		alig = a.getInt(R.styleable.diy_lyricView_diy_alig, CENTER);
		a.recycle();
		init();
	}
	
	public boolean isLrcMoveing() {
		return isLrcMoveing;
	}
	
	public void setLrcMoveing(boolean isLrcMoveing) {
		this.isLrcMoveing = isLrcMoveing;
	}
	
	public LyricParser getLyricParser() {
		return lyricParser;
	}
	
	/**
	 * Runs after the attribute reads, so the paint copies the text size set in XML, and lineHeight
	 * rounds the measured string height up to whole pixels.
	 */
	private void init() {
		paint = new TextPaint();
		paint.setTextSize(getTextSize());
		paint.setAntiAlias(true);
		lineHeight = (int) Math.ceil(ViewUtil.getStringHeight(paint));
		lyricParser = new LyricParser();
	}
	
	@Override
	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		int beginIndex = getBeginIndex();
		// The width is still 0 before layout, so wrapping waits for a draw that has a real width.
		if(!isSplitLyric && getLineMaxWidth()>0){
			lyricParser.splitLrc(paint, getLineMaxWidth());
			isSplitLyric = true;
		}
		List<String> lrcs = lyricParser.getAllLyric();
		int currentLyricIndex = lyricParser.getCurrentLyricIndex(musicTime);
		int row = 0;
		// This caps the loop at the rows that fit and the lyrics that remain, e.g. with 10 lyrics,
		// beginIndex 7 and 5 rows, endIndex is 10.
		int endIndex = beginIndex + Math.min(getLineSize(), lrcs.size() - beginIndex);
		for (int i = beginIndex; i < endIndex; i++) {
			String lrc = lrcs.get(i);
			int startX = getLineX(lrc);
			// row is incremented before use, so the first baseline sits one full step below the
			// top padding, e.g. with height 20 and offset 4 the baselines are 24, 48 and so on
			// past the padding.
			int startY = getPaddingTop() + (lineHeight + lineOffset) * (++row);
			if (i == currentLyricIndex) {
				switch (style) {
				case STYLE_WORLD:
					if (TextUtils.isEmpty(lrc)) {
						paint.setColor(highlightColor);
						canvas.drawText(lrc,startX,startY,paint);
					} else {
						long timeForCurrentLyric = lyricParser.getBeginTime(musicTime);
						long timeForNextLyric = lyricParser.getEndTime(musicTime);
						// The line's duration is spread evenly across its characters, e.g. begin
						// 1000, end 3000 and 4 chars give 500 each, and at time 2100 with offset 0
						// characters 0 to 2 (starts 1000, 1500, 2000) are highlighted.
						long timeForPerWord = (long) ((timeForNextLyric - timeForCurrentLyric) / lrc.length());
						float[] widths = ViewUtil.getCharacterWidth(paint, lrc);
						int length = lrc.length();
						for (int j = 0; j < length; j++) {
							long time = (long) (timeForPerWord * (j));
							if ((time + timeForCurrentLyric) <= (musicTime + lyricParser.getOffset())) {
								paint.setColor(highlightColor);
							} else {
								paint.setColor(getTextColors().getDefaultColor());
							}
							canvas.drawText(lrc.substring(j,j+1), startX, startY, paint);
							// Each character is drawn separately, so x advances by that
							// character's measured width, truncated to an int.
							startX = (int) (startX + widths[j]);
						}
					}
					break;
				case STYLE_LINE:
					paint.setColor(highlightColor);
					canvas.drawText(lrc, startX, startY, paint);
					break;
				default:
					break;
				}
			} else {
				paint.setColor(getTextColors().getDefaultColor());
				canvas.drawText(lrc, startX, startY, paint);
			}
		}
	}
	
	/**
	 * When not dragging, the current line is centred, e.g. current 12 with 6 rows gives 9. While
	 * dragging, the index is clamped to at most (lyric count - rows) + rows/2 and at least 0.
	 */
	private int getBeginIndex() {
		int size = getLineSize();
		int offsetIndex = lyricParser.getAllLyric().size() - getLineSize();
		if (isLrcMoveing) {
			if(beginIndex > 0 && beginIndex>offsetIndex+size/2){
				beginIndex = offsetIndex+size/2;
			}
			if(beginIndex<0){
				beginIndex = 0;
			}
			return beginIndex;
		} else {
			beginIndex = lyricParser.getCurrentLyricIndex(musicTime) - size / 2;
			if (beginIndex < 0)
			{
				beginIndex = 0;
			}
			return beginIndex;
		}
	}
	int count=0;
	float mDistance=0;
	/**
	 * Distance accumulates over calls, and only every sixth call decides: a total beyond one line
	 * step moves the window one line, with positive distance scrolling forward, then both counters
	 * reset.
	 */
	public void setBeginIndex(float distance) {
			mDistance += distance;
			if(count < 5){
				count++;
				return;
			}else{
				if(mDistance > lineHeight+lineOffset){
					beginIndex ++;
				}else if(-mDistance > lineHeight+lineOffset){
					beginIndex --;
				}
				mDistance = 0;
				count = 0;
				postInvalidate();
			}
	}

	private int getLineMaxWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}
	
	/**
	 * Integer division drops partial rows, e.g. 200 high with 20 of padding and a 24 step gives 7.
	 */
	private int getLineSize() {
		return (getHeight() - getPaddingBottom() - getPaddingTop()) / (lineHeight+lineOffset);
	}
	
	private int getLineX(String lrc) {
		int startX = 0;
		int width = getWidth();
		switch (alig) {
		case LEFT:
			startX = getPaddingLeft();
			break;
		case CENTER:
			// Centring uses the full view width and ignores the padding.
			startX = (int) ((width - ViewUtil.getStringWidth(paint, lrc)) / 2);
			break;
		case RIGHT:
			startX = (int) (width - getPaddingRight() - ViewUtil.getStringWidth(paint, lrc));
			break;
		default:
			break;
		}
		return startX;
	}
	
	public void setLyric(String lyric) {
		if (TextUtils.isEmpty(lyric)) {
			clear();
		} else {
			lyricParser.parser(lyric, paint, getLineMaxWidth());
		}
		// Loading new lyrics cancels any drag, so the window follows playback again.
		isLrcMoveing = false;
		postInvalidate();
	}
	
	public void clear() {
		lyricParser.clear();
	}
	
	public void setLyric(File lrcFile){
		// A null, missing or directory file clears the lyrics instead of parsing.
		if(lrcFile!=null&&lrcFile.exists()&&!lrcFile.isDirectory()){
			lyricParser.parser(lrcFile, paint, getLineMaxWidth());
		}else{
			clear();
		}
		isLrcMoveing = false;
		postInvalidate();
	}
	
	public void setMusicTime(int time) {
		// The time must use the same unit as the parser's begin and end times, because onDraw
		// compares them directly.
		musicTime = time;
		postInvalidate();
	}
	
	@Override
	public boolean equals(Object o) {
		// Views are equal when they are the same view or share an assigned view id.
		if (o instanceof LyricView) {
			LyricView lyricView = (LyricView) o;
			if (this == lyricView) {
				return true;
			}
			return getId() != NO_ID && getId() == lyricView.getId() ? true : false;
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// The hash matches equals: views that share an id hash to that id, and views without an id
		// fall back to identity hashing.
		return getId() == NO_ID ? super.hashCode() : getId();
	}
}
