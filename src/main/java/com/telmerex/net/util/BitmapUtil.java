/*
 * Decodes bitmaps from raw resources, files, resources and byte arrays, rescales or re-encodes
 * them, and picks a subsampling factor so large images decode at a reduced size. Every
 * compressBitmap overload follows the same two-pass order: decode with inJustDecodeBounds set to
 * fill outWidth and outHeight, pass those Options to computeSampleSize, which rounds the result of
 * computeInitialSampleSize, then decode again with that inSampleSize. The overloads that take a
 * Bitmap first re-encode it into an in-memory buffer so it can be decoded the same way. Each
 * method first asks PatchProxy whether a redirect is installed in changeQuickRedirect and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap readBitMap(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 17970, new Class[]{Context.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 17970, new Class[]{Context.class, Integer.TYPE}, Bitmap.class);
        }
        Options opt = new Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888, so any
        // transparency in the resource is lost in the result.
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The raw resource stream is decoded byte for byte, so the density scaling that
        // decodeResource would apply does not happen here.
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    public static Bitmap readBitMapFromLocal(Context context, String localImagePath) {
        if (PatchProxy.isSupport(new Object[]{context, localImagePath}, null, changeQuickRedirect, true, 17971, new Class[]{Context.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, localImagePath}, null, changeQuickRedirect, true, 17971, new Class[]{Context.class, String.class}, Bitmap.class);
        }
        Options opt = new Options();
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        // A missing file only prints a stack trace and leaves is null, so the method returns null
        // instead of throwing.
        try {
            is = new FileInputStream(localImagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (is != null) {
            // decodeStream also returns null when the file exists but is not a decodable image.
            return BitmapFactory.decodeStream(is, null, opt);
        }
        return null;
    }

    /**
     * Stretches to exactly newWidth x newHeight and does not keep the aspect ratio. For example,
     * 200x100 to 100x100 scales by 0.5 and 1.0. The input bitmap is recycled afterwards, so
     * callers must not draw it again, unless it is the result itself (an immutable bitmap asked
     * for its own size comes back as is).
     */
    public static Bitmap rescaleBitmap(Bitmap b, int newWidth, int newHeight) {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 17972, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{b, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 17972, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.reset();
        // The division is done in float, so a source side of 0 gives Infinity here rather than an
        // ArithmeticException.
        float scaleWidth = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on filtering, which gives smoother pixels when the image is scaled.
        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
        if (b != null && b != resizedBitmap && !b.isRecycled()) {
            b.recycle();
        }
        return resizedBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, null, changeQuickRedirect, true, 17973, new Class[]{Drawable.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, null, changeQuickRedirect, true, 17973, new Class[]{Drawable.class}, Bitmap.class);
        }
        // getOpacity() returns -1 (PixelFormat.OPAQUE) only for fully opaque drawables, which get
        // the alpha-free RGB_565 config; all others keep alpha with ARGB_8888. A drawable with no
        // intrinsic size reports -1 for its width and height, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints into the drawable's current bounds, so they are set to cover the whole new
        // bitmap first; this also changes the bounds of the caller's drawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 17974, new Class[]{Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 17974, new Class[]{Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // The initial factor is rounded up to a power of two while it is at most 8, and up to a
        // multiple of 8 beyond that: 3 becomes 4, 8 stays 8, and 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            // Doubling starts at 1 and stops at the first power of two not below initialSize, so
            // an initialSize of 0 or less leaves 1.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 17975, new Class[]{Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(minSideLength), new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 17975, new Class[]{Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // outWidth and outHeight must already be filled by a bounds-only decode; with them still
        // at 0, both bounds below work out to 0.
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // -1 means no limit for the respective bound
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            // lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
            // For example, 4000x3000 with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
            lowerBound = (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            // upperBound is the largest factor that keeps both sides at least minSideLength. For
            // example, 4000x3000 with 500 gives min(8, 6) = 6.
            upperBound = (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        }
        // When the two limits conflict the pixel limit wins. A minSideLength larger than either
        // side floors upperBound to 0, so lowerBound is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (minSideLength == -1 && maxNumOfPixels == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        // With both limits given and compatible, the larger factor upperBound is used. The
        // 4000x3000 example returns 6 here, which computeSampleSize rounds up to 8.
        return upperBound;
    }

    public static Bitmap compressBitmap(Context context, Bitmap originalBitmap, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{context, originalBitmap, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17976, new Class[]{Context.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, originalBitmap, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17976, new Class[]{Context.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (originalBitmap == null) {
            return null;
        }
        originalBitmap.compress(CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Quality 100 is tried first, and the bitmap is re-encoded at quality 50 only when the
        // buffer is over 1024 KB. The size is measured with integer division, so the threshold is
        // 1,049,600 bytes (1025 KB).
        if (byteArrayOutputStream.toByteArray().length / 1024 > 1024) {
            Log.i("BitmapUtil", "compressBitmap reduce bitmap.. 50%");
            // reset() empties the buffer, so the second encoding replaces the first instead of
            // being appended to it.
            byteArrayOutputStream.reset();
            originalBitmap.compress(CompressFormat.JPEG, 50, byteArrayOutputStream);
        }
        ByteArrayInputStream boas = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // This pass returns no bitmap and only fills options.outWidth and outHeight from the
        // encoded bytes.
        BitmapFactory.decodeStream(boas, null, options);
        options.inJustDecodeBounds = false;
        // maxWidth and maxHeight are passed as computeSampleSize's minSideLength and
        // maxNumOfPixels, so -1 in either argument leaves that bound unlimited.
        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
        // A fresh stream over the same bytes is needed because the bounds pass has already
        // consumed boas.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
    }

    public static Bitmap compressBitmap(Context context, Bitmap originalBitmap, int maxWidth, int maxHeight, boolean png) {
        if (PatchProxy.isSupport(new Object[]{context, originalBitmap, new Integer(maxWidth), new Integer(maxHeight), new Byte(png ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17977, new Class[]{Context.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, originalBitmap, new Integer(maxWidth), new Integer(maxHeight), new Byte(png ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17977, new Class[]{Context.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (originalBitmap == null) {
            return null;
        }
        // png only picks the first encoding. PNG is lossless and ignores the quality value.
        if (png) {
            originalBitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
        } else {
            originalBitmap.compress(CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        if (byteArrayOutputStream.toByteArray().length / 1024 > 1024) {
            Log.i("BitmapUtil", "compressBitmap reduce bitmap.. 50%");
            byteArrayOutputStream.reset();
            // The fallback swaps the format: png true re-encodes as JPEG at 50, and png false
            // re-encodes as PNG, which again ignores the quality value.
            if (png) {
                originalBitmap.compress(CompressFormat.JPEG, 50, byteArrayOutputStream);
            } else {
                originalBitmap.compress(CompressFormat.PNG, 50, byteArrayOutputStream);
            }
        }
        // From here on the two-pass decode is the same as in the JPEG-only overload: bounds first,
        // then the subsampled decode from a second stream.
        ByteArrayInputStream boas = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boas, null, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
    }

    public static Bitmap compressBitmap(Context context, int resources, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resources), new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17978, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(resources), new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17978, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resources, options);
        options.inJustDecodeBounds = false;
        // The same Options are reused with inJustDecodeBounds cleared; if it were left true, the
        // second decode would also return no bitmap.
        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeResource(context.getResources(), resources, options);
    }

    public static Bitmap compressBitmap(byte[] data, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17979, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17979, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // The whole array is decoded from offset 0, so a null data throws a NullPointerException
        // at data.length before any decoding.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap compressBitmap(String pathName, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{pathName, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17980, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pathName, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, true, 17980, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // If the file is missing or unreadable, decodeFile returns null in both passes instead of
        // throwing, so the method returns null.
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
        return BitmapFactory.decodeFile(pathName, options);
    }
}
