/*
 * Network handler that shows a modal loading dialog, with a spinner and a message, while a request
 * runs. networkBegin builds and shows the dialog, and networkEnd and networkError dismiss it. All
 * of this UI work goes through runOnUIThread, which posts it to the context's main looper, so it
 * runs in posting order. progressDialog is the state these callbacks share, and it is only created
 * when the context is an Activity.
 */
package com.telmerex.imusic.net.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.NetworkHandler;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 显示进度条及处理
 */
public abstract class ProgressHandler extends NetworkHandler {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Assigned by the Runnable that networkBegin posts, and replaced on every networkBegin. It
	 * stays null until then, and stays unchanged when the context is not an Activity.
	 */
	private Dialog progressDialog;
	private String message = "请稍等...";

	/**
	 * Creates a new progress handler.
	 * 
	 * @param context
	 *            the application context
	 */
	public ProgressHandler(Context context, String message) {
		super(context);
		// A null or empty message keeps the default text.
		if (message != null && message.length() > 0) {
			this.message = message;
		}
	}

	/**
	 * Network response end.
	 * 
	 * @param obj
	 *            the obj
	 */
	@Override
	public void networkEnd(Object obj) {
		if (PatchProxy.isSupport(new Object[] { obj }, this, changeQuickRedirect, false, 10764,
				new Class[] { Object.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { obj }, this, changeQuickRedirect, false, 10764,
					new Class[] { Object.class }, Void.TYPE);
			return;
		}

		// A restricted context skips the dismissal entirely, as do networkBegin and networkError,
		// so no dialog is touched.
		if (context == null || context.isRestricted()) {
			return;
		}
		// The isShowing check and the dismissal are both posted to the main looper, so they run
		// after any pending dialog creation.
		runOnUIThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10762,
						new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10762,
							new Class[0], Void.TYPE);
					return;
				}

				// This guard covers a dialog that was never created, such as with a non-Activity
				// context, or one that was already dismissed.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void runOnUIThread(Runnable runnable) {
		if (PatchProxy.isSupport(new Object[] { runnable }, this, changeQuickRedirect, false, 10765,
				new Class[] { Runnable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { runnable }, this, changeQuickRedirect, false, 10765,
					new Class[] { Runnable.class }, Void.TYPE);
			return;
		}
		// Without a context, the runnable is dropped and never runs.
		if (context == null) {
			return;
		}
		// A new Handler on the main looper is made for each call. Even when called from the main
		// thread, post defers the work to a later loop turn instead of running it inline.
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(runnable);
	}

	/**
	 * Processing before sending network request .
	 */
	@Override
	public void networkBegin() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Void.TYPE);
			return;
		}

		if (context == null || context.isRestricted()) {
			return;
		}

		runOnUIThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10763, new Class[0],
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10763, new Class[0],
							Void.TYPE);
					return;
				}
				LinearLayout dialogView = new LinearLayout(context);
				dialogView.setBackgroundColor(Color.WHITE);
				// The 10 dp value is converted to pixels for this device and used only as the
				// text's left margin.
				int padding = ViewUtil.dip2px(context, 10);
				dialogView.setGravity(Gravity.CENTER_VERTICAL);

				ProgressBar progressBar = new ProgressBar(context);
				dialogView.addView(progressBar);

				TextView tv = new TextView(context);
				dialogView.addView(tv);

				tv.setText(message);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				// The cast holds because addView on a LinearLayout gave the TextView
				// LinearLayout.LayoutParams. The margin set here separates the text from the
				// spinner.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
				params.leftMargin = padding;

				// Only an Activity context gets a dialog. For any other context the spinner views
				// are built but never shown.
				if (context != null && context instanceof Activity) {
					progressDialog = new Dialog(context, R.style.loading_dialog);
					progressDialog.setContentView(dialogView);
					// The dialog window is fixed at 200 × 80 dp, converted to pixels.
					progressDialog.getWindow().setLayout(ViewUtil.dip2px(context, 200), ViewUtil.dip2px(context, 80));
					DialogManager.setSystemWindowType(context, progressDialog.getWindow());
					progressDialog.show();
				}

			}
		});

	}

	/**
	 * Network error occurs.
	 * 
	 * @param errorObj
	 *            the error obj
	 */
	@Override
	public void networkError(Object errorObj, String errCode, String errStr) {
		if (PatchProxy.isSupport(new Object[] { errorObj, errCode, errStr }, this, changeQuickRedirect, false, 10767,
				new Class[] { Object.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { errorObj, errCode, errStr }, this, changeQuickRedirect, false,
					10767, new Class[] { Object.class, String.class, String.class }, Void.TYPE);
			return;
		}

		if (context == null || context.isRestricted()) {
			return;
		}
		// Posted to the main looper like networkEnd, so it runs after any pending dialog creation.
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// This guard covers the same cases as the one in networkEnd.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
