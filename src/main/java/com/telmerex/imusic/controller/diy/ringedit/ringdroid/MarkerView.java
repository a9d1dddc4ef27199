/*
 * Turns touches, D-pad keys, focus and drawing on a selection handle into MarkerListener calls,
 * and the listener decides how the handle moves. Touch positions are raw screen x rather than
 * view-relative x, so they don't shift as the handle itself is moved. Held keys grow a step size
 * until the key is released.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable start or end handle of the selection. Touches (raw x), arrow keys, enter and focus
 * changes are handed to the MarkerListener.
 */
public class MarkerView extends ImageView {

	public interface MarkerListener {
		void markerTouchStart(MarkerView marker, float pos);

		void markerTouchMove(MarkerView marker, float pos);

		void markerTouchEnd(MarkerView marker);

		void markerFocus(MarkerView marker);

		void markerLeft(MarkerView marker, int velocity);

		void markerRight(MarkerView marker, int velocity);

		void markerEnter(MarkerView marker);

		void markerKeyUp();

		void markerDraw();
	}

	/**
	 * Counts key-down events since the last key-up; onKeyUp resets it.
	 */
	private int mVelocity;
	private MarkerListener mListener;

	public MarkerView(Context context) {
		this(context, null);
	}

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public void setListener(MarkerListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Takes focus first, so a handle that was not yet focused reports markerFocus
				// before markerTouchStart.
				requestFocus();
				mListener.markerTouchStart(this, event.getRawX());
				break;
			case MotionEvent.ACTION_MOVE:
				mListener.markerTouchMove(this, event.getRawX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mListener.markerTouchEnd(this);
				break;
			default:
				break;
		}
		// Consumes every event once a listener is set, so the view keeps receiving the later
		// events of the gesture.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus && mListener != null) {
			mListener.markerFocus(this);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mListener != null) {
			mListener.markerDraw();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mVelocity++;
		// The step grows with the square root of held repeats, using integer division: mVelocity 1
		// gives sqrt(1+0)=1, 6 gives sqrt(4)=2, and 16 gives sqrt(9)=3.
		int v = (int) Math.sqrt(1 + mVelocity / 2);
		if (mListener != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				mListener.markerLeft(this, v);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				mListener.markerRight(this, v);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				mListener.markerEnter(this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release resets the step, so the next press starts again at 1.
		mVelocity = 0;
		if (mListener != null) {
			mListener.markerKeyUp();
		}
		return super.onKeyUp(keyCode, event);
	}
}
