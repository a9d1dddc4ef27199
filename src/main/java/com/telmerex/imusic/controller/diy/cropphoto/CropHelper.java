package com.telmerex.imusic.controller.diy.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photo picking and cropping for the lyric poster background. Crop results land in a cache
 * folder as files named by time; handleResult hands them to the CropHandler (compressed first
 * when the CropParams ask for it), and clearCacheDir removes them.
 */
public class CropHelper {
	public static final int REQUEST_CROP = 127;
	private static final String CROP_CACHE_FOLDER = "PhotoCropper";

	/** A new file uri in the crop cache folder. */
	public static Uri generateUri() {
		File cacheFolder = new File(Environment.getExternalStorageDirectory() + File.separator + CROP_CACHE_FOLDER);
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}
		String name = "crop_" + System.currentTimeMillis() + ".jpg";
		return Uri.fromFile(new File(cacheFolder, name));
	}

	/**
	 * Handles an activity result of a pick or crop request: RESULT_OK gives the cropped image's
	 * uri (the params' uri) to the handler, RESULT_CANCELED tells it onCancel.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (handler == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CROP) {
			return;
		}
		CropParams params = handler.getCropParams();
		if (params == null) {
			handler.onFailed("CropParams == null");
			return;
		}
		Uri uri = params.uri;
		if (data != null && data.getData() != null && (uri == null || !new File(uri.getPath()).exists())) {
			uri = data.getData();
		}
		if (uri == null) {
			handler.onFailed("no image");
			return;
		}
		handler.onPhotoCropped(uri);
		if (params.compress) {
			Uri compressed = compress(params, uri);
			if (compressed != null) {
				handler.onCompressed(compressed);
			} else {
				handler.onFailed("compress failed");
			}
		}
	}

	private static Uri compress(CropParams params, Uri source) {
		Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(params.context, source);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, Math.min((float) params.compressWidth / bitmap.getWidth(),
				(float) params.compressHeight / bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		Uri target = generateUri();
		try {
			FileOutputStream out = new FileOutputStream(target.getPath());
			try {
				scaled.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
			} finally {
				out.close();
			}
			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes the files in the crop cache folder. */
	public static boolean clearCacheDir() {
		File cacheFolder = new File(Environment.getExternalStorageDirectory() + File.separator + CROP_CACHE_FOLDER);
		boolean ok = true;
		File[] files = cacheFolder.listFiles();
		if (files != null) {
			for (File f : files) {
				ok &= f.delete();
			}
		}
		return ok;
	}
}
