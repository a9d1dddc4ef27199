/*
 * Draws a fixed column of 27 index labels and maps vertical touches onto them.
 * setListViewAndPinyin supplies the list and one spelling per row. onTouchEvent turns the touch
 * height into a label index, and each new index both repaints the highlight and calls jumpTo,
 * which scans the spellings for the first row whose initial matches and selects that row in the
 * list.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z bar beside a sorted list: touching a letter jumps the list to the first row whose
 * pinyin starts with it ("#" for rows that start with no letter).
 */
public class PinyinNavigate extends View {
	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private List<String> pinyins = new ArrayList<String>();
	private int touchedIndex = -1;

	public PinyinNavigate(Context context) {
		this(context, null);
	}

	public PinyinNavigate(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PinyinNavigate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	/**
	 * pinyins.get(i) is the spelling of list row i (after the list's headers).
	 */
	public void setListViewAndPinyin(ListView listView, List<String> pinyins) {
		this.listView = listView;
		this.pinyins = pinyins != null ? pinyins : new ArrayList<String>();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slice of the height, and the baseline sits a third of the text
		// size below the slice centre so the glyphs look vertically centred.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.rgb(255, 64, 102) : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch y maps in proportion to a label: y 150 in a 540px view gives 150 / 540 * 27 = 7.5,
		// so index 7, "G". Drags past either end are clamped to "#" or "Z".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Moving within one label does not jump again; the list moves only when the finger
				// crosses into a new label.
				if (index != touchedIndex) {
					touchedIndex = index;
					jumpTo(LETTERS[index]);
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchedIndex = -1;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void jumpTo(String letter) {
		if (listView == null) {
			return;
		}
		for (int i = 0; i < pinyins.size(); i++) {
			String spell = pinyins.get(i);
			// A null or empty spelling, or one whose upper-cased first character is outside A–Z,
			// counts as "#". Only the first match is used, so the spellings should be in list
			// order.
			String first = spell == null || spell.length() == 0 ? "#" : spell.substring(0, 1).toUpperCase();
			if (first.charAt(0) < 'A' || first.charAt(0) > 'Z') {
				first = "#";
			}
			if (first.equals(letter)) {
				// The header count is added because pinyins covers only the rows after the
				// headers.
				listView.setSelection(i + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}
