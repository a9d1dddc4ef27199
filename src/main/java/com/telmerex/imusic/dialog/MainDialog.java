/*
 * Builds the whole dialog layout in code as one vertical column: a title, a content frame and a
 * right-aligned row of two borderless buttons. Each part starts hidden and appears only when a
 * setter gives it text or a view, so empty sections take no space. The content frame holds one
 * child at a time: the scrolling message, a view from setContentView, or a vertical wrapper built
 * by addContentView. After each button change, setButton works out the row's visibility again from
 * both buttons.
 */
package com.telmerex.imusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.ViewUtil;

/**
 * The app's common dialog: a title, a content area (a message or any view) and up to two
 * buttons. A button's IClickListener returns true to close the dialog, false to keep it open; a
 * button without a listener just closes it.
 */
public class MainDialog extends Dialog {

	private final LinearLayout rootLayout;
	private final TextView titleView;
	private final FrameLayout contentLayout;
	private final TextView messageView;
	private final LinearLayout buttonLayout;
	private final Button cancelButton;
	private final Button okButton;

	public MainDialog(Context context) {
		super(context);
		// The dialog gets no platform title bar; titleView below shows the title instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The 16dp padding is shared by every section; halves of it give the 8dp gaps between
		// them.
		int pad = ViewUtil.dip2px(context, 16);

		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setMinimumWidth(ViewUtil.dip2px(context, 280));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setTextColor(Color.rgb(51, 51, 51));
		titleView.setPadding(pad, pad, pad, pad / 2);
		titleView.setVisibility(View.GONE);
		rootLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		contentLayout = new FrameLayout(context);
		ScrollView messageScroll = new ScrollView(context);
		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		messageView.setTextColor(Color.rgb(102, 102, 102));
		messageView.setPadding(pad, pad / 2, pad, pad);
		messageScroll.addView(messageView);
		contentLayout.addView(messageScroll);
		contentLayout.setVisibility(View.GONE);
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.END);
		buttonLayout.setPadding(pad / 2, 0, pad / 2, pad / 2);
		cancelButton = newButton(context);
		okButton = newButton(context);
		// The OK text colour is read from the theme's primary colour once, here, so it is not
		// updated later for an open dialog.
		okButton.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		buttonLayout.addView(cancelButton);
		buttonLayout.addView(okButton);
		buttonLayout.setVisibility(View.GONE);
		rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// This calls super because the setContentView override below fills the content frame;
		// calling the override would put rootLayout inside its own contentLayout.
		super.setContentView(rootLayout);
		if (getWindow() != null) {
			// A transparent window background leaves rootLayout's white as the only visible
			// background.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private static Button newButton(Context context) {
		Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		button.setVisibility(View.GONE);
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		// This toggles the whole content frame, so an empty message also hides a view put there by
		// setContentView.
		contentLayout.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Puts view in the content area, in place of the message.
	 */
	@Override
	public void setContentView(View view) {
		// This removes the message scroll view as well, and nothing adds it back, so text from a
		// later setMessage is not on screen.
		contentLayout.removeAllViews();
		if (view != null) {
			// A view can have only one parent, and addView throws IllegalStateException for a view
			// that is still attached, so it is detached first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			contentLayout.addView(view);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds view below the message (or below the content set before).
	 */
	public void addContentView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		contentLayout.setVisibility(View.VISIBLE);
		// Repeated calls nest wrappers: the second call moves the first wrapper, holding the
		// message and view A, into a new wrapper above view B.
		View old = contentLayout.getChildCount() > 0 ? contentLayout.getChildAt(0) : null;
		LinearLayout both = new LinearLayout(getContext());
		both.setOrientation(LinearLayout.VERTICAL);
		if (old != null) {
			contentLayout.removeView(old);
			both.addView(old);
		}
		both.addView(view);
		contentLayout.addView(both);
	}

	public void setOKButton(String text, DialogManager.IClickListener listener) {
		setButton(okButton, text, listener);
	}

	public void setCancelButton(String text, DialogManager.IClickListener listener) {
		setButton(cancelButton, text, listener);
	}

	public Button getOKButton() {
		return okButton;
	}

	private void setButton(Button button, String text, final DialogManager.IClickListener listener) {
		// Empty or null text hides the button and clears its click handler.
		if (TextUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
			button.setOnClickListener(null);
		} else {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener == null || listener.click(MainDialog.this, v)) {
						dismiss();
					}
				}
			});
		}
		// The row stays visible while at least one button is; for example, setOKButton("OK", l)
		// followed by setCancelButton(null, l) keeps the row showing OK alone.
		buttonLayout.setVisibility(okButton.getVisibility() == View.VISIBLE || cancelButton.getVisibility() == View.VISIBLE
				? View.VISIBLE : View.GONE);
	}
}
