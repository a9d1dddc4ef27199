/*
 * Renders timed lyrics as a vertically scrolling list on a canvas, keeping the line being played
 * centred and highlighted as setCurrentTimeMillis advances. Lyrics enter through setLyricStr or
 * setLyricFile, which reset state, parse with LyricParser, take lineCount from the parsed list and
 * then compute per-line wrap offsets. onDraw, the touch handlers and the scroll animations all
 * share scrollOffset, lineStep and lineOffsets, so that last step must finish before lyrics are
 * drawn or touched. Dragging or flinging enters a touch mode that shows the centred line's time
 * beside an arrow; releasing on the arrow reports that line to OnPlayerClickListener, while a
 * short tap reaches the click listener 100 ms later. Constructors read attributes before building
 * paints and metrics, since both depend on them.
 */
package com.telmerex.imusic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.telmerex.imusic.controller.playerpage.lrc.LyricParser;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LyricView extends View {
    /**
     * When a redirect is installed and PatchProxy.isSupport accepts the call, each guarded method
     * below passes its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body; otherwise the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values for textAlign: onDraw uses them to pick each line's x anchor and initPaints to set
     * the paint's alignment; any other value draws at x 0 with the paint's default alignment.
     */
    public static final int CENTER = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    private int arrowColor = Color.parseColor("#EFEFEF");
    private Paint arrowPaint;
    private int guideColor = Color.parseColor("#EFEFEF");
    private Paint guidePaint;
    /**
     * Set together with userTouching by setUserTouch; while true, onDraw adds the time, guide line
     * and arrow and tints the selected line, and handleTouchUp treats a release on the arrow as a
     * seek.
     */
    private boolean indicatorVisible;
    private Rect timeTextBounds;
    private ValueAnimator scrollAnimator;
    private OnPlayerClickListener playerClickListener;
    private OnClickListener clickListener;
    /**
     * Raw screen coordinates of the press, compared by isMoved with lastRawX and lastRawY, which
     * onTouchEvent refreshes on every event; more than 10 px on either axis counts as a move.
     */
    private int pressRawX;
    private int pressCount = 0;
    private int pressRawY;
    private int lastRawX;
    private int lastRawY;
    /**
     * Wall-clock time of the press; a release at most 500 ms later can count as a tap.
     */
    private long downTime;
    /**
     * Created on the thread that builds the view and used only for the long-press and click
     * runnables, while hideIndicatorTask goes through the view's own post queue, so each runnable
     * must be removed from the queue it was posted to.
     */
    private Handler handler = new Handler();
    private LongPressedThread longPressedThread;
    private ClickPressedThread clickPressedThread;
    private boolean fadeInFadeOut;

    /**
     * Posted 100 ms after a qualifying tap and removed by the next touch-down, so a quick second
     * press drops the first tap's click; when it runs it clears pressCount and, only when a click
     * listener is set, hides the indicator and calls that listener.
     */
    public class ClickPressedThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12849, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12849, new Class[0], Void.TYPE);
                return;
            }
            LyricView.this.pressCount = 0;
            if (LyricView.this.clickListener != null) {
                LyricView.this.post(LyricView.this.hideIndicatorTask);
                LyricView.this.clickListener.onClick(LyricView.this);
            }
        }
    }

    /**
     * Armed for 500 ms on each touch-down and removed on move, up or cancel. When it runs, the
     * finger has been held still: it resets pressCount and performs the view's long click.
     */
    public class LongPressedThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12850, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12850, new Class[0], Void.TYPE);
            } else {
                LyricView.this.pressCount = 0;
                LyricView.this.performLongClick();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

    /**
     * Receives the start time in milliseconds and the text of the line chosen with the indicator,
     * when the user releases on the arrow.
     */
    public interface OnPlayerClickListener {
        void onPlayerClicked(long progress, String content);
    }

    /**
     * Treats the argument as dp, since unit 1 of TypedValue.applyDimension is COMPLEX_UNIT_DIP.
     * The guard compares the raw argument with the stored value, which holds pixels. After a
     * change, lineStep is recomputed and the scroll jumps to centre the playing line through
     * getLineOffset.
     */
    private void setLineSpace(float lineSpace) {
        if (PatchProxy.isSupport(new Object[]{new Float(lineSpace)}, this, changeQuickRedirect, false, 12863, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(lineSpace)}, this, changeQuickRedirect, false, 12863, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (this.lineSpace != lineSpace) {
            this.lineSpace = toPixels(1, lineSpace);
            updateLineMetrics();
            this.scrollOffset = getLineOffset(this.playingLine);
            refreshView();
        }
    }

    /**
     * Replaces all lyrics with text parsed from the string; null or blank input leaves the view
     * empty after reset. computeLineOffsets runs afterwards, so lineOffsets holds one entry per
     * line before the next draw or touch reads it. Parser exceptions are printed and swallowed,
     * leaving whatever state had been set up to that point. lyricPath is not touched, so
     * resetPath() is needed if the file last given to setLyricFile must reload later.
     */
    public void setLyricStr(String lyricStr) {
        if (PatchProxy.isSupport(new Object[]{lyricStr}, this, changeQuickRedirect, false, 12861, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricStr}, this, changeQuickRedirect, false, 12861, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            reset();
            if (lyricStr == null || lyricStr.trim().length() <= 0) {
                refreshView();
            } else {
                this.lyricParser.parser(lyricStr, null, 0);
                this.lyricInfo = this.lyricParser.getLyricInfo();
                if (!(this.lyricInfo == null || this.lyricInfo.songLines == null)) {
                    this.lineCount = this.lyricInfo.songLines.size();
                }
                refreshView();
            }
            computeLineOffsets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow with a translation, but both strings must be non-blank; if either is null or blank
     * the view stays empty even when the lyric text alone is present.
     */
    public void setLyricStr(String lyricStr, String translation) {
        if (PatchProxy.isSupport(new Object[]{lyricStr, translation}, this, changeQuickRedirect, false, 12862, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricStr, translation}, this, changeQuickRedirect, false, 12862, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            reset();
            if (lyricStr == null || lyricStr.trim().length() <= 0 || translation == null || translation.trim().length() <= 0) {
                refreshView();
            } else {
                this.lyricParser.parser(lyricStr, translation, null, 0);
                this.lyricInfo = this.lyricParser.getLyricInfo();
                if (!(this.lyricInfo == null || this.lyricInfo.songLines == null)) {
                    this.lineCount = this.lyricInfo.songLines.size();
                }
                refreshView();
            }
            computeLineOffsets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears lyrics, scroll and wrap data through clearState but keeps lyricPath and
     * translationPath, so a later setLyricFile with the same path still skips reparsing.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12864, new Class[0], Void.TYPE);
        } else {
            clearState();
        }
    }

    /**
     * Leaves touch mode so updatePlayingLine may auto-scroll again and onDraw stops drawing the
     * indicator. handleTouchUp posts it 2 s after each release and handleTouchDown removes it, so
     * every new touch restarts the countdown.
     */
    Runnable hideIndicatorTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12848, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12848, new Class[0], Void.TYPE);
                return;
            }
            LyricView.this.setUserTouch(false);
            LyricView.this.refreshView();
        }
    };
    private TextPaint textPaint;
    private Paint timePaint;
    /**
     * Vertical distance in pixels between consecutive lines, equal to lineHeight plus lineSpace,
     * set by updateLineMetrics.
     */
    private float lineStep;
    private float downX;
    /**
     * Together with scrollStartOffset this forms the drag anchor: each move sets scrollOffset from
     * the offset and position at touch-down, so moves never add up step by step.
     */
    private float touchDownY;
    private int lineHeight;
    private float scrollStartOffset;
    private float scrollOffset = 0.0f;
    /**
     * Size of the fade band, set in onLayout to 40% of the view width but measured against
     * vertical distances from the top and bottom edges.
     */
    private float fadeEdge = 0.0f;
    /**
     * Index of the first line whose start time has not yet been reached; onDraw highlights
     * playingLine - 1, and the value equals lineCount once every line has started.
     */
    private int playingLine = 0;
    private int lineCount;
    /**
     * System cap, in pixels per second, passed to computeCurrentVelocity.
     */
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Vertical velocity in px/s sampled on the last move; it is kept here because the tracker is
     * recycled at release before handleTouchUp reads it.
     */
    private float flingVelocity = 0.0f;
    /**
     * While true, updatePlayingLine still changes playingLine but does not scroll to it.
     */
    private boolean userTouching = false;
    /**
     * Line nearest the centre while browsing, from updateSelectedLine; it drives the indicator
     * time, the seek target and getCurrentLrc independently of playingLine.
     */
    private int selectedLine = 0;
    /**
     * Shown when no line time applies, and also the sample string measured into timeTextBounds to
     * size the time column.
     */
    private String defaultTime = "00:00";
    private List<Integer> lineOffsets = new ArrayList<>();
    /**
     * Set when any line needs more than one row at 300 dp; it switches onDraw to StaticLayout
     * drawing, adds wrap offsets to positions and extends the scroll bound by one lineHeight.
     */
    private boolean hasWrappedLines = false;
    /**
     * Running total used while building lineOffsets; it must be 0 before computeLineOffsets
     * starts.
     */
    private int extraWrapOffset = 0;
    private int highlightColor;
    private int hintColor;
    private int lyricTextColor;
    private int lyricTextSize;
    /**
     * Wrap width in pixels given to the StaticLayout that onDraw uses for wrapped lyrics.
     */
    private int maxLength;
    private float lineSpace = 0.0f;
    private int lyricOffset = 0;
    private int textAlign;
    /**
     * True while a fling or animateScrollTo animation runs, so updatePlayingLine does not start
     * another auto-scroll on top of it.
     */
    private boolean scrolling = false;
    private LyricParser lyricParser;
    private LyricParser.LyricInfo lyricInfo;
    private String hint;
    /**
     * Path of the last lyric file parsed without error; setLyricFile skips reparsing for the same
     * path, and a failed parse nulls it so the next call retries.
     */
    private String lyricPath = null;
    private String translationPath = null;
    /**
     * Bounds of the seek arrow, sized in onLayout; it stays empty until the first layout.
     */
    private Rect indicatorRect = new Rect();
    private boolean touchEnabled = true;

    /**
     * Every constructor reads the styled attributes before init, because initPaints needs
     * textAlign and initMetrics needs lyricTextSize and lineSpace.
     */
    public LyricView(Context context) {
        super(context);
        readAttributes(context, null);
        init(context);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 12851, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 12851, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * When false, onTouchEvent still consumes every event but ignores it, so no scrolling, clicks
     * or seeks happen and the events are not handed back to the parent.
     */
    public void setTouchAble(boolean isTouchAble) {
        this.touchEnabled = isTouchAble;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12852, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12852, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!this.touchEnabled) {
            return true;
        } else {
            // The latest raw position is recorded before dispatch so isMoved, called from
            // handleTouchUp, can compare the release point with the press point.
            this.lastRawX = (int) event.getRawX();
            this.lastRawY = (int) event.getRawY();
            // The tracker is obtained lazily and fed every event, including the down, so
            // velocities cover the whole gesture until recycleVelocityTracker drops it on up or
            // cancel.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(event);
            // Actions 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL; other
            // actions only feed the tracker and trigger a redraw.
            switch (event.getAction()) {
                case 0:
                    handleTouchDown(event);
                    break;
                case 1:
                    handleTouchUp(event);
                    break;
                case 2:
                    handleTouchMove(event);
                    break;
                case 3:
                    handleTouchCancel(event);
                    break;
            }
            refreshView();
            // Always consumes the event so the view keeps receiving the rest of the gesture.
            return true;
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 12853, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 12853, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Unit 1 is dp and unit 2 is sp: the arrow box ends 7 sp from the right edge, starts 7 dp
        // plus 15 sp from it, and is 15 sp tall centred on the middle, where the centred lyric
        // line sits. Example with density and font scale 2 on a 1080 x 1600 view: left 1080 - 14 -
        // 30 = 1036, right 1066, top 785, bottom 815.
        this.indicatorRect.set((int) (((float) getWidth()) - toPixels(1, 7.0f) - toPixels(2, 15.0f)), (int) ((((float) getHeight()) * 0.5f) - (toPixels(2, 15.0f) * 0.5f)), (int) (((float) getWidth()) - toPixels(2, 7.0f)), (int) ((((float) getHeight()) * 0.5f) + (toPixels(2, 15.0f) * 0.5f)));
        this.fadeEdge = 0.4f * ((float) getWidth());
    }

    public void setHighLightColor(int highLightColor) {
        this.highlightColor = highLightColor;
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12854, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12854, new Class[]{Canvas.class}, Void.TYPE);
        } else if (hasLyrics()) {
            if (this.indicatorVisible) {
                drawIndicator(canvas);
            }
            for (int i = 0; i < this.lineCount; i++) {
                float textX;
                float f;
                // The x value is the anchor the paint aligns to: the arrow box width plus 17 px
                // for LEFT, the middle for CENTER, and for RIGHT the width minus 20 px, the time
                // text width and 7 px.
                switch (this.textAlign) {
                    case 0:
                        textX = (float) (this.indicatorRect.width() + 17);
                        break;
                    case 1:
                        textX = ((float) getWidth()) * 0.5f;
                        break;
                    case 2:
                        textX = ((float) ((getWidth() - 20) - this.timeTextBounds.width())) - 7.0f;
                        break;
                    default:
                        textX = 0.0f;
                        break;
                }
                if (!this.hasWrappedLines || i <= 0) {
                    f = ((((float) getMeasuredHeight()) * 0.5f) + (this.lineStep * ((float) i))) - this.scrollOffset;
                } else {
                    f = (((((float) getMeasuredHeight()) * 0.5f) + (this.lineStep * ((float) i))) - this.scrollOffset) + ((float) this.lineOffsets.get(i - 1).intValue());
                }
                // Lines above the top are skipped, and the first line below the bottom ends the
                // loop, since later lines only lie further down.
                if (!(f < 0.0f)) {
                    if (f > ((float) getHeight())) {
                        break;
                    }
                    // playingLine counts the lines not yet started, so playingLine - 1 is the line
                    // being played; the selected line is tinted only while the indicator shows,
                    // and the playing colour wins when both are the same line.
                    if (i == this.playingLine - 1) {
                        this.textPaint.setColor(this.highlightColor);
                    } else if (i == this.selectedLine && this.indicatorVisible) {
                        this.textPaint.setColor(-3355444);
                    } else {
                        this.textPaint.setColor(this.lyricTextColor);
                    }
                    if (this.fadeInFadeOut && (f > ((float) getHeight()) - this.fadeEdge || f < this.fadeEdge)) {
                        if (f < this.fadeEdge) {
                            this.textPaint.setAlpha((int) ((f * 23000.0f) / this.fadeEdge * 0.01f) + 26);
                        } else {
                            this.textPaint.setAlpha((int) (((((float) getHeight()) - f) * 23000.0f) / this.fadeEdge * 0.01f) + 26);
                        }
                    }
                    // Wrapped lyrics lay out every visible line with a fresh StaticLayout each
                    // frame, wrapping at maxLength; the canvas is translated so the layout's
                    // top-left sits at (textX, y), while drawText treats y as the baseline.
                    if (this.hasWrappedLines) {
                        StaticLayout staticLayout = new StaticLayout(this.lyricInfo.songLines.get(i).content, this.textPaint, this.maxLength, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                        canvas.save();
                        canvas.translate(textX, f);
                        staticLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        canvas.drawText(this.lyricInfo.songLines.get(i).content, textX, f, this.textPaint);
                    }
                }
            }
        } else {
            this.textPaint.setColor(this.hintColor);
            canvas.drawText("", (float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2), this.textPaint);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12855, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12855, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Every value has a default: no fade, the default_hint string, white hint and highlight,
        // #999999 lyrics, 16 dp text, CENTER alignment, 300 dp wrap width and 25 dp line space;
        // dimension attributes arrive already converted to pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LyricView);
        this.fadeInFadeOut = array.getBoolean(R.styleable.LyricView_fadeInFadeOut, false);
        this.hint = array.getString(R.styleable.LyricView_hint) != null ? array.getString(R.styleable.LyricView_hint) : getResources().getString(R.string.default_hint);
        this.hintColor = array.getColor(R.styleable.LyricView_hintColor, Color.parseColor("#FFFFFF"));
        this.lyricTextColor = array.getColor(R.styleable.LyricView_lyricTextColor, Color.parseColor("#999999"));
        this.highlightColor = array.getColor(R.styleable.LyricView_highlightTextColor, Color.parseColor("#FFFFFF"));
        this.lyricTextSize = array.getDimensionPixelSize(R.styleable.LyricView_lyricTextSize, (int) toPixels(1, 16.0f));
        this.textAlign = array.getInt(R.styleable.LyricView_textAlign, 1);
        this.maxLength = array.getDimensionPixelSize(R.styleable.LyricView_maxLength, (int) toPixels(1, 300.0f));
        this.lineSpace = (float) array.getDimensionPixelSize(R.styleable.LyricView_lineSpace, (int) toPixels(1, 25.0f));
        array.recycle();
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.playerClickListener = listener;
    }

    /**
     * Keeps the listener in this class's own field rather than passing it to
     * View.setOnClickListener, so clicks come only from this class's tap handling in handleTouchUp
     * and ClickPressedThread.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Changes only the x anchor chosen in onDraw; the paint alignment set once in initPaints is
     * not updated, and no redraw is requested.
     */
    public void setAlignment(int align) {
        this.textAlign = align;
    }

    /**
     * Takes the playback position in milliseconds; it can be called on every progress tick, since
     * a scroll animation starts only when the playing line changes.
     */
    public void setCurrentTimeMillis(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 12856, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 12856, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            updatePlayingLine(time);
        }
    }

    /**
     * A null or missing file clears the lyrics but keeps lyricPath; the same path as last time
     * returns without reparsing; otherwise the file is parsed, lineCount taken and wrap offsets
     * rebuilt, and an exception nulls lyricPath so the same file is retried on the next call.
     */
    public void setLyricFile(File lyricFile) {
        if (PatchProxy.isSupport(new Object[]{lyricFile}, this, changeQuickRedirect, false, 12857, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricFile}, this, changeQuickRedirect, false, 12857, new Class[]{File.class}, Void.TYPE);
        } else if (lyricFile == null || !lyricFile.exists()) {
            reset();
        } else if (!lyricFile.getPath().equals(this.lyricPath)) {
            this.lyricPath = lyricFile.getPath();
            reset();
            try {
                this.lyricParser.parser(lyricFile, null, 0);
                this.lyricInfo = this.lyricParser.getLyricInfo();
                if (!(this.lyricInfo == null || this.lyricInfo.songLines == null)) {
                    this.lineCount = this.lyricInfo.songLines.size();
                }
                this.lyricOffset = this.lyricParser.getOffset();
                computeLineOffsets();
            } catch (Exception e) {
                e.printStackTrace();
                this.lyricPath = null;
            }
        }
    }

    /**
     * Reloads when either the lyric or the translation path differs from the stored one; tlyFile
     * must not be null, since its path is read directly.
     */
    public void setLyricFile(File lyricFile, File tlyFile) {
        if (PatchProxy.isSupport(new Object[]{lyricFile, tlyFile}, this, changeQuickRedirect, false, 12858, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricFile, tlyFile}, this, changeQuickRedirect, false, 12858, new Class[]{File.class, File.class}, Void.TYPE);
        } else if (lyricFile == null || !lyricFile.exists()) {
            reset();
        } else if (!lyricFile.getPath().equals(this.lyricPath) || !tlyFile.getPath().equals(this.translationPath)) {
            this.lyricPath = lyricFile.getPath();
            this.translationPath = tlyFile.getPath();
            reset();
            try {
                this.lyricParser.parser(lyricFile, tlyFile, null, 0);
                this.lyricInfo = this.lyricParser.getLyricInfo();
                if (!(this.lyricInfo == null || this.lyricInfo.songLines == null)) {
                    this.lineCount = this.lyricInfo.songLines.size();
                }
                this.lyricOffset = this.lyricParser.getOffset();
                computeLineOffsets();
            } catch (Exception e) {
                e.printStackTrace();
                this.lyricPath = null;
            }
        }
    }

    /**
     * Always reparses, with no path comparison, and records only translationPath, leaving
     * lyricPath as it was; tlyFile must not be null.
     */
    public void setLyricFile(String kscStr, File tlyFile) {
        if (PatchProxy.isSupport(new Object[]{kscStr, tlyFile}, this, changeQuickRedirect, false, 12859, new Class[]{String.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{kscStr, tlyFile}, this, changeQuickRedirect, false, 12859, new Class[]{String.class, File.class}, Void.TYPE);
            return;
        }
        this.translationPath = tlyFile.getPath();
        reset();
        try {
            this.lyricParser.parser(kscStr, tlyFile, null, 0);
            this.lyricInfo = this.lyricParser.getLyricInfo();
            if (!(this.lyricInfo == null || this.lyricInfo.songLines == null)) {
                this.lineCount = this.lyricInfo.songLines.size();
            }
            this.lyricOffset = this.lyricParser.getOffset();
            computeLineOffsets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void computeLineOffsets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12860, new Class[0], Void.TYPE);
        } else if (this.lyricInfo != null && this.lyricInfo.songLines != null) {
            for (int i = 0; i < this.lyricInfo.songLines.size(); i++) {
                StaticLayout staticLayout = new StaticLayout(this.lyricInfo.songLines.get(i).content, this.textPaint, (int) toPixels(1, 300.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                if (staticLayout.getLineCount() > 1) {
                    this.hasWrappedLines = true;
                    this.extraWrapOffset += (staticLayout.getLineCount() - 1) * this.lineHeight;
                }
                // add(i, ...) relies on the list being empty on entry, which clearState and
                // setRawTextSize arrange before calling here.
                this.lineOffsets.add(i, Integer.valueOf(this.extraWrapOffset));
            }
        }
    }

    /**
     * A cancelled gesture only drops the pending long press and the tracker; touch mode stays as
     * the down event set it, and no hide task is posted.
     */
    private void handleTouchCancel(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12865, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12865, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        this.handler.removeCallbacks(this.longPressedThread);
        recycleVelocityTracker();
    }

    private void handleTouchDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12866, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12866, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        this.pressRawX = (int) event.getRawX();
        this.pressRawY = (int) event.getRawY();
        this.downTime = Calendar.getInstance().getTimeInMillis();
        this.pressCount++;
        if (this.clickPressedThread != null) {
            this.handler.removeCallbacks(this.clickPressedThread);
        }
        // The long press fires if no move, up or cancel arrives within 500 ms; any move event,
        // however small, removes it.
        this.longPressedThread = new LongPressedThread();
        this.handler.postDelayed(this.longPressedThread, 500L);
        removeCallbacks(this.hideIndicatorTask);
        // The current offset and touch point become the drag anchor, and a running fling is
        // cancelled so the finger takes over from the current position.
        this.scrollStartOffset = this.scrollOffset;
        this.downX = event.getX();
        this.touchDownY = event.getY();
        if (this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }
        setUserTouch(true);
    }

    /**
     * The upper bound is the offset that centres the last line, lineStep * (lineCount - 1), plus
     * the wrap extra through the last line, plus one lineHeight when any line wraps; anything
     * below 0 also counts. Example without wrapping: 20 lines at lineStep 115 give a bound of
     * 2185, so 2200 or -5 is over-scrolled.
     */
    private boolean isOverScrolled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12867, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12867, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (hasLyrics()) {
            float maxOffset = ((float) (this.lineCount - 1)) * this.lineStep + ((float) this.lineOffsets.get(this.lineCount - 1).intValue());
            if (this.scrollOffset > ((float) (this.hasWrappedLines ? this.lineHeight : 0)) + maxOffset || this.scrollOffset < 0.0f) {
                return true;
            }
        }
        return false;
    }

    private void handleTouchMove(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12868, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12868, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        this.pressCount = 0;
        this.handler.removeCallbacks(this.longPressedThread);
        if (hasLyrics()) {
            VelocityTracker tracker = this.velocityTracker;
            // Units of 1000 give pixels per second, capped at the system maximum fling speed; a
            // positive y velocity means the finger is moving down.
            tracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
            // Moving the finger up lowers getY and raises the offset, pushing lines up. Example:
            // anchor offset 230, pressed at y 500, now at 440 gives 290.
            this.scrollOffset = this.scrollStartOffset + this.touchDownY - event.getY();
            this.flingVelocity = tracker.getYVelocity();
            // The selection follows the centre during the drag so the indicator time updates live.
            updateSelectedLine();
        }
    }

    /**
     * Decides what a release means, in priority order: snap back over either scroll limit, fling
     * on a fast release, seek on a release over the arrow, otherwise a tap. The hide task is
     * scheduled first, so every outcome leaves touch mode after 2 s unless another touch arrives.
     */
    private void handleTouchUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12869, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12869, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        postDelayed(this.hideIndicatorTask, 2000L);
        this.handler.removeCallbacks(this.longPressedThread);
        recycleVelocityTracker();
        if (hasLyrics()) {
            if (isOverScrolled() && this.scrollOffset < 0.0f) {
                animateScrollTo(0.0f);
            } else {
                if (isOverScrolled()) {
                    // Pulled past the end: animate back to exactly the bound isOverScrolled uses,
                    // then return so no fling or tap follows.
                    float maxOffset = ((float) (this.lineCount - 1)) * this.lineStep + ((float) this.lineOffsets.get(this.lineCount - 1).intValue());
                    if (this.scrollOffset > ((float) (this.hasWrappedLines ? this.lineHeight : 0)) + maxOffset) {
                        float baseOffset = ((float) (this.lineCount - 1)) * this.lineStep;
                        animateScrollTo(((float) this.lineOffsets.get(this.lineCount - 1).intValue()) + baseOffset + ((float) (this.hasWrappedLines ? this.lineHeight : 0)));
                        return;
                    }
                }
                // 1600 px/s separates a fling from a slow release; the velocity is the one sampled
                // at the last move, because the tracker has already been recycled.
                if (Math.abs(this.flingVelocity) > 1600.0f) {
                    fling(this.flingVelocity);
                } else if (this.indicatorVisible && isInIndicator(event)) {
                    // A seek needs a selected line other than playingLine and a valid index; the
                    // listener gets that line's start in ms and its text. The indicator is hidden
                    // even without a listener, but touch mode is cleared only when one is set.
                    if (this.selectedLine != this.playingLine && this.lyricInfo != null && this.lyricInfo.songLines != null && this.selectedLine >= 0
                            && this.selectedLine < this.lyricInfo.songLines.size()) {
                        this.indicatorVisible = false;
                        if (this.playerClickListener != null) {
                            setUserTouch(false);
                            this.playerClickListener.onPlayerClicked(this.lyricInfo.songLines.get(this.selectedLine).start, this.lyricInfo.songLines.get(this.selectedLine).content);
                        }
                    }
                } else if (!isMoved() && !isInIndicator(event) && Calendar.getInstance().getTimeInMillis() - this.downTime <= 500L) {
                    this.handler.removeCallbacks(this.longPressedThread);
                    this.clickPressedThread = new ClickPressedThread();
                    this.handler.postDelayed(this.clickPressedThread, 100L);
                }
            }
        } else {
            // Without lyrics any release counts as a click when it lands more than 100 px from
            // both side edges and inside the view's height; no movement or time check applies.
            float x = event.getX();
            float y = event.getY();
            if (x > 100.0f && x < ((float) (getWidth() - 100)) && y > 0.0f && y < ((float) getHeight()) && this.clickListener != null) {
                this.clickListener.onClick(this);
            }
        }
    }

    private boolean isMoved() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12870, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12870, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Math.abs(this.pressRawX - this.lastRawX) > 10 || Math.abs(this.pressRawY - this.lastRawY) > 10;
    }

    /**
     * Formats a start time as two-digit minutes and seconds: 83500 ms is 83 s, giving "01:23";
     * minutes above 99 print in full. Selections from 1 to lineCount - 1 use their own line, a
     * selection two or more past the end uses the last line, 0 or below uses the first line, and
     * with no lyrics the result is "00:00".
     */
    private String getTimeText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12871, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12871, new Class[0], String.class);
        }
        DecimalFormat format = new DecimalFormat("00");
        if (this.lyricInfo != null && this.lyricInfo.songLines != null && this.lineCount > 0 && this.selectedLine < this.lineCount && this.selectedLine > 0) {
            return format.format(this.lyricInfo.songLines.get(this.selectedLine).start / 1000L / 60L) + ":"
                    + format.format(this.lyricInfo.songLines.get(this.selectedLine).start / 1000L % 60L);
        }
        if (this.lyricInfo != null && this.lyricInfo.songLines != null && this.lineCount > 0 && this.selectedLine - 1 >= this.lineCount) {
            return format.format(this.lyricInfo.songLines.get(this.lineCount - 1).start / 1000L / 60L) + ":"
                    + format.format(this.lyricInfo.songLines.get(this.lineCount - 1).start / 1000L % 60L);
        }
        if (this.lyricInfo != null && this.lyricInfo.songLines != null && this.lineCount > 0 && this.selectedLine - 1 <= 0) {
            return format.format(this.lyricInfo.songLines.get(0).start / 1000L / 60L) + ":"
                    + format.format(this.lyricInfo.songLines.get(0).start / 1000L % 60L);
        }
        return this.defaultTime;
    }

    private void drawIndicator(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12872, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12872, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // sqrt(w² - (w/2)²) is the height of an equilateral triangle with side w, about 0.866 w,
        // so the tip sits that far right of the box's left edge. Example: w 44 puts the tip at
        // left + 38.1.
        float arrowTipX = (float) this.indicatorRect.left + (float) Math.sqrt(Math.pow(this.indicatorRect.width(), 2.0) - Math.pow(this.indicatorRect.width() * 0.5f, 2.0));
        float arrowRightGap = this.indicatorRect.right - arrowTipX;
        // timePaint is right-aligned, so the time text ends 7 dp plus one sample-time width from
        // the left; the baseline at (height + text height) / 2 centres it on the middle line.
        canvas.drawText(getTimeText(), toPixels(1, 7.0f) + this.timeTextBounds.width(), (getHeight() + this.timeTextBounds.height()) * 0.5f, this.timePaint);
        Path guidePath = new Path();
        // A faint guide runs along the middle from 10 dp after the time column to 10 dp before the
        // arrow, marking the row where the centred lyric is drawn.
        guidePath.moveTo(this.timeTextBounds.width() + toPixels(1, 7.0f) + toPixels(1, 10.0f), getHeight() * 0.5f);
        guidePath.lineTo(this.indicatorRect.left - toPixels(1, 10.0f), getMeasuredHeight() * 0.5f);
        canvas.drawPath(guidePath, this.guidePaint);
        // Triangle pointing right inside the indicator rect
        Path arrowPath = new Path();
        // centerX minus half the width is the box's left edge, so the path runs top-left,
        // bottom-left, tip at mid-height and back to the start.
        arrowPath.moveTo(this.indicatorRect.centerX() - this.indicatorRect.width() * 0.5f, this.indicatorRect.centerY() - this.indicatorRect.height() * 0.5f);
        arrowPath.lineTo(this.indicatorRect.centerX() - this.indicatorRect.width() * 0.5f, this.indicatorRect.centerY() + this.indicatorRect.height() * 0.5f);
        arrowPath.lineTo(arrowTipX, this.indicatorRect.centerY());
        arrowPath.lineTo(this.indicatorRect.centerX() - this.indicatorRect.width() * 0.5f, this.indicatorRect.centerY() - this.indicatorRect.height() * 0.5f);
        canvas.drawPath(arrowPath, this.arrowPaint);
    }

    /**
     * Both the touch-down point and this event's point must fall in the arrow box grown by 47 px
     * on every side, so a drag that only ends on the arrow does not count; coordinates are
     * view-local.
     */
    private boolean isInIndicator(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12874, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12874, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.indicatorRect != null && this.downX > this.indicatorRect.left - 7 - 40 && this.downX < this.indicatorRect.right + 7 + 40
                && this.touchDownY > this.indicatorRect.top - 7 - 40 && this.touchDownY < this.indicatorRect.bottom + 7 + 40) {
            float x = event.getX();
            float y = event.getY();
            if (x > this.indicatorRect.left - 7 - 40 && x < this.indicatorRect.right + 7 + 40 && y > this.indicatorRect.top - 7 - 40 && y < this.indicatorRect.bottom + 7 + 40) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves against the finger's velocity by a fifth of it, clamped to 0 and to the same upper
     * bound isOverScrolled uses, over 500 ms with deceleration. Example: -2000 px/s (a flick up)
     * at offset 300 targets 700. Kept in scrollAnimator so the next touch-down can cancel it.
     */
    private void fling(float velocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(velocity)}, this, changeQuickRedirect, false, 12875, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(velocity)}, this, changeQuickRedirect, false, 12875, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        float distance = velocity / Math.abs(velocity) * (Math.abs(velocity) * 0.2f);
        float target = Math.max(0.0f, this.scrollOffset - distance);
        float lastIndex = this.lineCount - 1;
        float maxOffset = this.lineStep * lastIndex + this.lineOffsets.get(this.lineCount - 1).intValue();
        float end = Math.min(target, (this.hasWrappedLines ? this.lineHeight : 0) + maxOffset);
        this.scrollAnimator = ValueAnimator.ofFloat(this.scrollOffset, end);
        this.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12841, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12841, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Each frame also updates selectedLine, keeping the indicator time in step with
                // the motion.
                LyricView.this.scrollOffset = ((Float) animation.getAnimatedValue()).floatValue();
                LyricView.this.updateSelectedLine();
                LyricView.this.refreshView();
            }
        });
        this.scrollAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12842, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12842, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationStart(animation);
                // Zeroing the velocity at start keeps a stale value from triggering another fling
                // on a later release that has no move events.
                LyricView.this.flingVelocity = 0.0f;
                LyricView.this.scrolling = true;
            }

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12843, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12843, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                LyricView.this.scrolling = false;
            }

            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12844, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12844, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
            }
        });
        this.scrollAnimator.setDuration(500L);
        this.scrollAnimator.setInterpolator(new DecelerateInterpolator());
        this.scrollAnimator.start();
    }

    /**
     * Touch mode and indicator visibility always change together here; callers outside the touch
     * handlers can use it to enter or leave touch mode.
     */
    public void setUserTouch(boolean isUserTouch) {
        if (isUserTouch) {
            this.userTouching = true;
            this.indicatorVisible = true;
            return;
        }
        this.userTouching = false;
        this.indicatorVisible = false;
    }

    /**
     * The tracker goes back to the system pool and the field is nulled, so onTouchEvent obtains a
     * fresh one on the next event.
     */
    private void recycleVelocityTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12876, new Class[0], Void.TYPE);
        } else if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Paints must exist before initMetrics measures text with them; the parser is created last, so
     * the computeLineOffsets run reached through setRawTextSize during init finds no lyrics and
     * does nothing.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12877, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12877, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        initPaints();
        initMetrics();
        this.lyricParser = new LyricParser();
    }

    /**
     * setRawTextSize applies the attribute size, already in pixels; setLineSpace receives the
     * stored value, so its guard sees no change; the explicit updateLineMetrics then sets
     * lineHeight and lineStep even if neither setter acted. timeTextBounds, measured from "00:00",
     * reserves the time column.
     */
    private void initMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12878, new Class[0], Void.TYPE);
            return;
        }
        setRawTextSize((float) this.lyricTextSize);
        setLineSpace(this.lineSpace);
        updateLineMetrics();
        this.timeTextBounds = new Rect();
        this.timePaint.getTextBounds(this.defaultTime, 0, this.defaultTime.length(), this.timeTextBounds);
    }

    /**
     * Lyric alignment is fixed here from textAlign; the arrow is filled at half opacity, the guide
     * is a 1 px stroke at quarter opacity, and the time text is 10 sp and right-aligned.
     */
    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12879, new Class[0], Void.TYPE);
            return;
        }
        this.textPaint = new TextPaint();
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);
        switch (this.textAlign) {
            case 0:
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                break;
            case 2:
                this.textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
        }
        this.arrowPaint = new Paint();
        this.arrowPaint.setDither(true);
        this.arrowPaint.setAntiAlias(true);
        this.arrowPaint.setColor(this.arrowColor);
        this.arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.arrowPaint.setAlpha(128);
        this.guidePaint = new Paint();
        this.guidePaint.setDither(true);
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setColor(this.guideColor);
        this.guidePaint.setAlpha(64);
        this.guidePaint.setStrokeWidth(1.0f);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.timePaint = new Paint();
        this.timePaint.setDither(true);
        this.timePaint.setAntiAlias(true);
        this.timePaint.setColor(-1);
        this.timePaint.setTextAlign(Paint.Align.RIGHT);
        this.timePaint.setTextSize(toPixels(2, 10.0f));
    }

    /**
     * Returns the offset that centres line lineIndex - 1, which is the highlighted line when
     * lineIndex is playingLine; index 0 gives -lineStep and index 1 gives 0. With wrapping, the
     * wrap extra through line lineIndex - 1 is added. Example: lineStep 115 and lineOffsets 0, 40,
     * 40, 120: index 3 gives 230 + 40 = 270.
     */
    private float getLineOffset(int lineIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lineIndex)}, this, changeQuickRedirect, false, 12880, new Class[]{Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(lineIndex)}, this, changeQuickRedirect, false, 12880, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
        }
        if (!this.hasWrappedLines || lineIndex <= 1) {
            return ((float) (lineIndex - 1)) * this.lineStep;
        }
        return (this.lineStep * ((float) (lineIndex - 1))) + ((float) this.lineOffsets.get(lineIndex - 1).intValue());
    }

    /**
     * invalidate() must run on the UI thread, so calls from other threads, such as progress
     * updates, go through postInvalidate().
     */
    private void refreshView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12881, new Class[0], Void.TYPE);
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * lineHeight is the ink height of the hint string in textPaint, not the font's full line
     * height, so it depends on the hint's glyphs. Example: bounds 42 px and lineSpace 50 px give
     * lineStep 92.
     */
    private void updateLineMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12882, new Class[0], Void.TYPE);
            return;
        }
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(this.hint, 0, this.hint.length(), bounds);
        this.lineHeight = bounds.height();
        this.lineStep = ((float) this.lineHeight) + this.lineSpace;
    }

    private void updateSelectedLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12883, new Class[0], Void.TYPE);
            return;
        }
        float lineOffset = this.scrollOffset + (this.lineStep * 0.5f);
        if (!this.hasWrappedLines) {
            this.selectedLine = (int) (lineOffset / this.lineStep);
            return;
        }
        int i = this.lyricInfo.songLines.size();
        // Scans from the end for the last centring offset, plus a fifth of lineSpace, that lies
        // below the current point; getLineOffset(i) centres line i - 1, so that becomes the
        // selection, and if nothing qualifies selectedLine is left unchanged.
        while (i >= 0) {
            if (((double) lineOffset) > ((double) getLineOffset(i)) + (((double) this.lineSpace) * 0.2d)) {
                this.selectedLine = i - 1;
                return;
            }
            i--;
        }
    }

    /**
     * Linear 640 ms glide from the current offset; unlike fling it is not kept in scrollAnimator,
     * and selectedLine is updated only when it ends.
     */
    private void animateScrollTo(float position) {
        if (PatchProxy.isSupport(new Object[]{new Float(position)}, this, changeQuickRedirect, false, 12884, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(position)}, this, changeQuickRedirect, false, 12884, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{this.scrollOffset, position});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12845, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12845, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                LyricView.this.scrollOffset = ((Float) animation.getAnimatedValue()).floatValue();
                LyricView.this.refreshView();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12847, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12847, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                LyricView.this.scrolling = true;
            }

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 12846, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 12846, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                LyricView.this.scrolling = false;
                LyricView.this.updateSelectedLine();
                LyricView.this.refreshView();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(640);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Checks the parsed list itself rather than lineCount.
     */
    private boolean hasLyrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12885, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12885, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.lyricInfo == null || this.lyricInfo.songLines == null || this.lyricInfo.songLines.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    private void updatePlayingLine(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 12886, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 12886, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The parser's current offset is added to the playback time before it is compared with
        // line start times.
        time += (long) this.lyricParser.getOffset();
        int line = 0;
        if (hasLyrics()) {
            int lineCount = this.lineCount;
            for (int i = 0; i < lineCount; i++) {
                LyricParser.LineInfo lineInfo = this.lyricInfo.songLines.get(i);
                if (lineInfo != null && lineInfo.start >= time) {
                    line = i;
                    break;
                } else if (i == this.lineCount - 1) {
                    line = this.lineCount;
                }
            }
        }
        if (this.playingLine != line) {
            this.playingLine = line;
            // During a scroll animation or in touch mode only the index changes; no redraw is
            // requested here, so the highlight moves on the next draw.
            if (!this.scrolling && !this.userTouching) {
                animateScrollTo(getLineOffset(line));
            }
        }
    }

    /**
     * Empties the parsed list in place before dropping it, so a list obtained earlier through
     * getLyricInfo is emptied as well.
     */
    private void clearLyricInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12887, new Class[0], Void.TYPE);
            return;
        }
        if (this.lyricInfo != null) {
            if (this.lyricInfo.songLines != null) {
                this.lyricInfo.songLines.clear();
                this.lyricInfo.songLines = null;
            }
            this.lyricInfo = null;
        }
    }

    /**
     * Forgets both stored paths so the next setLyricFile call reparses even for the same files.
     */
    public void resetPath() {
        this.lyricPath = null;
        this.translationPath = null;
    }

    /**
     * Returns to the empty state: playingLine 0, no lyrics, scroll at 0 and no wrap data. The
     * redraw is requested part-way through, but on the UI thread the remaining fields are reset
     * before that draw runs.
     */
    private void clearState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12888, new Class[0], Void.TYPE);
            return;
        }
        this.playingLine = 0;
        clearLyricInfo();
        refreshView();
        this.lineCount = 0;
        this.scrollOffset = 0.0f;
        this.hasWrappedLines = false;
        this.lineOffsets.clear();
        this.extraWrapOffset = 0;
    }

    /**
     * unit is a TypedValue complex unit, and this class passes 1 for dp and 2 for sp; without a
     * context the system resources supply the display metrics. Example: 16 dp at density 3 gives
     * 48 px.
     */
    private float toPixels(int unit, float size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 12889, new Class[]{Integer.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 12889, new Class[]{Integer.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }
        Context c = getContext();
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    /**
     * Takes pixels. A new size changes every size-dependent value, so lineHeight, lineStep and the
     * wrap offsets are rebuilt from scratch and the scroll jumps without animation to centre the
     * playing line; the same size does nothing.
     */
    public void setRawTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 12890, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 12890, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (size != this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(size);
            updateLineMetrics();
            this.hasWrappedLines = false;
            this.lineOffsets.clear();
            this.extraWrapOffset = 0;
            computeLineOffsets();
            this.scrollOffset = getLineOffset(this.playingLine);
            refreshView();
        }
    }

    /**
     * Returns the live object the view draws from; changes to its list show on the next draw, and
     * clearLyricInfo empties it.
     */
    public LyricParser.LyricInfo getLyricInfo() {
        return this.lyricInfo;
    }

    public LyricParser getLyricParser() {
        return this.lyricParser;
    }

    /**
     * Returns the text of selectedLine, the line chosen by scrolling, which need not be the line
     * being played; "" when there are no lyrics or the selection lies past the end.
     */
    public String getCurrentLrc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12891, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12891, new Class[0], String.class);
        }
        if (this.lyricInfo == null || this.lyricInfo.songLines == null || this.lyricInfo.songLines.size() <= 0 || this.selectedLine >= this.lyricInfo.songLines.size()) {
            return "";
        }
        return this.lyricInfo.songLines.get(this.selectedLine).content;
    }
}
