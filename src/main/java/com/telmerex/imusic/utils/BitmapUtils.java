/*
 * Image helpers with no shared state: getCircleBitmap fits a bitmap centred into a width-by-height
 * area and masks it to an oval, fastblur shrinks a bitmap tenfold per side before a native blur,
 * and getTransparentBitmap replaces every pixel's alpha with a percentage. getCircleBitmap and
 * getTransparentBitmap catch exceptions and OutOfMemoryError, log them, and may then return null.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.enrique.stackblur.NativeBlurProcess;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap getCircleBitmap(Bitmap bitmap, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12100, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12100, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Bitmap bmpRet = null;
        try {
            // If this first allocation fails, null is returned; a failure after it returns the
            // partly drawn bitmap.
            bmpRet = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpRet);
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(paintFlagsDrawFilter);

            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Fits the whole source inside the target, centred: the relatively wider side is
            // scaled to the target and the other is padded evenly. For a 200x100 source into
            // 100x100, 2.0 > 1.0, so scale is 0.5, the image becomes 100x50 and moves down (100 -
            // 50) * 0.5 = 25 pixels.
            if ((float) bmpWidth / bmpHeight > (float) width / height) {
                float scale = (float) width / bmpWidth;
                matrix.postScale(scale, scale);
                matrix.postTranslate(0, (int) ((height - (bmpHeight * scale)) * 0.5));
            } else {
                float scale = (float) height / bmpHeight;
                matrix.postScale(scale, scale);
                matrix.postTranslate((int) ((width - (bmpWidth * scale)) * 0.5), 0);
            }
            canvas.drawBitmap(bitmap, matrix, null);

            Paint xfermodePaint = new Paint();
            xfermodePaint.setFilterBitmap(false);
            // DST_IN keeps the drawn image only where the mask is opaque, so everything outside
            // the oval becomes transparent; only the mask's alpha matters, not its colour.
            xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas smallerCanvas = new Canvas(bmp);
            Paint smallerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            smallerPaint.setColor(Color.BLACK);
            // The oval fills the whole target, so it is a circle only when width equals height.
            smallerCanvas.drawOval(new RectF(0, 0, width, height), smallerPaint);
            canvas.drawBitmap(bmp, 0, 0, xfermodePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmpRet;
    }

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        if (PatchProxy.isSupport(new Object[]{context, sentBitmap, new Integer(radius)}, null, changeQuickRedirect, true, 12101, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, sentBitmap, new Integer(radius)}, null, changeQuickRedirect, true, 12101, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        }
        NativeBlurProcess nativeBlurProcess = new NativeBlurProcess();
        try {
            // One tenth per side means a hundredth of the pixels to blur; a source under 10 pixels
            // wide or high gives a size of 0, createScaledBitmap rejects it, and the catch falls
            // back to a mutable full-size copy.
            sentBitmap = Bitmap.createScaledBitmap(sentBitmap, sentBitmap.getWidth() / 10, sentBitmap.getHeight() / 10, true);
        } catch (Exception e) {
            e.printStackTrace();
            sentBitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the original bitmap is blurred at full size.
            e.printStackTrace();
        }
        Bitmap bitmap = nativeBlurProcess.blur(sentBitmap, radius);
        return bitmap;
    }

    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        if (PatchProxy.isSupport(new Object[]{sourceImg, new Integer(number)}, null, changeQuickRedirect, true, 12102, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{sourceImg, new Integer(number)}, null, changeQuickRedirect, true, 12102, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        }
        int[] argb = null;
        Bitmap sourceImg2 = null;
        try {
            argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
            sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(),
                    sourceImg.getHeight());// 获得图片的ARGB值
            // number is a percentage turned into an alpha byte by integer division: 50 gives 50 *
            // 255 / 100 = 127, 100 gives 255.
            number = number * 255 / 100;

            for (int i = 0; i < argb.length; i++) {
                // Keeps each pixel's RGB bits and overwrites its alpha, so pixels that were
                // already partly transparent get the same new alpha as opaque ones.
                argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
            }

            sourceImg2 = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(),
                    Bitmap.Config.ARGB_8888);
            System.gc();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceImg2;
    }
}
