/*
 * Adapts FileDownloadManager to AppDownloadInfo rows. Each override tells the shared download
 * logic which class and key column to query, which field of a row holds its key, name, URL, id,
 * state, save path, sizes and percent, and where app files are saved. One instance is created
 * lazily by getInstace and then reused.
 */
package com.telmerex.imusic.service;

import android.content.Context;

import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.utils.FileUtils;

/**
 * Downloads the apps of the app centre into the app download folder; a finished "<name>.dat"
 * becomes "<name>.apk". The download rules are FileDownloadManager's.
 */
public class AppDownloadManager extends FileDownloadManager<AppDownloadInfo> {
	private static AppDownloadManager instance;

	private AppDownloadManager() {
	}

	public static AppDownloadManager getInstace() {
	    if (instance == null) {
		instance = new AppDownloadManager();
	    }

	    return instance;
	}

	@Override
	protected Class<AppDownloadInfo> itemClass() {
		return AppDownloadInfo.class;
	}

	@Override
	protected String keyColumn() {
		// Pairs with keyOf, which returns the same resID field from a row.
		return "resID";
	}

	@Override
	protected long keyOf(AppDownloadInfo info) {
		return info.resID;
	}

	@Override
	protected String nameOf(AppDownloadInfo info) {
		return info.name;
	}

	@Override
	protected String urlOf(AppDownloadInfo info) {
		return info.appUrl;
	}

	@Override
	protected String saveDir(Context context) {
		return FileUtils.getAppDownloadPath(context);
	}

	@Override
	protected String finishedPath(String datPath) {
		// Drops the last four characters, the ".dat" suffix, and appends ".apk": "/apps/Game.dat"
		// becomes "/apps/Game.apk". This holds only when the path ends in a four-character suffix.
		return datPath.substring(0, datPath.length() - 4) + ".apk";
	}

	@Override
	protected String logTag() {
		return "AppDownloadManager";
	}

	@Override
	protected AppDownloadInfo newItem() {
		return new AppDownloadInfo();
	}

	@Override
	protected int idOf(AppDownloadInfo info) {
		return info.id;
	}

	@Override
	protected void setId(AppDownloadInfo info, int id) {
		info.id = id;
	}

	@Override
	protected int stateOf(AppDownloadInfo info) {
		return info.state;
	}

	@Override
	protected void setState(AppDownloadInfo info, int state) {
		info.state = state;
	}

	@Override
	protected String savePathOf(AppDownloadInfo info) {
		return info.savePath;
	}

	@Override
	protected void setSavePath(AppDownloadInfo info, String savePath) {
		info.savePath = savePath;
	}

	@Override
	protected long downloadSizeOf(AppDownloadInfo info) {
		return info.downloadSize;
	}

	@Override
	protected void setDownloadSize(AppDownloadInfo info, long size) {
		info.downloadSize = size;
	}

	@Override
	protected int fileSizeOf(AppDownloadInfo info) {
		return info.fileSize;
	}

	@Override
	protected void setFileSize(AppDownloadInfo info, int size) {
		info.fileSize = size;
	}

	@Override
	protected int percentOf(AppDownloadInfo info) {
		return info.percent;
	}

	@Override
	protected void setPercent(AppDownloadInfo info, int percent) {
		info.percent = percent;
	}
}
