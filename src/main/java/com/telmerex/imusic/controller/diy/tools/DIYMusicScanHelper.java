package com.telmerex.imusic.controller.diy.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import com.telmerex.net.imusic.element.DiyLocalMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the DIY song picker finds songs: the storage roots it scans for audio files and the
 * system media database. Unlike FileUtils.getStoragePathList (which also picks the download
 * location), getStoragePathList2 only lists what is mounted and changes no setting.
 */
public class DIYMusicScanHelper {

	/** Mounted storage roots, the primary one first; never empty. */
	public static List<String> getStoragePathList2(Context context) {
		List<String> paths = new ArrayList<String>();
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		paths.add(primary);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context != null) {
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			if (storageManager != null) {
				for (StorageVolume volume : storageManager.getStorageVolumes()) {
					File dir = volume.getDirectory();
					if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())
							&& !paths.contains(dir.getAbsolutePath())) {
						paths.add(dir.getAbsolutePath());
					}
				}
			}
		}
		return paths;
	}

	/**
	 * The audio files in the system media database (music only unless selection says otherwise),
	 * with bit rate (kbps, from size and duration). Returns null when the database cannot be read.
	 */
	public static List<DiyLocalMusic> getSystemMediaInfo(Context context, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.SIZE};
		Cursor c;
		try {
			c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
					selection != null ? selection : MediaStore.Audio.Media.IS_MUSIC + " != 0", selectionArgs,
					sortOrder != null ? sortOrder : MediaStore.Audio.Media.TITLE);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (c == null) {
			return null;
		}
		List<DiyLocalMusic> list = new ArrayList<DiyLocalMusic>();
		try {
			while (c.moveToNext()) {
				DiyLocalMusic music = new DiyLocalMusic();
				music.id = c.getInt(0);
				music.musicName = c.getString(1);
				music.artist = c.getString(2);
				music.album = c.getString(3);
				music.path = c.getString(4);
				music.duration = c.getInt(5);
				music.size = c.getLong(6);
				music.bit = music.duration > 0 ? (int) (music.size * 8 / music.duration) : 0;
				list.add(music);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
