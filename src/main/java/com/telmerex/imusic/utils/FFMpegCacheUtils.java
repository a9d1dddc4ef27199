package com.telmerex.imusic.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;

import java.io.File;

/**
 * Keeps what the FFmpeg player cached of a lossless song: a finished cache becomes the song's
 * cache file (".imusic"), partial files are removed.
 */
public class FFMpegCacheUtils {
	private static final String CACHE_SUFFIX = ".imusic";

	private FFMpegCacheUtils() {
	}

	/**
	 * Moves the finished cache at cachePath to the cache file of the song now playing.
	 */
	public static void saveFFmpegCacheToSDCard(Context context, String cachePath) {
		if (context == null || TextUtils.isEmpty(cachePath)) {
			return;
		}
		File cache = new File(cachePath);
		if (!cache.exists()) {
			return;
		}
		PlayModel playModel = MusicPlayManager.getInstance(context).getPlayModel();
		String target = FileUtils.getMusicFFmpegCacheFilePath(context, playModel);
		if (TextUtils.isEmpty(target) || target.equals(cache.getAbsolutePath())) {
			return;
		}
		File targetFile = new File(target);
		if (targetFile.getParentFile() != null) {
			targetFile.getParentFile().mkdirs();
		}
		if (targetFile.exists()) {
			targetFile.delete();
		}
		if (!cache.renameTo(targetFile)) {
			FileUtils.CopyFile(cache.getAbsolutePath(), target);
		}
	}

	/**
	 * Deletes the partial files left in the FFmpeg cache folder; finished song caches stay.
	 */
	public static void cleanCache(Context context) {
		if (context == null) {
			return;
		}
		File dir = new File(FileUtils.getMusicFFmpegCacheDirPath(context));
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && !file.getName().endsWith(CACHE_SUFFIX)) {
				file.delete();
			}
		}
	}
}
