/*
 * Draws the 27 labels in equal slots down the view's height and maps each touch's y position to a
 * slot. The field choose is shared between touch handling and drawing: it marks the highlighted
 * letter and is reset to -1 when the finger lifts or the gesture is cancelled.
 */
package com.telmerex.imusic.controller.diy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index strip beside the contact list. Touching a letter tells the listener
 * and shows the letter in the given TextView until the finger lifts.
 */
public class SideBar extends View {
	/**
	 * The order of this array fixes each letter's slot index, from 0 for "A" to 26 for "#".
	 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		if (height == 0) {
			return;
		}
		// Each letter gets height/27 px, with its baseline at the bottom of its slot. For example,
		// height 540 gives 20 px slots, so "A" is drawn at y 20 and "B" at y 40.
		float single = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
			canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Maps y to a slot. For example, height 540 and y 100 give 100/540*27 = 5.0, index 5, "F".
		// A y below the strip gives 27 or more; a y far enough above the top gives a negative
		// index. The range check below drops both.
		int index = height == 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
		// Lifting or cancelling clears the highlight and hides the letter view; the listener is
		// not told.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// The listener fires only when the slot changes, so dragging inside one letter's slot
		// reports it once.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
