/*
 * Builds bitmaps in three independent ways: it fills a new canvas of a given pixel size with a
 * source image tiled or stretched on each axis, decodes a drawable resource rescaled from 240 dpi
 * to the device density, and resizes a bitmap to an exact size. The methods share no state. Each
 * one first asks PatchProxy.isSupport whether a replacement is registered in changeQuickRedirect.
 * If so, it returns the accessDispatch result instead of running its own body.
 */
package com.telmerex.imusic.controller.diy.crdiy_0.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapUtil {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new ARGB_8888 bitmap of exactly xRep by yRep pixels, painted with a BitmapShader
     * of srcBmp anchored at the top-left corner. A non-null mode tiles the source at its own size
     * on that axis. A null mode stretches the source to cover that axis and clamps.
     */
    public static Bitmap getTiledBitmap(Bitmap srcBmp, int xRep, int yRep, Shader.TileMode xMode, Shader.TileMode yMode) {
        if (PatchProxy.isSupport(new Object[]{srcBmp, new Integer(xRep), new Integer(yRep), xMode, yMode}, null, changeQuickRedirect, true, 15258, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Shader.TileMode.class, Shader.TileMode.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{srcBmp, new Integer(xRep), new Integer(yRep), xMode, yMode}, null, changeQuickRedirect, true, 15258, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Shader.TileMode.class, Shader.TileMode.class}, Bitmap.class);
        } else if (xRep <= 0 || yRep <= 0) {
            return null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(xRep, yRep, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            float xScale = 1.0f;
            float yScale = 1.0f;
            // A null mode means stretch. For example, a 100-wide source with xRep 300 gets xScale
            // 3.0, so one copy spans the full width, and CLAMP repeats only the edge pixels if
            // anything remains.
            if (xMode == null) {
                xMode = Shader.TileMode.CLAMP;
                xScale = ((float) xRep) / ((float) srcBmp.getWidth());
            }
            if (yMode == null) {
                yMode = Shader.TileMode.CLAMP;
                yScale = ((float) yRep) / ((float) srcBmp.getHeight());
            }
            BitmapShader s;
            // This compares floats exactly. A null mode whose source already matches the output
            // size also yields 1.0, so it takes the unscaled path, which draws the same result.
            if (xScale == 1.0f && yScale == 1.0f) {
                s = new BitmapShader(srcBmp, xMode, yMode);
            } else {
                Matrix shaderMatrix = new Matrix();
                shaderMatrix.setScale(xScale, yScale);
                // Only the stretched axes take the output size. For example, a 100x50 source with
                // xRep 300, yRep 200, a null xMode and a REPEAT yMode gives a 300x50 intermediate,
                // which then repeats four times down the 200-pixel height.
                Bitmap processedBitmap = Bitmap.createBitmap(xScale == 1.0f ? srcBmp.getWidth() : xRep, yScale == 1.0f ? srcBmp.getHeight() : yRep, Bitmap.Config.ARGB_8888);
                new Canvas(processedBitmap).drawBitmap(srcBmp, shaderMatrix, null);
                s = new BitmapShader(processedBitmap, xMode, yMode);
            }
            paint.setShader(s);
            // drawPaint covers the whole canvas with the shader, so the tiling or clamping fills
            // every pixel of the output.
            canvas.drawPaint(paint);
            return bitmap;
        }
    }

    /**
     * Returns null for a null context, a resId of 0, or any exception during decoding; the
     * exception is only printed.
     */
    public static Bitmap getBitmapResource(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 15259, new Class[]{Context.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 15259, new Class[]{Context.class, Integer.TYPE}, Bitmap.class);
        } else if (context == null || resId == 0) {
            return null;
        } else {
            Bitmap bitmap = null;
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This fixes the source density at 240 dpi and targets the screen density, so
                // BitmapFactory scales by densityDpi / 240. For example, a 100-pixel-wide image
                // decodes 200 pixels wide on a 480 dpi screen and 50 pixels wide on a 120 dpi
                // screen.
                options.inDensity = 240;
                options.inTargetDensity = densityDpi;
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Returns a filtered copy of bm resized to newWidth by newHeight. Each axis scales
     * independently, so the aspect ratio is not kept. For example, 200x100 to 100x100 uses scales
     * of 0.5 and 1.0.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        if (PatchProxy.isSupport(new Object[]{bm, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 15260, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bm, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 15260, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidht = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
