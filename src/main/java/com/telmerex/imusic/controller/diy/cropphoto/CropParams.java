/*
 * Holds the settings for one image crop request and an optional compress step, with every field
 * public and filled with defaults by the constructor. The crop output starts square, at an aspect
 * of 1 by 1 and as many pixels on each side as the screen is wide. The constructor ends by calling
 * refreshUri, which sets uri from CropHelper.generateUri, so each new instance gets its own target
 * uri.
 */
package com.telmerex.imusic.controller.diy.cropphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telmerex.net.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CropParams
{
	public static final int DEFAULT_COMPRESS_HEIGHT = 854;
	public static final int DEFAULT_COMPRESS_WIDTH = 640;
	public static final int DEFAULT_COMPRESS_QUALITY = 100;
	public static final int DEFAULT_ASPECT = 1;
	/**
	 * The enum's name, so this holds the string "JPEG".
	 */
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
	public static final String CROP_TYPE = "image/*";
	public static final int DEFAULT_OUTPUT = 300;
	/**
	 * Static and shared by all instances; refreshUri passes it to PatchProxy on every call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public Context context;

	/**
	 * 截取后的路径
	 */
	public Uri uri;

	/**
	 * extra of transfer
	 */
	public String type;
	
	public String outputFormat;

	public String crop;

	public boolean scale;

	public boolean returnData;

	/**
	 * none face detection
	 */
	public boolean noFaceDetection;

	public boolean scaleUpIfNeeded;

	public boolean enable;

	public boolean rotateToCorrectDirection;

	//compress params
	public boolean compress;
	
	public int compressQuality;
	
	public int compressWidth;
	
	public int compressHeight;
	
	//crop Output params
	public int aspectX;
	
	public int aspectY;
	
	public int outputX;
	
	public int outputY;

	public CropParams( Context ctx )
	{
		context = ctx;
		int screenWidth = ScreenUtils.getScreenWidth(ctx);
		type = CROP_TYPE;
		// Kept as the string "true", not a boolean.
		crop = "true";
		outputFormat = OUTPUT_FORMAT;
		scale = true;
		returnData = false;
		noFaceDetection = true;
		scaleUpIfNeeded = true;
		enable = true;
		rotateToCorrectDirection = false;
		
		// Off by default, so the compress quality and size below sit unused until a caller sets
		// compress to true.
		compress = false;
		compressQuality = DEFAULT_COMPRESS_QUALITY;
		compressWidth = DEFAULT_COMPRESS_WIDTH;
		compressHeight = DEFAULT_COMPRESS_HEIGHT;
		
		aspectX = DEFAULT_ASPECT;
		aspectY = DEFAULT_ASPECT;

		// Both sides take the screen width, so a screen 1080 pixels wide gives an output of 1080
		// by 1080.
		outputX = screenWidth;
		outputY = screenWidth;

		// Must run after context is set, so that uri is filled before the constructor returns.
		refreshUri();
	}

	public void refreshUri( )
	{
		// If PatchProxy reports support for this call, the call goes to accessDispatch and the
		// body below is skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15352, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15352, new Class[0], Void.TYPE);
			return;
		}
		this.uri = CropHelper.generateUri( );
	}

}
