package com.telmerex.imusic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastUtils {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Toast currentToast;

	private ToastUtils() {
	}

	/**
	 * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToast(final Context context, final String text, final int duration) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				if (currentToast != null) {
					currentToast.cancel();
				}
				currentToast = Toast.makeText(appContext, text, duration);
				currentToast.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			mainHandler.post(show);
		}
	}

	/**
	 * Whether the user lets this app post notifications (toasts of some systems follow it).
	 */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
