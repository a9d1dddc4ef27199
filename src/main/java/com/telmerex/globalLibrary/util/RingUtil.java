/*
 * Sets and checks the system default ringtone by finding an audio file's row in the external
 * MediaStore through its _data path. The two-argument setDefaultRing marks an existing row as a
 * ringtone and points RingtoneManager at that row's content URI. The three-argument overload tries
 * that first; if it fails, it builds a new row (title from PlayModel, file size, duration probed
 * with MediaPlayer) and inserts it through insertAudio. On Android 10 and later, insertAudio
 * copies the file's bytes into the new row. isDefault compares a file's row URI with the current
 * default ringtone URI.
 */
package com.telmerex.globalLibrary.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置手机铃声
 * 
 */
public final class RingUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	private RingUtil() {
	}

	/**
	 * 判断是否为系统默认铃声
	 * @param mContext
	 * @param musicpath
	 * @return true-为默认铃声, false-不为默认铃声
	 */
	public static boolean isDefault(Context mContext,String musicpath){
        if (PatchProxy.isSupport(new Object[]{mContext, musicpath}, null, changeQuickRedirect, true, 2692, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mContext, musicpath}, null, changeQuickRedirect, true, 2692, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
		boolean isDefault = false;
		if (!TextUtils.isEmpty(musicpath)) {
	        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;  
		    // The match is on the exact stored path, so a file with no MediaStore row is never
		    // reported as the default.
		    Cursor cursor = mContext.getContentResolver().query(uri, new String[] {"_id"}, "_data=?", new String[] {musicpath}, null);

	        if (cursor != null && cursor.moveToFirst()) {  
	            int ringId = cursor.getInt(0);  
	            Uri ringUri = ContentUris.withAppendedId(uri, ringId);  
	            // Both sides are content URIs of the form .../audio/media/<id>, so the id read
	            // from the row must match the default's id.
	            if (ringUri != null && ringUri.equals(RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE))) {  
	            	isDefault = true;
	            }
	        }  
	        if (cursor != null) {
	            cursor.close();
	        }
		}
		return isDefault;
	}

	/**
	 * 将媒体库中已有的指定文件设置为系统默认铃声
	 * @param context
	 *            app上下文
	 * @param path
	 *            铃声文件路径
	 */
	public static boolean setDefaultRing(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, 2693, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, 2693, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
		String externalPath = FileUtils.getExternalStoragePath(context);
		// A path containing "/sdcard/" is rebased onto the real storage root. For example, with
		// root /storage/emulated/0, the path /mnt/sdcard/a.mp3 finds index 4, cuts "/mnt/sdcard"
		// (index plus 7 leaves out the trailing slash) and becomes /storage/emulated/0/a.mp3. A
		// null path throws here.
		int SDCardIndex = path.indexOf("/sdcard/");
		if (SDCardIndex != -1) {
			String start = path.substring(0, SDCardIndex + 7);
			path = path.replace(start, externalPath);
		}
		Log.d("setRing", path);
     
		boolean isSetSuccess = false;
		
	    Uri newUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
	    Cursor dbCursor = context.getContentResolver().query(newUri, new String[] {"_id"}, "_data=?", new String[] {path}, null);
	    if (dbCursor != null && dbCursor.moveToFirst()) {  
        	
            // mark the media entry as a ringtone
            ContentValues values = new ContentValues();  
            
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);  
            // The IS_RINGTONE flag is written before the default is set, and it stays written even
            // if the step below fails.
            context.getContentResolver().update(newUri, values, MediaStore.MediaColumns.DATA + "=?", new String[] {path});  
    	  
        	int id = dbCursor.getInt(0);  
            Uri ringtoneUri = ContentUris.withAppendedId(newUri, id);  
            
            try {  
                // Any exception from setting the default, such as a refused settings write, is
                // caught and leaves the result false.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);  
                isSetSuccess = true;
            } catch (Exception e) {  
                e.printStackTrace();
            }
        }
	    if (dbCursor != null) {
            dbCursor.close();
		}
		return isSetSuccess;
	}
	
	/**
	 * 设置系统默认铃声，文件不在媒体库中时先插入媒体库
	 * @param context
	 *            app上下文
	 * @param url
	 *            铃声文件路径
	 * @param songItem
	 *            歌曲信息
	 */
	public static boolean setDefaultRing(Context context,String url,PlayModel songItem){
        if (PatchProxy.isSupport(new Object[]{context, url, songItem}, null, changeQuickRedirect, true, 2694, new Class[]{Context.class, String.class, PlayModel.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, url, songItem}, null, changeQuickRedirect, true, 2694, new Class[]{Context.class, String.class, PlayModel.class}, Boolean.TYPE);
        }
		// This call rebases only its own copy of the path, so the fallback below still works with
		// the caller's original url.
		if (setDefaultRing(context, url)) {
			return true;
		}
		try {
			File k = new File(url);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, songItem.musicName);
			values.put(MediaStore.MediaColumns.SIZE, k.length());
			// If probing fails, the duration stays "0" and the insert goes ahead anyway.
			String duration = "0";
			MediaPlayer mp = null;
			try {
				mp = new MediaPlayer();
				mp.setDataSource(url);
				mp.prepare();
				duration = mp.getDuration()+"";
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(mp != null){
					// The player is released in finally so it is freed even when prepare throws.
					mp.release();
				}
			}
			
			values.put(MediaStore.Audio.Media.DURATION, duration);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			// The table is chosen from the file's location, internal or external.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());
			Uri newUris = insertAudio(context, uri, values, k);
			// When no row could be created, the default ringtone is left untouched.
			if (newUris == null) {
				return false;
			}
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, newUris);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Inserts the MediaStore row of an audio file. From Android 10 on, MediaStore places the file
	 * itself and refuses a DATA value, so the row is inserted without it and the file's bytes are
	 * written through the new row.
	 */
	public static Uri insertAudio(Context context, Uri table, ContentValues values, File file) {
		// Before Android 10 the row is inserted as given, DATA path included. From Android 10 on,
		// the caller's ContentValues is changed in place.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return context.getContentResolver().insert(table, values);
		}
		values.remove(MediaStore.MediaColumns.DATA);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		if ("audio/*".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
			// nor a type pattern: MediaStore then takes the type from the file's name
			values.remove(MediaStore.MediaColumns.MIME_TYPE);
		}
		Uri row = context.getContentResolver().insert(table, values);
		if (row != null) {
			try {
				InputStream in = new FileInputStream(file);
				OutputStream out = context.getContentResolver().openOutputStream(row);
				try {
					byte[] buffer = new byte[8192];
					// Copying stops when read returns -1 at the end of the file.
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// On a failed copy the half-made row is deleted and null is returned, so callers
				// treat it as a failed insert.
				context.getContentResolver().delete(row, null, null);
				row = null;
			}
		}
		return row;
	}

}
