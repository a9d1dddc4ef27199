package com.telmerex.music.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telmerex.imusic.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 边下边播: the "download" online mode of MusicPlayer. The song is downloaded into the music cache
 * temp folder; its progress is the player's buffer, and once "bufferSize" percent (player config)
 * is on disk the cache file is handed to the player, which then plays from it. One download at a
 * time.
 */
public class DownloadPlay {
	private static final String TAG = "DownloadPlay";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static DownloadTask current;

	/** The cache file of a song address. */
	public static String getCacheFile(Context context, String url) {
		String dir = FileUtils.getMusicCacheTempPath(context);
		return dir + "/" + Integer.toHexString(String.valueOf(url).hashCode()) + ".cache";
	}

	/** Starts downloading url for player, stopping any earlier download. */
	public static synchronized void downloadMusic(Context context, MusicPlayer player, String url) {
		cancel(null);
		current = new DownloadTask(context, player, url);
		current.start();
	}

	/** Stops the download of url (any download when url is null). */
	public static synchronized void cancel(String url) {
		if (current != null && (url == null || url.equals(current.url))) {
			current.cancelled = true;
			current = null;
		}
	}

	/** Stops the download and deletes the cache files. */
	public static synchronized void cleanCache(Context context) {
		cancel(null);
		File dir = new File(FileUtils.getMusicCacheTempPath(context));
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	private static class DownloadTask extends Thread {
		final Context context;
		final MusicPlayer player;
		final String url;
		volatile boolean cancelled;
		private boolean handedOver;

		DownloadTask(Context context, MusicPlayer player, String url) {
			this.context = context;
			this.player = player;
			this.url = url;
		}

		@Override
		public void run() {
			File file = new File(getCacheFile(context, url));
			file.getParentFile().mkdirs();
			Integer threshold = MusicPlayerConfig.getInteger("bufferSize");
			int bufferPercent = threshold == null ? 5 : threshold;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[16 * 1024];
					long done = 0;
					int n;
					while (!cancelled && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							final int percent = (int) (done * 100 / total);
							player.setBuffer(Math.min(percent, 99));
							if (percent >= bufferPercent) {
								handOver(file);
							}
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (!cancelled) {
					player.setBuffer(100);
					handOver(file);
				}
			} catch (Exception e) {
				Log.w(TAG, "download failed: " + url, e);
				if (!cancelled) {
					player.sendPlayerMsg(PlayerBase.HandlerMsgCode.ERROR, "download");
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/** Gives the cache file to the player once. */
		private void handOver(final File file) {
			if (handedOver) {
				return;
			}
			handedOver = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) {
						player.setDataSource(file.getAbsolutePath(), false);
					}
				}
			});
		}
	}
}
