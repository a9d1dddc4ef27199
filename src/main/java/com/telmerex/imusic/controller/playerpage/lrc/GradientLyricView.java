/*
 * A single-line lyric view that paints the current lyric line with a two-color LinearGradient, and
 * slides the boundary between the colors across the text in step with playback. setMusicTime asks
 * the LyricParser which line belongs to the given time. When the index changes, it resets
 * scrollOffset, measures the new line, places it and rebuilds the gradient. onDraw then moves the
 * gradient by stepWidth on each frame and schedules its own next frame with postInvalidateDelayed.
 * Lines wider than viewWidth start at x 0 and slide left once the highlight passes three quarters
 * of the screen width; shorter lines are centered.
 */
package com.telmerex.imusic.controller.playerpage.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.util.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class GradientLyricView extends TextView {
	/**
	 * Every method checks this through PatchProxy first; when a redirect applies, the call is
	 * dispatched there and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private LyricParser lyricParser = null;
	private Paint paint = null;
	private LinearGradient gradient;
	private Matrix matrix;
	private int displayWidth = 0;
	/**
	 * False until the first onDraw, which redoes the layout math because setMusicTime may have run
	 * while getWidth() and getHeight() were still 0.
	 */
	private boolean measured = false;
	/**
	 * Three quarters of displayWidth. Once the highlight offset passes it, a wide line is shifted
	 * left so the highlight stays near this x. For example, a 1080 px screen gives 810.
	 */
	private int scrollLimit = 0;
	/**
	 * Width above which a line scrolls instead of being centered; 0 disables scrolling. onDraw and
	 * setMusicTime lower it to getWidth() when the view is narrower.
	 */
	int viewWidth = 0;
	private Context context;
	private int foreColor;
	private int backColor;
	private boolean needScroll = false;
	/**
	 * When true, onDraw shows a fixed message instead of lyrics, and setMusicTime only redraws.
	 */
	private boolean isLrcNull;
	/**
	 * Pixels the gradient boundary advances per frame, one third of the average character width.
	 */
	private int stepWidth = 0;
	private int textWidth = 0;
	private String currentLyric = "";
	private int musicTime = 0;
	/**
	 * Reset to -1 when lyrics are loaded or cleared, so the next setMusicTime sees a changed index
	 * and reloads the line, unless the parser itself also returns -1.
	 */
	private int lyricIndex = -1;
	private int lastLyricIndex = 0;
	private int textY = 0;
	private int textX = 0;
	/**
	 * Shift of the gradient in pixels, from 0 at the start of a line to just past textWidth.
	 */
	private int scrollOffset = 0;
	
	public GradientLyricView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GradientLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public GradientLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6021, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6021, new Class[0], Void.TYPE);
			return;
		}
		// Colors come from the imusic preferences with fixed fallbacks. foreColor fills the part
		// of the text left of the gradient boundary, and backColor fills the rest.
		foreColor = SharedPreferencesUtil.getIntConfig(context, "imusic", "DESKTOP_LRC_LOCK_FORECOLOR", 0xFFF55010);
		backColor = SharedPreferencesUtil.getIntConfig(context, "imusic", "DESKTOP_LRC_LOCK_BACKCOLOR", 0xFFFCA710);
		lyricParser = new LyricParser();
		// This is the TextView's own paint, so text size changes made through setTextSize show up
		// in the widths measured with it.
		paint = getPaint();
		matrix = new Matrix();
		displayWidth = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// For example, a 1080 px display gives a limit of 810 px.
		scrollLimit = displayWidth * 3 / 4;
	}
	
	public void setIsLrcNull(boolean isLrcNull) {
		this.isLrcNull = isLrcNull;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 6022, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 6022, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		super.onDraw(canvas);
		// The first frame recomputes placement with the real view size, since values set before
		// layout used a width and height of 0.
		if(!measured){
			measured = true;
			if(getWidth() != 0 && getWidth() < viewWidth){
				setViewWidth(getWidth());
			}
			// For example, with viewWidth 600, a 900 px line starts at x 0 and scrolls, while a
			// 400 px line is centered.
			if(viewWidth != 0 && textWidth > viewWidth){
				needScroll = true;
				textX = 0;
			}else{
				needScroll = false;
				textX = getStartX(currentLyric);
			}
			textY = getTextY();
			setGradientColor(foreColor, backColor);
			textWidth = (int) StringUtil.getStringWidth(paint, currentLyric);
			stepWidth = getCharStep(textWidth, currentLyric);
		}
		// The shader is removed so the fixed message is drawn in one flat color.
		if(isLrcNull){
			paint.setColor(0xFFF55010);
			paint.setShader(null);
			canvas.drawText("抱歉，暂无歌词。", getStartX("抱歉，暂无歌词。"), textY, paint);
		}else{
			if(matrix != null){
				// Frames keep rescheduling themselves until the boundary is 10 px past the end of
				// the text; after that, drawing waits for setMusicTime to pick a new line.
				if(textWidth > 0 && scrollOffset <= textWidth + 10){
					matrix.setTranslate(scrollOffset, 0);
					gradient.setLocalMatrix(matrix);
					long spanTime = lyricParser.getBeginTime(musicTime) ;
					long timeSpan = lyricParser.getEndTime(musicTime) - spanTime ;
					long duration = currentLyric.length() > 0 ? timeSpan * stepWidth / textWidth : 1;
					postInvalidateDelayed(duration - 10);
					scrollOffset += stepWidth;
					if(needScroll && scrollOffset > scrollLimit){
						// For example, with scrollLimit 810 and scrollOffset 900, textX becomes
						// -90, so the text moves left by as much as the boundary has passed the
						// limit.
						textX = -scrollOffset + scrollLimit;
					}
				}
			}
			canvas.drawText(currentLyric, textX, textY, paint);
		}
	}
	
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}
	
	public void setGradientColor(int foreColor, int backColor){
		if (PatchProxy.isSupport(new Object[]{new Integer(foreColor), new Integer(backColor)}, this, changeQuickRedirect, false, 6023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(foreColor), new Integer(backColor)}, this, changeQuickRedirect, false, 6023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		this.foreColor = foreColor;
		this.backColor = backColor;
		// Both stops sit at 1% of the width, so the result is a hard edge between the two colors
		// rather than a blend. CLAMP extends each color beyond that edge. The gradient is built
		// from the current textX, textY and textWidth, so callers update those first.
		gradient = new LinearGradient(textX, textY, textX + textWidth, textY, new int[]{foreColor, backColor}, new float[]{0.01f, 0.01f}, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
	}
	
	private int getCharStep(int stringWidth, String lyric){
		if (PatchProxy.isSupport(new Object[]{new Integer(stringWidth), lyric}, this, changeQuickRedirect, false, 6024, new Class[]{Integer.TYPE, String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(stringWidth), lyric}, this, changeQuickRedirect, false, 6024, new Class[]{Integer.TYPE, String.class}, Integer.TYPE)).intValue();
		}
		int stepWidth = 0;
		if(lyric.length() > 0){
			stepWidth = stringWidth / lyric.length() / 3;
		}
		return stepWidth;
	}

	public void setMusicTime(int time){
		if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 6025, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 6025, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if(isLrcNull){
			postInvalidate();
		}else{
			musicTime = time;
			// The previous index is kept so the line is reloaded only when the parser reports a
			// different one; repeated calls within the same line leave the running gradient alone.
			lastLyricIndex = lyricIndex;
			lyricIndex = lyricParser.getCurrentLyricIndex(musicTime);
			List<String> lyric = lyricParser.getAllLyric();
			if(lyric.size() > 0 && lyricIndex != lastLyricIndex){
				scrollOffset = 0;
				currentLyric = lyric.get(lyricIndex);
				textWidth = (int) StringUtil.getStringWidth(paint, currentLyric);
				stepWidth = getCharStep(textWidth, currentLyric);
				if(getWidth() != 0 && getWidth() < viewWidth){
					setViewWidth(getWidth());
				}
				if(viewWidth != 0 && textWidth > viewWidth){
					needScroll = true;
					textX = 0;
				}else{
					needScroll = false;
					textX = getStartX(currentLyric);
				}
				textY = getTextY();
				setGradientColor(foreColor, backColor);
				postInvalidate();
			}
		}
	}
	
	public void setLrcTextSize(int textSize) {
		if (PatchProxy.isSupport(new Object[]{new Integer(textSize)}, this, changeQuickRedirect, false, 6026, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(textSize)}, this, changeQuickRedirect, false, 6026, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// The size is in pixels. Widths, positions and the gradient are recomputed because they
		// depend on the paint metrics.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textWidth = (int) StringUtil.getStringWidth(paint, currentLyric);
		stepWidth = getCharStep(textWidth, currentLyric);
		needScroll = viewWidth != 0 && textWidth > viewWidth;
		textX = needScroll ? 0 : getStartX(currentLyric);
		textY = getTextY();
		setGradientColor(foreColor, backColor);
	}
	
	private int getStartX(String lyric){
		// Centers the string in the current view width. For example, a 1000 px view and a 400 px
		// string give 300; a wider string gives a negative x.
		return PatchProxy.isSupport(new Object[]{lyric}, this, changeQuickRedirect, false, 6027, new Class[]{String.class}, Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[]{lyric}, this, changeQuickRedirect, false, 6027, new Class[]{String.class}, Integer.TYPE)).intValue() : (int) ((getWidth() - StringUtil.getStringWidth(paint, lyric)) / 2);
	}
	
	private int getTextY() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6028, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6028, new Class[0], Integer.TYPE)).intValue();
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
		// Half the text height is added to the view height, and the sum is halved. For example, a
		// 100 px view and 40 px text give a baseline at (20 + 100) / 2 = 60.
		return (textHeight / 2 + getHeight()) / 2;

	}
	
	public LyricParser getLyricParser() {
		return lyricParser;
	}

	/**
	 * 设置LRC歌词
	 * @param lrc
	 */
	public void setLyric(String lrc){
		if (PatchProxy.isSupport(new Object[]{lrc}, this, changeQuickRedirect, false, 6029, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{lrc}, this, changeQuickRedirect, false, 6029, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(lrc)) {
			clear();
		} else {
			lyricParser.parser(lrc);
			// The index is reset and the stored musicTime is replayed, so the view shows the new
			// lyrics' line for the current position without waiting for the next time update.
			lyricIndex = -1;
		}
		setMusicTime(musicTime);
	}
	
	/**
	 * 设置LRC歌词
	 * @param original 原型歌词
	 * @param translate 翻译歌词
	 */
	public void setLyric(String original, String translate) {
		if (PatchProxy.isSupport(new Object[]{original, translate}, this, changeQuickRedirect, false, 6030, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{original, translate}, this, changeQuickRedirect, false, 6030, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(original)) {
			clear();
		} else {
			lyricParser.parser(original, translate);
			lyricIndex = -1;
		}
		setMusicTime(musicTime);
	}
	
	/**
	 * 设置LRC歌词
	 * @param lrcFile
	 */
	public void setLyric(File lrcFile){
		if (PatchProxy.isSupport(new Object[]{lrcFile}, this, changeQuickRedirect, false, 6031, new Class[]{File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{lrcFile}, this, changeQuickRedirect, false, 6031, new Class[]{File.class}, Void.TYPE);
			return;
		}
		// A missing path or a directory clears the lyrics instead of parsing.
		if (lrcFile == null || !lrcFile.exists() || lrcFile.isDirectory()) {
			clear();
		} else {
			lyricParser.parser(lrcFile);
			lyricIndex = -1;
		}
		setMusicTime(musicTime);
	}
	
	/**
	 * 设置LRC歌词
	 * @param original 原型歌词
	 * @param translate 翻译歌词
	 */
	public void setLyric(File original, File translate){
		if (PatchProxy.isSupport(new Object[]{original, translate}, this, changeQuickRedirect, false, 6032, new Class[]{File.class, File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{original, translate}, this, changeQuickRedirect, false, 6032, new Class[]{File.class, File.class}, Void.TYPE);
			return;
		}
		// Only the original file is checked; translate is passed to the parser as given.
		if (original == null || !original.exists() || original.isDirectory()) {
			clear();
		} else {
			lyricParser.parser(original, translate);
			lyricIndex = -1;
		}
		setMusicTime(musicTime);
	}
	
	/**
	 * 清除LRC记录信息
	 */
	public void clear(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6033, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6033, new Class[0], Void.TYPE);
		} else {
			lyricParser.clear();
			lyricIndex = -1;
			currentLyric = "";
			// A textWidth of 0 stops onDraw from scheduling gradient frames. musicTime is kept, so
			// the next setLyric replays it.
			textWidth = 0;
			postInvalidate();
		}
	}
}
