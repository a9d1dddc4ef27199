/*
 * Adds tap gestures to the player view. A GestureDetector built in every constructor receives each
 * touch and forwards confirmed single taps and double taps to one OnGestureListener, if one is
 * set. The view also stores a WylMediaControl for other code to fetch, but never shows or hides
 * that control itself.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telmerex.imusic.live.widget.media.IjkVideoView;

/**
 * The live-room video view: an IjkVideoView that reports single and double taps and knows the
 * control bar that belongs to it.
 */
public class WylVideoView extends IjkVideoView {
	public interface OnGestureListener {
		void onSingleTapConfirmed();

		void onDoubleTap();
	}

	private OnGestureListener onGestureListener;
	private WylMediaControl mediaControl;
	private GestureDetector gestureDetector;

	public WylVideoView(Context context) {
		super(context);
		initGestures(context);
	}

	public WylVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestures(context);
	}

	public WylVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initGestures(context);
	}

	private void initGestures(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the touch-down makes onTouchEvent return true, so the view keeps
				// receiving the rest of the gesture and the detector can recognise taps.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onGestureListener != null) {
					onGestureListener.onSingleTapConfirmed();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (onGestureListener != null) {
					onGestureListener.onDoubleTap();
				}
				return true;
			}
		});
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.onGestureListener = listener;
	}

	/**
	 * Only stores the reference; nothing in this view uses it beyond getMediaController.
	 */
	public void setMediaController(WylMediaControl mediaControl) {
		this.mediaControl = mediaControl;
	}

	public WylMediaControl getMediaController() {
		return mediaControl;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent runs only for events the detector leaves unhandled; because onDown
		// returns true, a touch-down never reaches it.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
