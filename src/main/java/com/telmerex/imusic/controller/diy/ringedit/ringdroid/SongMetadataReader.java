package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title, artist, album, genre and year of a sound file, read from its MediaStore row. A file the
 * MediaStore does not know gets its file name (without extension) as title and empty fields.
 */
public class SongMetadataReader {
	public String mFilename;
	public String mTitle = "";
	public String mArtist = "";
	public String mAlbum = "";
	public String mGenre = "";
	public int mYear = -1;

	public SongMetadataReader(Activity activity, String filename) {
		mFilename = filename;
		String name = new File(filename).getName();
		int dot = name.lastIndexOf('.');
		mTitle = dot > 0 ? name.substring(0, dot) : name;
		try {
			readMetadata(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readMetadata(Activity activity) {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor c = activity.getContentResolver().query(uri,
				new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR},
				MediaStore.Audio.Media.DATA + " = ?", new String[]{mFilename}, null);
		if (c == null) {
			return;
		}
		try {
			if (c.moveToFirst()) {
				String title = c.getString(0);
				if (title != null && title.length() > 0) {
					mTitle = title;
				}
				mArtist = c.isNull(1) ? "" : c.getString(1);
				mAlbum = c.isNull(2) ? "" : c.getString(2);
				mYear = c.isNull(3) ? -1 : c.getInt(3);
			}
		} finally {
			c.close();
		}
	}
}
