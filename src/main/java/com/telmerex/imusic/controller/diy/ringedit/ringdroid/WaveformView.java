/*
 * Keeps every position as an int pixel count from the start of the sound at the current zoom,
 * where ZOOM_FACTORS[level] pixels stand for one frame; setZoomLevel rescales start, end, offset
 * and playback position together. After setSoundFile nothing is drawn until recomputeHeights fills
 * mHeights, because onDraw returns early while it is null. Touches go to the scale detector first
 * and then to the fling detector, and they become drag calls on the listener only when the fling
 * detector does not consume them. The listener is also told after each draw.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;

/**
 * Draws the waveform of a CheapSoundFile (one column per frame gain, scaled by the zoom level),
 * the selection between start and end, and the playback position. Positions are in pixels from
 * the start of the sound at the current zoom; the conversions to time and frames live here.
 * Drags, flings and pinches go to the WaveformListener.
 */
public class WaveformView extends View {

	public interface WaveformListener {
		void waveformTouchStart(float x);

		void waveformTouchMove(float x);

		void waveformTouchEnd();

		void waveformFling(float x);

		void waveformDraw();

		void waveformZoomIn();

		void waveformZoomOut();
	}

	/** Pixels per frame at each zoom level. */
	private static final double[] ZOOM_FACTORS = {0.25, 0.5, 1.0, 2.0, 4.0};
	/**
	 * Index into ZOOM_FACTORS; level 2 is one pixel per frame.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 2;

	private final Paint mGridPaint = new Paint();
	private final Paint mSelectedLinePaint = new Paint();
	private final Paint mUnselectedLinePaint = new Paint();
	private final Paint mPlaybackLinePaint = new Paint();
	private final Paint mBorderLinePaint = new Paint();

	private CheapSoundFile mSoundFile;
	private double[] mHeights;
	private int mZoomLevel = DEFAULT_ZOOM_LEVEL;
	private int mSampleRate;
	private int mSamplesPerFrame;
	/**
	 * Pixel position of the view's left edge within the waveform; onDraw draws pixel mOffset + i
	 * in column i.
	 */
	private int mOffset;
	/**
	 * The selection is in pixels; onDraw treats the start as included and the end as excluded.
	 */
	private int mSelectionStart;
	private int mSelectionEnd;
	/**
	 * -1 means no playback line, and setZoomLevel leaves it at -1.
	 */
	private int mPlaybackPos = -1;
	/**
	 * Set by recomputeHeights; onDraw keeps a margin of 2 * density pixels above and below the
	 * tallest column.
	 */
	private float mDensity = 1.0f;
	private boolean mInitialized;
	private WaveformListener mListener;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Horizontal pinch span at the last zoom step; each step resets it, so a long pinch fires one
	 * zoom per 40 pixels of change.
	 */
	private float mInitialScaleSpan;

	public WaveformView(Context context) {
		this(context, null);
	}

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		mGridPaint.setColor(Color.argb(40, 0, 0, 0));
		mSelectedLinePaint.setColor(Color.rgb(0xE8, 0x44, 0x3C));
		mUnselectedLinePaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
		mPlaybackLinePaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		mBorderLinePaint.setColor(Color.rgb(0x88, 0x88, 0x88));
		mBorderLinePaint.setStrokeWidth(2);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (mListener != null) {
					// Only the horizontal velocity vx, in pixels per second, is passed on.
					mListener.waveformFling(vx);
				}
				return true;
			}
		});
		mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				// Uses only the horizontal span, so vertical pinches never zoom.
				mInitialScaleSpan = Math.abs(d.getCurrentSpanX());
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float span = Math.abs(d.getCurrentSpanX());
				if (mListener != null) {
					// Zooms once the span has changed by more than 40 pixels since the last step;
					// for example, spreading from 100 to 150 calls zoomIn and makes 150 the new
					// base.
					if (span - mInitialScaleSpan > 40) {
						mListener.waveformZoomIn();
						mInitialScaleSpan = span;
					} else if (span - mInitialScaleSpan < -40) {
						mListener.waveformZoomOut();
						mInitialScaleSpan = span;
					}
				}
				return true;
			}
		});
	}

	public void setListener(WaveformListener listener) {
		mListener = listener;
	}

	public boolean hasSoundFile() {
		return mSoundFile != null;
	}

	public void setSoundFile(CheapSoundFile soundFile) {
		mSoundFile = soundFile;
		mSampleRate = soundFile.getSampleRate();
		mSamplesPerFrame = soundFile.getSamplesPerFrame();
		// Drops the old heights, so nothing is drawn and isInitialized is false until
		// recomputeHeights runs again.
		mHeights = null;
		mInitialized = false;
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	/**
	 * Turns the frame gains into column heights (0-1): each smoothed with its neighbours, then
	 * scaled so the loudest part reaches the top and the quietest 5 % sits at the bottom.
	 */
	public void recomputeHeights(float density) {
		mDensity = density;
		if (mSoundFile == null) {
			return;
		}
		int numFrames = mSoundFile.getNumFrames();
		int[] gains = mSoundFile.getFrameGains();
		double[] smoothed = new double[numFrames];
		for (int i = 0; i < numFrames; i++) {
			// At the ends a frame reuses its own gain for the missing neighbour: gains 3, 6, 9
			// smooth to (3+3+6)/3=4 for frame 0 and 6 for frame 1.
			double prev = i > 0 ? gains[i - 1] : gains[i];
			double next = i < numFrames - 1 ? gains[i + 1] : gains[i];
			smoothed[i] = prev / 3.0 + gains[i] / 3.0 + next / 3.0;
		}
		// Starts at 1 so that an all-silent file does not divide by zero below.
		double max = 1.0;
		for (double v : smoothed) {
			max = Math.max(max, v);
		}
		int[] histogram = new int[256];
		for (double v : smoothed) {
			// Buckets each smoothed gain on a 0-255 scale relative to the loudest.
			histogram[Math.min(255, (int) (v * 255 / max))]++;
		}
		double minGain = 0;
		int sum = 0;
		// Walks up from bucket 0 until at least numFrames/20 frames are counted, leaving minGain
		// one past the last bucket used: with 100 frames, 5 of them in bucket 0, minGain becomes
		// 1. Under 20 frames the loop does not run and minGain stays 0.
		while (minGain < 255 && sum < numFrames / 20) {
			sum += histogram[(int) minGain];
			minGain++;
		}
		mHeights = new double[numFrames];
		// At least 1, so the division stays finite even when minGain reaches 255.
		double range = Math.max(1.0, 255 - minGain);
		for (int i = 0; i < numFrames; i++) {
			double v = (smoothed[i] * 255 / max - minGain) / range;
			// Clamps to 0..1 and squares values inside that range, which lowers quiet columns: 0.5
			// is drawn as 0.25.
			mHeights[i] = v < 0 ? 0 : (v > 1 ? 1 : v * v);
		}
		mInitialized = true;
		invalidate();
	}

	private double pixelsPerFrame() {
		return ZOOM_FACTORS[mZoomLevel];
	}

	/** Length of the whole waveform in pixels at the current zoom. */
	public int maxPos() {
		// Truncates, so at zoom level 0 (0.25 pixels per frame) a 10-frame file is 2 pixels long.
		return mSoundFile == null ? 0 : (int) (mSoundFile.getNumFrames() * pixelsPerFrame());
	}

	public double pixelsToSeconds(int pixels) {
		if (mSampleRate <= 0) {
			return 0;
		}
		// Converts pixels to frames, then to samples, then to seconds: at 1 pixel per frame, 1152
		// samples per frame and 44100 Hz, 100 pixels are about 2.61 s.
		return pixels / pixelsPerFrame() * mSamplesPerFrame / mSampleRate;
	}

	public int secondsToPixels(double seconds) {
		if (mSamplesPerFrame <= 0) {
			return 0;
		}
		// Adding 0.5 before truncation rounds non-negative times to the nearest pixel.
		return (int) (seconds * mSampleRate / mSamplesPerFrame * pixelsPerFrame() + 0.5);
	}

	public int millisecsToPixels(int msecs) {
		return secondsToPixels(msecs / 1000.0);
	}

	public int pixelsToMillisecs(int pixels) {
		return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
	}

	public int secondsToFrames(double seconds) {
		if (mSamplesPerFrame <= 0) {
			return 0;
		}
		// Frames do not depend on zoom; rounding works as in secondsToPixels.
		return (int) (seconds * mSampleRate / mSamplesPerFrame + 0.5);
	}

	public void zoomIn() {
		if (mZoomLevel < ZOOM_FACTORS.length - 1) {
			setZoomLevel(mZoomLevel + 1);
		}
	}

	public void zoomOut() {
		if (mZoomLevel > 0) {
			setZoomLevel(mZoomLevel - 1);
		}
	}

	/** Keeps start, end and the centre of the view on the same sound positions. */
	private void setZoomLevel(int level) {
		// Ratio of the new pixels-per-frame to the old; going from level 2 to level 3 doubles
		// every position.
		double factor = ZOOM_FACTORS[level] / ZOOM_FACTORS[mZoomLevel];
		int half = getMeasuredWidth() / 2;
		mSelectionStart = (int) (mSelectionStart * factor);
		mSelectionEnd = (int) (mSelectionEnd * factor);
		// Scales the view's centre rather than its left edge, then steps back half a width,
		// clamped at 0: width 400, offset 100 and factor 2 give (300*2)-200 = 400.
		mOffset = Math.max(0, (int) ((mOffset + half) * factor) - half);
		if (mPlaybackPos >= 0) {
			mPlaybackPos = (int) (mPlaybackPos * factor);
		}
		mZoomLevel = level;
		invalidate();
	}

	public int getStart() {
		return mSelectionStart;
	}

	public int getEnd() {
		return mSelectionEnd;
	}

	public int getOffset() {
		return mOffset;
	}

	/**
	 * Does not invalidate, so the new values show only at the next redraw; setPlayback does the
	 * same.
	 */
	public void setParameters(int start, int end, int offset) {
		mSelectionStart = start;
		mSelectionEnd = end;
		mOffset = offset;
	}

	/** Playback position in pixels, or -1 for none. */
	public void setPlayback(int pos) {
		mPlaybackPos = pos;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event, including those the fling detector then consumes.
		mScaleGestureDetector.onTouchEvent(event);
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		// Events are still consumed without a listener, so both detectors keep receiving the rest
		// of the gesture.
		if (mListener == null) {
			return true;
		}
		// getAction is unmasked, so a second finger's pointer-down and pointer-up events go to
		// default.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mListener.waveformTouchStart(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				mListener.waveformTouchMove(event.getX());
				break;
			case MotionEvent.ACTION_UP:
				mListener.waveformTouchEnd();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHeights == null) {
			return;
		}
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int center = height / 2;
		double ppf = pixelsPerFrame();
		int maxPos = maxPos();
		// Columns to draw: the view width, or fewer near the end of the sound; the count is zero
		// or negative once the offset reaches the end, and then no column is drawn.
		int count = Math.min(width, maxPos - mOffset);
		canvas.drawLine(0, center, width, center, mGridPaint);
		for (int i = 0; i < count; i++) {
			int pos = mOffset + i;
			// Each column maps to one frame; below 1 pixel per frame some frames are skipped, and
			// above it a frame spans several columns.
			int frame = (int) (pos / ppf);
			if (frame >= mHeights.length) {
				break;
			}
			Paint paint = pos >= mSelectionStart && pos < mSelectionEnd ? mSelectedLinePaint : mUnselectedLinePaint;
			// Half-height of the column, drawn symmetrically around the centre line with one extra
			// pixel below.
			float h = (float) (mHeights[frame] * (center - 2 * mDensity));
			canvas.drawLine(i, center - h, i, center + 1 + h, paint);
			// Needs an exact match, so the playback line shows only while mPlaybackPos falls
			// within the drawn columns.
			if (pos == mPlaybackPos) {
				canvas.drawLine(i, 0, i, height, mPlaybackLinePaint);
			}
		}
		// Borders are drawn after the columns so they sit on top; the +0.5 centres each line on
		// its pixel.
		canvas.drawLine(mSelectionStart - mOffset + 0.5f, 0, mSelectionStart - mOffset + 0.5f, height, mBorderLinePaint);
		canvas.drawLine(mSelectionEnd - mOffset + 0.5f, 0, mSelectionEnd - mOffset + 0.5f, height, mBorderLinePaint);
		// Called after every completed draw, but never while mHeights is null.
		if (mListener != null) {
			mListener.waveformDraw();
		}
	}
}
