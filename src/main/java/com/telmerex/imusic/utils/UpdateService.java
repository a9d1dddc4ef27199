/*
 * Runs as a started service: onStartCommand reads the address and target path, puts up a progress
 * notification and hands the work to HttpDownloader. The listener's progress, error and finish
 * callbacks update or remove that notification, and the finish callback queues the install step on
 * the main looper before the service stops itself. The downloading flag spans the whole run, so a
 * second start while a file is downloading is ignored.
 */
package com.telmerex.imusic.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fenberen.common.R;

/**
 * Downloads the new version of the app (extras "downUrl" and "path") with its progress in the
 * notification bar, then opens the package installer on it. AppUpgrade starts it and checks, by
 * this class name, whether a download is already running.
 */
public class UpdateService extends Service {
	/**
	 * One fixed id, so each progress update replaces the same notification and cancelNotify
	 * removes it.
	 */
	private static final int NOTIFY_ID = 0x5150;
	private static final String CHANNEL_ID = "app_upgrade";

	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	/**
	 * True from the start of a download until its error or finish callback, guarding against
	 * starting two downloads at once.
	 */
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 on a notification must name an existing channel; low importance keeps
		// progress updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "升级", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || downloading) {
			// START_NOT_STICKY means the system does not recreate the service with a null intent
			// after killing it.
			return START_NOT_STICKY;
		}
		final String downUrl = intent.getStringExtra("downUrl");
		final String path = intent.getStringExtra("path");
		if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(path)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		downloading = true;
		builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_status_notify)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("升级文件下载中")
				.setOngoing(true)
				.setProgress(100, 0, false);
		notify(builder);
		HttpDownloader.asyncDownLoadFile(downUrl, path, new HttpDownloader.DownFileListener(this) {
			private int lastPercent = -1;

			@Override
			public void onError(String url, String filePath) {
				downloading = false;
				cancelNotify();
				AppUtils.showToast(UpdateService.this, "升级文件下载失败");
				stopSelf();
			}

			@Override
			public void onFinished(String url, final String filePath) {
				downloading = false;
				cancelNotify();
				// The install step is created and sent on the main thread, whichever thread
				// reports the finish, and the service stops only after it is sent.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ApkInstallHandler installHandler = new ApkInstallHandler();
						installHandler.context = getApplicationContext();
						installHandler.apkPath = filePath;
						installHandler.sendEmptyMessage(0);
						stopSelf();
					}
				});
			}

			@Override
			public boolean onProgress(String url, long total, long current) {
				if (total > 0) {
					// For example 5,242,880 of 20,971,520 bytes gives 25; the notification is
					// rebuilt only when the whole percent changes, so at most 101 updates are
					// posted.
					int percent = (int) (current * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						builder.setProgress(100, percent, false).setContentText("升级文件下载中 " + percent + "%");
						UpdateService.this.notify(builder);
					}
				}
				return false;
			}
		});
		return START_NOT_STICKY;
	}

	private void notify(NotificationCompat.Builder builder) {
		if (notificationManager != null) {
			notificationManager.notify(NOTIFY_ID, builder.build());
		}
	}

	private void cancelNotify() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}
}
