// Stand-in for CustomViewBottomSheet of the app's modified cocosw bottomsheet library (the served
// 1.5.0 has none): a dialog at the bottom of the screen holding a given view.
package com.cocosw.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CustomViewBottomSheet extends Dialog {
	private CustomViewBottomSheet(Context context, int theme, View contentView) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	public static class Builder {
		private final Context context;
		private final int theme;
		private View contentView;

		public Builder(Context context, int theme) {
			this.context = context;
			this.theme = theme;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		/** The sheet's blurred background picture; not drawn here. */
		public Builder setBackgroundUrl(String url) {
			return this;
		}

		public CustomViewBottomSheet build() {
			return new CustomViewBottomSheet(context, theme, contentView);
		}
	}
}
