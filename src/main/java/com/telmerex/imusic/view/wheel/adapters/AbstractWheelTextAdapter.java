/*
 * Builds each wheel row as a TextView holding the subclass's text, then styles it through
 * configureTextView. That call comes after setText, so an override that calls super first can
 * change any of the defaults.
 */
package com.telmerex.imusic.view.wheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;

/**
 * Rows of text; subclasses give each row's text and may restyle the rows in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returns null outside the item range; WheelView then puts a blank row there.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Reuses a TextView passed in, and otherwise makes a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	/**
	 * Styles a row's text view.
	 */
	public void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		// The size is in sp, so 18 follows the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		int pad = ViewUtil.dip2px(context, 8);
		view.setPadding(0, pad, 0, pad);
	}
}
