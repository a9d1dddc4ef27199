/*
 * Adapts the generic file download manager to skin records. A single instance, created on first
 * use, supplies the item class, the key column, the source URL and the skin folder. It also
 * supplies getters and setters through which the download's id, state, save path, sizes and
 * percent are read and written on each SkinInfo.
 */
package com.telmerex.imusic.service;

import android.content.Context;

import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.imusic.utils.FileUtils;

/**
 * Downloads skins into the skin folder; a finished "<name>.dat" becomes "<name>.skin". The
 * download rules are FileDownloadManager's.
 */
public class SkinDownloadManager extends FileDownloadManager<SkinInfo> {
	private static SkinDownloadManager instance;

	private SkinDownloadManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SkinDownloadManager getInstace() {
	    if (instance == null) {
		instance = new SkinDownloadManager();
	    }

	    return instance;
	}

	@Override
	protected Class<SkinInfo> itemClass() {
		return SkinInfo.class;
	}

	@Override
	protected String keyColumn() {
		// This column name pairs with keyOf, which reads the skinId field.
		return "skinId";
	}

	@Override
	protected long keyOf(SkinInfo info) {
		return info.skinId;
	}

	@Override
	protected String nameOf(SkinInfo info) {
		return info.name;
	}

	@Override
	protected String urlOf(SkinInfo info) {
		return info.fileUrl;
	}

	@Override
	protected String saveDir(Context context) {
		return FileUtils.getSkinPath(context);
	}

	@Override
	protected String finishedPath(String datPath) {
		// String.replace swaps every ".dat" in the path, so "/skins/Blue.dat" becomes
		// "/skins/Blue.skin".
		return datPath.replace(".dat", ".skin");
	}

	@Override
	protected String logTag() {
		return "SkinDownLoadManager";
	}

	@Override
	protected SkinInfo newItem() {
		return new SkinInfo();
	}

	@Override
	protected int idOf(SkinInfo info) {
		return info.id;
	}

	@Override
	protected void setId(SkinInfo info, int id) {
		info.id = id;
	}

	@Override
	protected int stateOf(SkinInfo info) {
		return info.state;
	}

	@Override
	protected void setState(SkinInfo info, int state) {
		info.state = state;
	}

	@Override
	protected String savePathOf(SkinInfo info) {
		return info.savePath;
	}

	@Override
	protected void setSavePath(SkinInfo info, String savePath) {
		info.savePath = savePath;
	}

	@Override
	protected long downloadSizeOf(SkinInfo info) {
		return info.downloadSize;
	}

	@Override
	protected void setDownloadSize(SkinInfo info, long size) {
		info.downloadSize = size;
	}

	/**
	 * The total file size is an int, while the downloaded byte count is a long.
	 */
	@Override
	protected int fileSizeOf(SkinInfo info) {
		return info.fileSize;
	}

	@Override
	protected void setFileSize(SkinInfo info, int size) {
		info.fileSize = size;
	}

	@Override
	protected int percentOf(SkinInfo info) {
		return info.percent;
	}

	@Override
	protected void setPercent(SkinInfo info, int percent) {
		info.percent = percent;
	}
}
