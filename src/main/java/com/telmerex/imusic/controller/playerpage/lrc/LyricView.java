/*
 * Draws a window of LRC lines fitted to the view. The LyricParser wraps lines to the usable width,
 * onDraw picks the first line and draws as many rows as fit, and the line playing at musicTime
 * gets highlightColor. setMusicTime and setLyric only store state and request a redraw, so all
 * line selection happens in onDraw. While lrcMoving is set by the owner, setBeginIndex turns
 * accumulated drag distance into one-line steps, and getBeginIndex keeps the start inside the
 * list.
 */
package com.telmerex.imusic.controller.playerpage.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

/**
 * Multi-line lyric view that starts at the current line, or at the dragged line while moving. STYLE_WORLD highlights the current line
 * character by character over time; STYLE_LINE highlights the whole line at once.
 */
public class LyricView extends TextView {
	public static final int STYLE_WORLD = 0;
	public static final int STYLE_LINE = 1;
	/**
	 * Each method checks this through PatchProxy and returns early when a redirect applies.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private boolean lrcMoving = false;
	/**
	 * Set by the first onDraw that finds a positive line width, and never reset in this class.
	 */
	private boolean splitDone = false;
	/**
	 * 0 centers the line, 1 aligns it to the left padding, and 2 aligns it to the right padding;
	 * any other value draws at x 0.
	 */
	private int alignment = 0;
	private int highlightColor = 0;
	private int style = STYLE_WORLD;
	/**
	 * First drawn line. onDraw overwrites it with the current line index unless lrcMoving is set.
	 */
	private int beginIndex = 0;
	private LyricParser lyricParser;
	private TextPaint textPaint;
	/**
	 * textPaint's size and lineHeight are taken once in init from the TextView's text size at
	 * construction.
	 */
	private int lineHeight;
	private int musicTime;
	/**
	 * Extra pixels between rows. It is added to lineHeight to give the row pitch and the drag
	 * threshold.
	 */
	private int lineOffset;
	
	public boolean isLrcMoveing() {
		return lrcMoving;
	}

	public void setLrcMoveing(boolean lrcMoveing) {
		this.lrcMoving = lrcMoveing;
	}
	
	public LyricParser getLyricParser() {
		return lyricParser;
	}
	
	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lyricView);
		// Attributes from the lyricView styleable replace the defaults. Missing ones leave the
		// fallback highlight color, word style, no extra spacing and centered text.
		highlightColor = a.getColor(R.styleable.lyricView_highlightColor, 0xFF00FF00);
		style = a.getInt(R.styleable.lyricView_style, 0);
		lineOffset = a.getInt(R.styleable.lyricView_lineOffset, 0);
		alignment = a.getInt(R.styleable.lyricView_alig, 0);
		a.recycle();
		init();
	}

	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lyricView);
		highlightColor = a.getColor(R.styleable.lyricView_highlightColor, 0xFF00FF00);
		style = a.getInt(R.styleable.lyricView_style, 0);
		lineOffset = a.getInt(R.styleable.lyricView_lineOffset, 0);
		alignment = a.getInt(R.styleable.lyricView_alig, 0);
		a.recycle();
		init();
	}
	
	private void init(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6057, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6057, new Class[0], Void.TYPE);
			return;
		}
		textPaint = new TextPaint();
		textPaint.setTextSize(getTextSize());
		textPaint.setAntiAlias(true);
		lineHeight = (int) Math.ceil(StringUtil.getStringHeight(textPaint));
		lyricParser = new LyricParser();
	}
	
	@Override
	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	/**
	 * Counts setBeginIndex calls. The sixth call evaluates the accumulated scrollDelta and resets
	 * both.
	 */
	int frameCount = 0;
	float scrollDelta = 0;

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 6058, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 6058, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		int startIndex = lrcMoving ? getBeginIndex() : (beginIndex = lyricParser.getCurrentLyricIndex(musicTime));
		
		// Lines are re-split to the real width on the first frame that has one. This happens once
		// per view, so lyrics loaded later depend on the wrap done in setLyric.
		if(!splitDone && getLineMaxWidth() > 0){
			lyricParser.splitLrc(textPaint, getLineMaxWidth());
			splitDone = true;
		}
		List<String> lyric = lyricParser.getAllLyric();
		int index = lyricParser.getCurrentLyricIndex(musicTime);
		int y = 0, x = 0, lineIndex = 0;
		int lineSize = startIndex + Math.min(getLineSize(), lyric.size() - startIndex);
		for(int i = startIndex; i < lineSize; i++){
			final String content = lyric.get(i);
			x = getAlignedX(content);
			// lineIndex is incremented before use, so the first baseline sits one row pitch below
			// the top padding.
			y = getPaddingTop() + (lineHeight + lineOffset) * (++lineIndex);
			if(i == index){
				switch(this.style){
					case STYLE_WORLD:
						// An empty line would make the per-character step divide by zero, so it is
						// drawn whole.
						if(TextUtils.isEmpty(content)){
							textPaint.setColor(highlightColor);
							canvas.drawText(content, x, y, textPaint);
						}
						else{
							long duration = lyricParser.getBeginTime(musicTime);
							// Each character gets an equal share of the line's time. For example,
							// a line from 10000 to 12000 ms with 8 characters gives a step of 250,
							// so at musicTime plus offset 10600, characters 0 to 2 are
							// highlighted.
							long step = (lyricParser.getEndTime(musicTime) - duration) / content.length();
							float[] widthArray = StringUtil.getCharacterWidth(textPaint, content);
							int length = content.length();
							for(int j = 0; j < length; j++){
								if (duration + step * j <= musicTime + lyricParser.getOffset())
									textPaint.setColor(highlightColor);
								else
									textPaint.setColor(getTextColors().getDefaultColor());
								canvas.drawText(content.substring(j, j + 1), x, y, textPaint);
								// Characters are drawn one at a time, with x advanced by each
								// measured width, so the pieces line up as the whole string would.
								x += widthArray[j];
							}
						}
						break;
					case STYLE_LINE:
						textPaint.setColor(highlightColor);
						canvas.drawText(content, x, y, textPaint);
						break;
				}
			}
			else{
				textPaint.setColor(getTextColors().getDefaultColor());
				canvas.drawText(content, x, y, textPaint);
			}
		}
	}
	
	private int getBeginIndex(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6059, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6059, new Class[0], Integer.TYPE)).intValue();
		}
		final int lineSize = getLineSize();
		// Start of the last full window: the line count minus the rows that fit.
		int index = lyricParser.getAllLyric().size() - getLineSize();
		if(lrcMoving){
			// While dragging, the start may go at most half a window past the last full window.
			// For example, 30 lines and 10 rows give a cap of 20 + 5 = 25.
			if(beginIndex > 0 && beginIndex > index + lineSize / 2){
				beginIndex = index + lineSize / 2;
			}
			if(beginIndex < 0)
				beginIndex = 0;
			return beginIndex;
		}
		beginIndex = lyricParser.getCurrentLyricIndex(musicTime) - lineSize / 2;
		beginIndex = beginIndex >= 0 ? beginIndex : 0;
		return  beginIndex < 0 ? 0 : beginIndex;
	}
	
	public void setBeginIndex(float dy) {
		if (PatchProxy.isSupport(new Object[]{Float.valueOf(dy)}, this, changeQuickRedirect, false, 6060, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Float.valueOf(dy)}, this, changeQuickRedirect, false, 6060, new Class[]{Float.TYPE}, Void.TYPE);
			return;
		}
		// Drag distances add up over six calls before the total is compared with one row pitch.
		// The start therefore moves at most one line per six calls, and smaller totals are
		// dropped. For example, lineHeight 40 and lineOffset 10 need more than 50 px; a positive
		// dy moves the start down the list.
		scrollDelta += dy;
		if(frameCount < 5)
			frameCount++;
		else {
			if(scrollDelta > lineHeight + lineOffset)
				beginIndex++;
			else if(-scrollDelta > lineHeight + lineOffset)
				beginIndex--;
			scrollDelta = 0;
			frameCount = 0;
			postInvalidate();
		}
	}
	
	private int getLineMaxWidth(){
		// Usable text width inside the horizontal padding; it is 0 or less before layout.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Integer.TYPE)).intValue() : getWidth() - getPaddingLeft() - getPaddingRight();
	}
	
	private int getLineSize(){
		// For example, a 400 px inner height with a 50 px row pitch gives 8 rows.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6062, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6062, new Class[0], Integer.TYPE)).intValue() : (getHeight() - getPaddingBottom() - getPaddingTop()) / (lineHeight + lineOffset);
	}
	
	private int getAlignedX(String content){
		if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 6063, new Class[]{String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 6063, new Class[]{String.class}, Integer.TYPE)).intValue();
		}
		int x = 0, width = getWidth();
		switch(alignment){
			case 0:
				x = (int) ((width - StringUtil.getStringWidth(textPaint, content)) / 2);
				break;
			case 1:
				x = getPaddingLeft();
				break;
			case 2:
				x = (int) (width - getPaddingRight() - StringUtil.getStringWidth(textPaint, content));
				break;
		}
		return x;
	}
	
	/**
	 * 设置LRC内容
	 * @param lyric
	 */
	public void setLyric(String lyric){
		if (PatchProxy.isSupport(new Object[]{lyric}, this, changeQuickRedirect, false, 6064, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{lyric}, this, changeQuickRedirect, false, 6064, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(lyric)) {
			clear();
		} else {
			// Lines are wrapped at the current usable width. lrcMoving is cleared so the next
			// frame follows playback again.
			lyricParser.parser(lyric, textPaint, getLineMaxWidth());
		}
		lrcMoving = false;
		postInvalidate();
	}
	
	public void clear(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6065, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6065, new Class[0], Void.TYPE);
		} else {
			// Only the parser is cleared and no redraw is requested here; the setLyric callers
			// post one afterwards.
			lyricParser.clear();
		}
	}
	
	/**
	 * 设置LRC内容
	 * @param lyricFile
	 */
	public void setLyric(File lyricFile){
		if (PatchProxy.isSupport(new Object[]{lyricFile}, this, changeQuickRedirect, false, 6066, new Class[]{File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{lyricFile}, this, changeQuickRedirect, false, 6066, new Class[]{File.class}, Void.TYPE);
			return;
		}
		if (lyricFile == null || !lyricFile.exists() || lyricFile.isDirectory()) {
			clear();
		} else {
			lyricParser.parser(lyricFile, textPaint, getLineMaxWidth());
		}
		lrcMoving = false;
		postInvalidate();
	}

	public void setMusicTime(int time){
		if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 6067, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 6067, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		this.musicTime = time;
		postInvalidate();
	}
	
	@Override
	public boolean equals(Object o) {
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 6068, new Class[]{Object.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 6068, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
		}
		if (o instanceof LyricView) {
			LyricView v = (LyricView)o;
			// Any two LyricViews with the same view id compare equal, even separate instances;
			// other objects fall back to the inherited comparison.
			if(this.getId() == v.getId())
				return true;
			return false;
		}
		return super.equals(o);
	}
}
