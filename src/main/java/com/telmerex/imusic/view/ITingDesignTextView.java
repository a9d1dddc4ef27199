/*
 * A TextView that, in every constructor, takes its text colour from the Colorful theme delegate's
 * primary colour.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.Colorful;

/**
 * A text in the theme's primary colour.
 */
public class ITingDesignTextView extends TextView {

	public ITingDesignTextView(Context context) {
		super(context);
		init();
	}

	public ITingDesignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ITingDesignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The colour is read only here, at construction; nothing in this class sets it again
		// afterwards.
		setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
	}
}
