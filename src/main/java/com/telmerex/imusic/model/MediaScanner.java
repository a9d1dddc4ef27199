/*
 * Asks the Android media scanner to index one file or a batch of files, then refreshes the app's
 * stored record for each scanned file. A scanFile call stores the request in fields and connects.
 * onMediaScannerConnected issues the scans from those fields and clears them, and each
 * onScanCompleted looks the file up in the system audio store and passes the first match to
 * MusicInfoManager. pendingScans counts scans still running, so the connection is closed only
 * after the last one reports back.
 */
package com.telmerex.imusic.model;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.telmerex.globalLibrary.util.MediaUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaScanner {
	public static ChangeQuickRedirect changeQuickRedirect;
	private MediaScannerConnection mediaScanConn;
	private MusicSannerClient client;
	private String filePath;
	private String fileType;
	private String[] filePaths;
	/**
	 * Incremented by the number of paths issued on connect and decremented once per completion
	 * callback.
	 */
	private final AtomicInteger pendingScans = new AtomicInteger();
	public MediaScanner(Context context) {
		client = null;
		mediaScanConn = null;
		filePath = null;
		fileType = null;
		filePaths = null;
		if(client == null){
			client = new MusicSannerClient();
		}
		if(mediaScanConn == null){
			mediaScanConn = new MediaScannerConnection(context, client);
		}
	}

	/**
	 * Only records the request; the scan itself runs after the connection is made, in
	 * onMediaScannerConnected.
	 */
	public void scanFile(String filePath, String fileType) {
		if (PatchProxy.isSupport(new Object[]{filePath, fileType}, this, changeQuickRedirect, false, 10097, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{filePath, fileType}, this, changeQuickRedirect, false, 10097, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		this.filePath = filePath;
		this.fileType = fileType;
		mediaScanConn.connect();
	}

	public void scanFile(String[] filePaths, String fileType) {
		if (PatchProxy.isSupport(new Object[]{filePaths, fileType}, this, changeQuickRedirect, false, 10098, new Class[]{String[].class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{filePaths, fileType}, this, changeQuickRedirect, false, 10098, new Class[]{String[].class, String.class}, Void.TYPE);
			return;
		}
		this.filePaths = filePaths;
		this.fileType = fileType;
		mediaScanConn.connect();
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	class MusicSannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void onMediaScannerConnected() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10095, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10095, new Class[0], Void.TYPE);
				return;
			}
			// The count is raised before any scan is issued, so a completion that arrives while
			// the loop is still running cannot drop it to zero early; for one filePath plus three
			// filePaths it rises by 4.
			pendingScans.addAndGet((filePath != null ? 1 : 0) + (filePaths != null ? filePaths.length : 0));
			if(filePath != null){
				mediaScanConn.scanFile(filePath, fileType);
			}
			if(filePaths != null){
				String[] paths = filePaths;
				int length = paths.length;
				for(int i = 0; i < length; i++) {
					String filePath = paths[i];
					mediaScanConn.scanFile(filePath, fileType);
				}
			}
			// Cleared so that a later connect scans only newly stored paths and does not repeat
			// these.
			filePath = null;
			fileType = null;
			filePaths = null;
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			if (PatchProxy.isSupport(new Object[]{path, uri}, this, changeQuickRedirect, false, 10096, new Class[]{String.class, Uri.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{path, uri}, this, changeQuickRedirect, false, 10096, new Class[]{String.class, Uri.class}, Void.TYPE);
				return;
			}
			// The connection is closed once every requested scan has completed.
			if (pendingScans.decrementAndGet() <= 0) {
				mediaScanConn.disconnect();
			}
			// Queries the audio row whose DATA column equals the scanned path; only the first
			// match is used.
			if (ImusicApplication.getInstence() != null) {
				List<MediaUtil.MusicInfo> infos = MediaUtil.getSystemMediaInfo(ImusicApplication.getInstence(),
						MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
				if (infos != null && infos.size() > 0) {
					MusicInfoManager.updateDownloadMedia(ImusicApplication.getInstence(), infos.get(0));
				}
			}
		}
	}
}
