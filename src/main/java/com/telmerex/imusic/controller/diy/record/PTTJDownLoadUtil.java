package com.telmerex.imusic.controller.diy.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a DIY work to a folder on the SD card. The result goes to the handler: what 0 with
 * the saved file's path, or what 1 with the reason.
 */
public class PTTJDownLoadUtil {
	private static final int TIMEOUT_MS = 15000;

	private final Context context;

	public PTTJDownLoadUtil(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the caller's thread. A worker that prepared a Looper for this call gets it quit at
	 * the end, so its Looper.loop() returns.
	 */
	public void downFiletoSDCard(String urlPath, String dirPath, String fileName, Handler handler) {
		File dir = new File(dirPath);
		File file = new File(dir, fileName);
		File part = new File(dir, fileName + ".tmp");
		HttpURLConnection conn = null;
		try {
			if (!dir.exists() && !dir.mkdirs()) {
				throw new Exception("无法创建目录");
			}
			conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("下载失败：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			if (file.exists()) {
				file.delete();
			}
			if (!part.renameTo(file)) {
				throw new Exception("无法保存文件");
			}
			send(handler, 0, file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			send(handler, 1, e.getMessage() == null ? "下载失败" : e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			Looper looper = Looper.myLooper();
			if (looper != null && looper != Looper.getMainLooper()) {
				looper.quitSafely();
			}
		}
	}

	private static void send(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}
}
