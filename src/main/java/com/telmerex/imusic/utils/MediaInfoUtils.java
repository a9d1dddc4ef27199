package com.telmerex.imusic.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.fenberen.ProtocolApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

/**
 * Facts about audio files: bit rate, lossless format, FFmpeg cache.
 */
public class MediaInfoUtils {
	private MediaInfoUtils() {
	}

	/**
	 * The bit rate of a local audio file in kbps, 0 when unknown (or for a web address).
	 */
	public static int getBitrate(String path) {
		if (TextUtils.isEmpty(path) || URLUtils.isHttpUrl(path)) {
			return 0;
		}
		String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}
		if (filePath.toLowerCase().endsWith(".mp3")) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				Bitstream bitstream = new Bitstream(in);
				Header header = bitstream.readFrame();
				bitstream.close();
				if (header != null) {
					return header.bitrate() / 1000;
				}
			} catch (Exception e) {
				// fall through to the retriever
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			return bitrate != null ? Integer.parseInt(bitrate) / 1000 : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * True for lossless formats (FLAC, APE, WAV), by the address's extension.
	 */
	public static boolean isLosslessMusic(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		path = path.toLowerCase();
		return path.endsWith(".flac") || path.endsWith(".ape") || path.endsWith(".wav");
	}

	/**
	 * True for a file in the FFmpeg player's cache folder (a lossless song cached while played).
	 */
	public static boolean isFFmpegCacheMusic(String path) {
		Context context = ProtocolApplication.getInstance();
		if (TextUtils.isEmpty(path) || context == null) {
			return false;
		}
		String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
		String cacheDir = FileUtils.getMusicFFmpegCacheDirPath(context);
		return !TextUtils.isEmpty(cacheDir) && new File(filePath).getAbsolutePath().startsWith(new File(cacheDir).getAbsolutePath() + File.separator);
	}
}
