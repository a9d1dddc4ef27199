package com.telmerex.imusic.controller.diy.crdiy_0.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * Downloads a song for the DIY editor to a local file in the background. The progress can be
 * read from the returned DownloadData; the end (completed, failed or cancelled) is reported to
 * the handler as HANDLE_MSG_COMPLETED with the DownloadData as obj.
 */
public class ResourceUtil {
	public static final int HANDLE_MSG_COMPLETED = 1;

	private static final int TIMEOUT_MS = 15000;

	/** One download: its source and target (in*), its state and sizes (out*). */
	public static class DownloadData {
		public static final int STATE_PREPARE = 0;
		public static final int STATE_LOADING = 1;
		public static final int STATE_COMPLETED = 2;
		public static final int STATE_FAILED = 3;
		public static final int STATE_CANCEL = 4;

		public URI inUri;
		public String inLocalLocation;
		public volatile int outState = STATE_PREPARE;
		public volatile long outCurrentSize;
		public volatile long outTotalSize;
		/** Set to false to stop the download; it then ends as STATE_CANCEL. */
		public volatile boolean keepDownloading = true;
	}

	/**
	 * Starts downloading uri to localPath (an existing complete file is used as it is) and returns
	 * the download's state holder at once.
	 */
	public static DownloadData DownloadData(Context context, URI uri, String localPath, final Handler handler) {
		final DownloadData data = new DownloadData();
		data.inUri = uri;
		data.inLocalLocation = localPath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(data);
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(HANDLE_MSG_COMPLETED, data));
				}
			}
		}).start();
		return data;
	}

	private static void download(DownloadData data) {
		File target = new File(data.inLocalLocation);
		File part = new File(data.inLocalLocation + ".tmp");
		HttpURLConnection conn = null;
		try {
			if (target.exists() && target.length() > 0) {
				data.outTotalSize = data.outCurrentSize = target.length();
				data.outState = DownloadData.STATE_COMPLETED;
				return;
			}
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) data.inUri.toURL().openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				data.outState = DownloadData.STATE_FAILED;
				return;
			}
			data.outTotalSize = Math.max(0, conn.getContentLength());
			data.outState = DownloadData.STATE_LOADING;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					if (!data.keepDownloading) {
						data.outState = DownloadData.STATE_CANCEL;
						break;
					}
					out.write(buffer, 0, read);
					data.outCurrentSize += read;
				}
			} finally {
				out.close();
				in.close();
			}
			if (data.outState == DownloadData.STATE_CANCEL) {
				part.delete();
			} else if (part.renameTo(target)) {
				data.outState = DownloadData.STATE_COMPLETED;
			} else {
				data.outState = DownloadData.STATE_FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			data.outState = data.keepDownloading ? DownloadData.STATE_FAILED : DownloadData.STATE_CANCEL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
