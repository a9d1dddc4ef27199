/*
 * Draws a background drawable with chosen lyric lines centred over it, plus a logo and a "song ·
 * singer" caption near the bottom, and lets the user drag the lyric block. onDraw drives each
 * frame: it paints the background, then draws the logo, which records the caption's top edge. It
 * then picks a text size from the widest line with setFontSize(String, int) and computes the
 * block's top and bottom from the row count. If the block overlaps the caption, it refits the size
 * by height with setFontSize(int). Touch handlers produce drag offsets that are clamped against
 * block edges computed while drawing, so the fitting and dragging state lives in fields shared
 * across draws.
 */
package com.telmerex.imusic.controller.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextImageView extends ImageView {

	/**
	 * Passed to every PatchProxy guard below; when a guard reports support, the call goes to
	 * PatchProxy.accessDispatch and the body here is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Every constructor ends in initAttribute, but only those given attrs read the styled src
	 * drawable, so with this one srcDrawable stays null until setSrcDrawable is called.
	 */
	public TextImageView(Context context) {
		super(context);
		this.initAttribute(context, null);
	}

	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttribute(context, attrs);
	}

	public TextImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAttribute(context, attrs);
	}

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Working text size in pixels, kept between draws, so each fit starts from the last chosen
	 * size.
	 */
	private float textSize = 100;
	private Drawable srcDrawable;
	private Context context;
	/**
	 * Lines drawn top to bottom; setSelectedLyricsList replaces the reference.
	 */
	private List<String> selectedLyricList = new ArrayList<String>();
	/**
	 * Bounds of the widest line at the current size; its width sets the block's left and right
	 * edges.
	 */
	private Rect lyricTextRect = new Rect();
	/**
	 * Caption bounds from the previous drawLogo call; empty until a caption is first measured.
	 */
	private Rect logoTextRect = new Rect();
	/**
	 * Created once from the first drawn size and reused afterwards, so later size changes do not
	 * resize it.
	 */
	private Rect targetRect;
	private int viewWidth;
	private int viewHeight;
	private String musicName;
	private String singerName;
	private String recordMaxStr;
	private Bitmap logoBitmap;
	/**
	 * Set after a height fit so the next findMaxLyricString refits by width even when the widest
	 * line is unchanged.
	 */
	private boolean isSetFontSizeByHeight = false;
	private int lyricBaseLine;
	private int allLyricsBottomLinePosition;
	private int allLyricsTopLinePosition;
	private int allLyricsLeftLinePosition;
	private int allLyricsRightLinePosition;
	/**
	 * True between the first MOVE of a gesture and its DOWN or UP.
	 */
	private boolean isTouchMoving = false;
	private int logoTextTopPosition;
	private int logoPadding = 10;
	/**
	 * Added to every line's x and y while drawing.
	 */
	private int draggingOffsetX;
	private int draggingOffsetY;
	private int lyricHeightPadding;
	/**
	 * Drag anchor, kept so that current minus anchor equals the drag offset.
	 */
	private int mPreviousX;
	private int mPreviousY;
	private int mCurrentX;
	private int mCurrentY;
	/**
	 * Offset saved at the end of a gesture so the next one starts from it.
	 */
	private int lastDraggingOffsetX;
	private int lastDraggingOffsetY;
	/**
	 * Holds dp until initAttribute converts it to pixels.
	 */
	private int titleBarHeight = 50;
	/**
	 * Line pitch, fontMetrics.bottom - fontMetrics.top at the current size.
	 */
	private int lyricTextRectHeight;
	private int lyricsCount;
	private boolean isOddNumRows;
	/**
	 * One above the largest step, so the first adjustment of a fit always drops it to 50 through
	 * the "greater than 50" branch.
	 */
	private int textSizeOffsetOrigin = 51;
	private int textSizeOffset50 = 50;
	private int textSizeOffset30 = 30;
	private int textSizeOffset10 = 10;
	private int textSizeOffset5 = 5;
	// current step used to grow or shrink the text size
	private int textSizeRecord = textSizeOffsetOrigin;
	// 1 --> last change grew the text, 2 --> last change shrank it
	private int changeType = 0;
	private boolean isFirstTimeComing = true;
	/**
	 * Number of refit steps taken; shared by the width fit and the height fit.
	 */
	private int textSizeCount = 0;
	// last three tried text sizes, used to detect oscillation
	private HashMap<Integer, Float> tempViewWidthMap = new HashMap<Integer, Float>();
	private Paint.FontMetricsInt fontMetrics;

    /**
     * 获取xml控件参数
     */
	private void initAttribute(Context context, AttributeSet attrs) {
        // When a replacement is registered, the call is dispatched and initialisation below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 16663, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 16663, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
		this.context = context;
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView);
			srcDrawable = a.getDrawable(R.styleable.TextImageView_src);
			if (null == srcDrawable) {
				srcDrawable = context.getResources().getDrawable(R.drawable.diy_bg);
			}
			// Returns the TypedArray for reuse; it must not be read after this.
			a.recycle();
		}
		// The logo is chosen by the application package; for any other package no logo is decoded
		// and logoBitmap stays null.
		if ("com.fenberen.iting".equals(context.getPackageName())) {
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lyric_show_logo_aiting);
		} else if ("com.telmerex.imusic.controller".equals(context.getPackageName())) {
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lyric_show_logo_aiyinyue);
		} else if ("com.fenberen.ishang".equals(context.getPackageName())) {
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lyric_show_logo_aishang);
		}

		// 50dp
		titleBarHeight = ViewUtil.dip2px(context, titleBarHeight);
		// Starts the paint at textSize, 100 px unless changed earlier.
		initPaint();
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16664, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16664, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
		// Sizes are read on every draw, so layout follows the view's current size.
		viewWidth = getWidth();
		viewHeight = getHeight();
		// Gap kept above the caption: 2% of the height, e.g. 20 px in a 1000 px view.
		lyricHeightPadding = viewHeight / 50;
		if (null == targetRect) {
			targetRect = new Rect(0, 0, viewWidth, viewHeight);
		}
		srcDrawable.setBounds(targetRect);
		canvas.save();
		mPaint.setAlpha(204);
		srcDrawable.draw(canvas);
		canvas.restore();

		// baseline that vertically centers the text in the view
		fontMetrics = mPaint.getFontMetricsInt();
		// With top 0, bottom 1000, fontMetrics.top -93 and bottom 24, the baseline is (1000 + 93 -
		// 24) / 2 = 534.
		lyricBaseLine = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

		mPaint.setTextAlign(Paint.Align.CENTER);
		lyricsCount = selectedLyricList.size();
		isOddNumRows = lyricsCount % 2 == 0 ? false : true;
		// Order matters: drawLogo switches the paint to the caption size and sets
		// logoTextTopPosition, then findMaxLyricString sets the paint back to textSize.
		drawLogo(canvas);
		findMaxLyricString();
		int middleIndex;
		if (isOddNumRows) {
			// Five lines give index 2, the centre line; four lines give index 2, the first line
			// below the centre.
			middleIndex = (lyricsCount - 1) / 2;
			getOddAllLyricsTopLinePosition(middleIndex);
			getOddAllLyricsBottomLinePosition(middleIndex);
		}else {
			middleIndex = lyricsCount / 2;
			getEvenAllLyricsTopLinePosition(middleIndex);
			getEvenAllLyricsBottomLinePosition(middleIndex);
		}
		// lyrics overlap the logo text: fit the size to the height
		if (allLyricsBottomLinePosition > logoTextTopPosition) {
			// Refits by height; the flag then forces a width refit on the next draw.
			setFontSize(middleIndex);
			isSetFontSizeByHeight = true;
		}
		// Any exception while drawing lines is printed, leaving the frame with only the background
		// and the logo.
		try {
			drawLyrics(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findMaxLyricString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16665, new Class[0], Void.TYPE);
            return;
        }
		// Widest is judged by measureStringLength, not pixels; ties keep the earlier line, and an
		// empty list leaves maxString empty.
		String maxString = "";
		for (int i = 0; i < lyricsCount; i++) {
			if ((null != selectedLyricList) && (i < selectedLyricList.size())) {
				String currentString = selectedLyricList.get(i);
				maxString = measureStringLength(currentString) > measureStringLength(maxString) ? currentString
						: maxString;
			}
		}
		// A width refit runs only when the widest line changed or after a height fit; otherwise
		// the current size is just reapplied.
		if ((!TextUtils.isEmpty(maxString) && !maxString.equals(recordMaxStr)) || isSetFontSizeByHeight) {
			// Measures at the current size as the starting point of the fit.
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(maxString, 0, maxString.length(), lyricTextRect);
			setFontSize(maxString, lyricTextRect.width());
			recordMaxStr = maxString;
		} else {
			mPaint.setTextSize(textSize);
		}
	}

	private void drawLyrics(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16666, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16666, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
		mPaint.setColor(context.getResources().getColor(R.color.lyric_unselected_color));
		mPaint.setShadowLayer(3, 2, 2, context.getResources().getColor(R.color.lyric_shawdow_color));
		// Outside a drag, the saved offset is re-clamped against this frame's bounds, which a new
		// size may have moved.
		if (!isTouchMoving) {
			this.resetDraggingOffsetXAndDraggingOffsetY();
		}
		int middleIndex;
		if (isOddNumRows) {
			middleIndex = (lyricsCount - 1) / 2;
			for (int i = 0; i < lyricsCount; i++) {
				// Odd count: line i sits distanceFromMiddle pitches from the baseline, e.g. three
				// lines at baseline - h, baseline and baseline + h.
				int distanceFromMiddle = Math.abs(i - middleIndex);
				if (i < middleIndex) {
					canvas.drawText(selectedLyricList.get(i), viewWidth / 2 + draggingOffsetX, lyricBaseLine
							- distanceFromMiddle * lyricTextRectHeight
							+ draggingOffsetY, mPaint);
				} else {
					canvas.drawText(selectedLyricList.get(i), viewWidth / 2 + draggingOffsetX, lyricBaseLine
							+ distanceFromMiddle * lyricTextRectHeight
							+ draggingOffsetY, mPaint);
				}
			}
		}else {
			// Even count: the baseline falls between the two middle lines; four lines with pitch h
			// sit at -1.5h, -0.5h, +0.5h and +1.5h.
			middleIndex = lyricsCount / 2;
			for (int i = 0; i < lyricsCount; i++) {
				if (i <middleIndex) {
					canvas.drawText(
							selectedLyricList.get(i), viewWidth / 2 + draggingOffsetX,
							(lyricBaseLine  - lyricTextRectHeight / 2 
							- lyricTextRectHeight * (middleIndex - i - 1)
							+ draggingOffsetY), 
							mPaint);
				}else {
					canvas.drawText(
							selectedLyricList.get(i), viewWidth / 2 + draggingOffsetX,
							lyricBaseLine + lyricTextRectHeight / 2
							+ lyricTextRectHeight * (i - middleIndex) + draggingOffsetY,
							mPaint);
				}
			}
		}
		// Clears the shadow so the next frame's logo and caption, drawn with the same paint, have
		// none.
		mPaint.setShadowLayer(0, 0, 0, 0);
	}

	private void drawLogo(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16667, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16667, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
		// Logo centred horizontally, logoPadding above the bottom edge.
		canvas.drawBitmap(
				logoBitmap,
				(viewWidth - logoBitmap.getWidth()) / 2,
				viewHeight - logoBitmap.getHeight() - logoPadding,
				mPaint);
		// Caption baseline half a logo height above the logo's top, e.g. a 1000 px view with a 60
		// px logo gives 1000 - 90 - 10 = 900.
		int y = viewHeight
				- (logoBitmap.getHeight() * 3 / 2) - logoPadding;
		// Uses the caption bounds from the previous draw, so on the first draw the height is 0 and
		// the top equals y.
		logoTextTopPosition = y - logoTextRect.height();
		// The caption is drawn only when both names are set; otherwise logoTextRect keeps its last
		// bounds.
		if ((!TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(singerName))) {
			canvas.save();
			float scale = context.getResources().getDisplayMetrics().density;  
			// Caption size is 12 dp scaled by the display density.
			mPaint.setTextSize((float) (12 * scale + 0.5f));
			String msg = musicName + " \u00b7 " + singerName;
			mPaint.getTextBounds(msg, 0, msg.length(), logoTextRect);
			mPaint.setColor(context.getResources().getColor(R.color.white));
			// Must follow setColor, which replaces the alpha along with the colour.
			mPaint.setAlpha(85);
			canvas.drawText(msg, targetRect.centerX(), y, mPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16668, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16668, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Coordinates are stored first because each handler reads mCurrentX and mCurrentY.
            mCurrentX = (int) event.getX();
            mCurrentY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove();
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    break;
            }
            // Consuming every event keeps MOVE and UP events of the gesture coming to this view.
            return true;
        }
	}

	/**
	 * Anchors at the touch point; the previous gesture's offset is added at the first move.
	 */
	void onTouchDown() {
		isTouchMoving = false;
		mPreviousX = mCurrentX;
		mPreviousY = mCurrentY;
	}

	void onTouchMove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16669, new Class[0], Void.TYPE);
            return;
        }
		// Later moves: the anchor already includes earlier offset, so current minus anchor is the
		// total offset.
		if (isTouchMoving) {
			draggingOffsetX = mCurrentX - mPreviousX;
			draggingOffsetY = mCurrentY - mPreviousY;
		} else {
			// first move of this gesture: continue from the previous drag
			isTouchMoving = true;
			draggingOffsetX = mCurrentX - mPreviousX + lastDraggingOffsetX;
			draggingOffsetY = mCurrentY - mPreviousY + lastDraggingOffsetY;
		}
		this.resetDraggingOffsetXAndDraggingOffsetY();
		// The anchor is moved by the clamped offset, so dragging past an edge is absorbed and
		// reversing moves the block at once.
		mPreviousX = mCurrentX - draggingOffsetX;
		mPreviousY = mCurrentY - draggingOffsetY;
		invalidate();
	}

	/**
	 * Keeps the dragged lyrics between the view edges, the title bar and the logo text.
	 */
	private void resetDraggingOffsetXAndDraggingOffsetY() {
		if (allLyricsLeftLinePosition + draggingOffsetX < 0) {
			draggingOffsetX =  -allLyricsLeftLinePosition;
		}
		if (allLyricsRightLinePosition + draggingOffsetX > viewWidth) {
			draggingOffsetX = viewWidth - allLyricsRightLinePosition;
		}
		// Keeps the top below the title bar, e.g. top 120 and bar 150 force an offset of at least
		// 30.
		if (allLyricsTopLinePosition + draggingOffsetY < titleBarHeight) {
			draggingOffsetY = - (allLyricsTopLinePosition - titleBarHeight);
		}
		// Checked last, so when the block is taller than the space the bottom limit wins.
		if (allLyricsBottomLinePosition + draggingOffsetY > logoTextTopPosition  - lyricHeightPadding) {
			draggingOffsetY = logoTextTopPosition  - lyricHeightPadding - allLyricsBottomLinePosition;
		}
	}

	void onTouchUp() {
		isTouchMoving = false;
		lastDraggingOffsetX = draggingOffsetX;
		lastDraggingOffsetY = draggingOffsetY;
	}

	/**
	 * No redraw is requested here; the new lines appear on the next draw.
	 */
	public void setSelectedLyricsList(List<String> selectedLyricList) {
		this.selectedLyricList = selectedLyricList;
	}

	public void setSrcDrawable(Drawable clipPhotoBitmapDrawable) {
        if (PatchProxy.isSupport(new Object[]{clipPhotoBitmapDrawable}, this, changeQuickRedirect, false, 16670, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clipPhotoBitmapDrawable}, this, changeQuickRedirect, false, 16670, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
		// Bounds are set in onDraw from targetRect.
		srcDrawable = clipPhotoBitmapDrawable;
		invalidate();
	}

	private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16671, new Class[0], Void.TYPE);
            return;
        }
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAlpha(255);
		mPaint.setDither(true);
		mPaint.setSubpixelText(true);
		mPaint.setFilterBitmap(false);
	}

	/**
	 * Adjusts the text size step by step until the longest lyric fills about three quarters of the width.
	 */
	private void setFontSize(String maxString, int width) {
        if (PatchProxy.isSupport(new Object[]{maxString, new Integer(width)}, this, changeQuickRedirect, false, 16672, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maxString, new Integer(width)}, this, changeQuickRedirect, false, 16672, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
		// The target is three quarters of the width, e.g. 810 px in a 1080 px view; a width of 800
		// to 810 is accepted.
		int currentViewMaxWidth = viewWidth * 3 / 4;
		if (!TextUtils.isEmpty(maxString)) {
			if (width > currentViewMaxWidth) {
				// The step shrinks 51→50→30→10→5 each time the direction reverses and keeps its
				// size while the direction holds; the first call marks the opposite direction so
				// the step drops from 51 to 50 at once.
				if (isFirstTimeComing) {
					changeType = 1;
					isFirstTimeComing = false;
				}
				if (changeType != 2) {
					if (textSizeRecord > textSizeOffset50) {
						textSizeRecord = textSizeOffset50;
					} else if (textSizeRecord == textSizeOffset50){
						textSizeRecord = textSizeOffset30;
					} else if (textSizeRecord == textSizeOffset30){
						textSizeRecord = textSizeOffset10;
					} else if (textSizeRecord == textSizeOffset10) {
						textSizeRecord = textSizeOffset5;
					}
				}
					
				// Shrinks only while the size stays positive; otherwise the step drops and the
				// size is kept, e.g. size 40 with step 50 becomes step 30, then 10 on the next
				// pass.
				if (textSize - textSizeRecord > 0) {
					textSize = (float) (textSize - textSizeRecord);
				} else if (textSizeRecord == textSizeOffset50) {
					textSizeRecord = textSizeOffset30;
				} else if (textSizeRecord == textSizeOffset30) {
					textSizeRecord = textSizeOffset10;
				} else if (textSizeRecord == textSizeOffset10) {
					textSizeRecord = textSizeOffset5;
				} 	
				changeType = 2;
			} else {
				if (isFirstTimeComing) {
					changeType = 2;
					isFirstTimeComing = false;
				}
				if (changeType != 1) {
					if (textSizeRecord > textSizeOffset50) {
						textSizeRecord = textSizeOffset50;
					} else if (textSizeRecord == textSizeOffset50){
						textSizeRecord = textSizeOffset30;
					} else if (textSizeRecord == textSizeOffset30){
						textSizeRecord = textSizeOffset10;
					} else if (textSizeRecord == textSizeOffset10) {
						textSizeRecord = textSizeOffset5;
					}
				}
				// Growth stops only through the width test below.
				textSize = (float) (textSize + textSizeRecord);
				changeType = 1;
			}
			mPaint.setTextSize(textSize);
			mPaint.getTextBounds(maxString, 0, maxString.length(), lyricTextRect);
			int textWidth = lyricTextRect.width();
			if ((textWidth <= currentViewMaxWidth) && (Math.abs(textWidth - currentViewMaxWidth) <= 10)) {
				setAttrAfterSetFontSizeByWidth();
			} else {
				// Example of a stop: the window holding 60, 55, 60 shows the size fell and came
				// back.
				if (textSizeCount > 2) {
					// stop once the size keeps swinging back and forth between two values
					float size0 = tempViewWidthMap.get(0);
					float size1 = tempViewWidthMap.get(1);
					float size2 = tempViewWidthMap.get(2);
					tempViewWidthMap.put(0, size1);
					tempViewWidthMap.put(1, size2);
					tempViewWidthMap.put(2, textSize);
					if (size0 > size1) {
						if (size0 == size2) {
							setAttrAfterSetFontSizeByWidth();
							return;
						}
					}
				} else {
					// The first three sizes go to keys 0, 1 and 2.
					tempViewWidthMap.put(textSizeCount, textSize);
				}
				textSizeCount ++;
				// Recurses with the newly measured width until accepted or stopped.
				setFontSize(maxString, textWidth);
			}
		}
	}

	/**
	 * Resets the sizing state and recomputes the line metrics for the chosen text size.
	 */
	private void setAttrAfterSetFontSizeByWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16673, new Class[0], Void.TYPE);
            return;
        }
		// Lets the next fit start from step 51 with an empty window; clearing the flag stops
		// forced width refits.
		textSizeCount = 0;
		tempViewWidthMap.clear();
		textSizeRecord = textSizeOffsetOrigin;
		isFirstTimeComing = true;
		isSetFontSizeByHeight = false;
		fontMetrics = mPaint.getFontMetricsInt();        
		lyricTextRectHeight = fontMetrics.bottom - fontMetrics.top;
		lyricBaseLine = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
		lyricTextRectHeight = fontMetrics.bottom - fontMetrics.top;
		// The widest line is centred, e.g. an 800 px line in a 1080 px view spans 140 to 940.
		allLyricsLeftLinePosition = (viewWidth - lyricTextRect.width()) / 2;
		allLyricsRightLinePosition = (viewWidth - lyricTextRect.width()) / 2 + lyricTextRect.width(); 
	}

	/**
	 * Adjusts the text size so the lyrics fit between the title bar and the logo text.
	 */
	private void setFontSize(int middleIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(middleIndex)}, this, changeQuickRedirect, false, 16674, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(middleIndex)}, this, changeQuickRedirect, false, 16674, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
		// Moves by 5 px: down while the block crosses the caption gap or the title bar, up
		// otherwise.
		if ((allLyricsBottomLinePosition > logoTextTopPosition  -lyricHeightPadding) 
				|| (allLyricsTopLinePosition < titleBarHeight)) {
			textSize -= textSizeOffset5;
		} else {
			textSize += textSizeOffset5;
		}
		mPaint.setTextSize(textSize);
		// Re-measures the widest line found by findMaxLyricString so the left and right edges
		// follow the new size.
		mPaint.getTextBounds(recordMaxStr, 0, recordMaxStr.length(), lyricTextRect);
		fontMetrics = mPaint.getFontMetricsInt();
		lyricTextRectHeight = fontMetrics.bottom - fontMetrics.top;
		if (isOddNumRows) {
			this.getOddAllLyricsTopLinePosition(middleIndex);
			this.getOddAllLyricsBottomLinePosition(middleIndex);
		} else {
			this.getEvenAllLyricsTopLinePosition(middleIndex);
			this.getEvenAllLyricsBottomLinePosition(middleIndex);
		}
		// Continues until both edges sit inside their limits and within 10 px of them.
		if ((allLyricsBottomLinePosition > logoTextTopPosition  -lyricHeightPadding) 
				|| (Math.abs(allLyricsBottomLinePosition - (logoTextTopPosition  -lyricHeightPadding)) > 10)
				|| (allLyricsTopLinePosition < titleBarHeight)
				|| (Math.abs(allLyricsTopLinePosition - titleBarHeight) > 10)) {
			if (textSizeCount > 2) {
				float size0 = tempViewWidthMap.get(0);
				float size1 = tempViewWidthMap.get(1);
				float size2 = tempViewWidthMap.get(2);
				tempViewWidthMap.put(0, size1);
				tempViewWidthMap.put(1, size2);
				tempViewWidthMap.put(2, textSize);
				// Stops on the same swing as the width fit, but keeps textSizeRecord and
				// isFirstTimeComing as they are.
				if ((size0 > size1) && (size0 == size2)) {
					textSizeCount = 0;
					tempViewWidthMap.clear();
					fontMetrics = mPaint.getFontMetricsInt();
					lyricBaseLine = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
					lyricTextRectHeight = fontMetrics.bottom - fontMetrics.top;
					allLyricsLeftLinePosition = (viewWidth - lyricTextRect.width()) / 2;
					allLyricsRightLinePosition = (viewWidth - lyricTextRect.width()) / 2 + lyricTextRect.width(); 
					return;
				}
			} else {
				tempViewWidthMap.put(textSizeCount, textSize);
			}
			textSizeCount ++;
			setFontSize(middleIndex);
		}
	}

	private void getEvenAllLyricsTopLinePosition(int middleIndex) {
		// Works out to the first line's baseline plus fontMetrics.ascent, since -h + bottom = top;
		// the first baseline is h/2 + h*(middleIndex-1) above lyricBaseLine.
		allLyricsTopLinePosition = lyricBaseLine 
				- lyricTextRectHeight / 2 
				- lyricTextRectHeight * middleIndex
				- (fontMetrics.top - fontMetrics.ascent)
				+ fontMetrics.bottom;
	}

	private void getEvenAllLyricsBottomLinePosition(int middleIndex) {
		// The last line's baseline plus fontMetrics.bottom; with 2m lines the last one sits h/2 +
		// h*(m-1) below lyricBaseLine.
		allLyricsBottomLinePosition = lyricBaseLine 
				+ lyricTextRectHeight / 2
				+ lyricTextRectHeight * (middleIndex - 1)
				+ fontMetrics.bottom;
	}

	private void getOddAllLyricsBottomLinePosition(int middleIndex) {
		// The last of 2m+1 lines sits m pitches below the baseline; its descent is added.
		allLyricsBottomLinePosition = lyricBaseLine 
				+ lyricTextRectHeight * (middleIndex)
				+ fontMetrics.bottom;
	}

	private void getOddAllLyricsTopLinePosition(int middleIndex) {
		// Simplifies to the first line's baseline, m pitches above, plus fontMetrics.ascent.
		allLyricsTopLinePosition = lyricBaseLine 
				- lyricTextRectHeight * (middleIndex + 1)
				- ((fontMetrics.top - fontMetrics.ascent))
				+ fontMetrics.bottom;
	}

	/**
	 * Read by drawLogo on the next draw; no redraw is requested here.
	 */
	public void setMusicNameAndSingerName(String musicName, String singerName) {
		this.musicName = musicName;
		this.singerName = singerName;
	}

	/**
	 * Measures a string, counting full-width characters as two.
	 */
	public int measureStringLength(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 16675, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 16675, new Class[]{String.class}, Integer.TYPE);
        } else {
            int valueLength = 0;
            // Characters from U+0391 to U+FFE5 count 2, others 1, e.g. "a" plus one Chinese
            // character gives 3.
            for (int i = 0; i < s.length(); i++) {
                String temp = s.substring(i, i + 1);
                if (temp.matches("[\u0391-\uffe5]")) {
                    valueLength += 2;
                } else {
                    valueLength += 1;
                }
            }
            return valueLength;
        }
	}
}
