package com.telmerex.imusic.controller.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telmerex.imusic.controller.diy.record.Settings;

/**
 * Bitmap helpers of the lyric poster: a picture of what a view draws, and the folder posters are
 * saved in.
 */
public class BitmapUitl {

	/** Draws view into a new bitmap of its size; null when the view has no size yet. */
	public static Bitmap getMagicDrawingCache(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Folder of saved lyric posters (without a trailing slash). */
	public static String getSDPath(Context context) {
		String root = Settings.getDIYRootPath(context);
		String app = "com.fenberen.iting".equals(context.getPackageName()) ? "iting" : "iMusicBox";
		return root + app + "/crdiy/lyricshow";
	}
}
