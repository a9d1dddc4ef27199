package com.telmerex.net.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures from a URL or a local path, on a worker thread, with a small memory cache.
 */
public class QLAsyncImage {

    /**
     * Told on the UI thread with the loaded bitmap (null on failure) and its address.
     */
    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String url);
    }

    private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Activity activity;

    public QLAsyncImage(Activity activity) {
        this.activity = activity;
    }

    private static Bitmap getCached(String url) {
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = imageCache.get(url);
            return ref == null ? null : ref.get();
        }
    }

    /**
     * Loads a picture now (blocking): a local file when path names one, else a download.
     */
    public Bitmap loadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = getCached(path);
        if (bitmap != null) {
            return bitmap;
        }
        if (new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = PicUtils.getcontentPic(path);
        }
        if (bitmap != null) {
            synchronized (imageCache) {
                imageCache.put(path, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Loads a picture on a worker thread; on the UI thread it is passed to the callback, or set on
     * imageView when there is no callback.
     */
    public void loadImage(final String url, final ImageView imageView, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImage(url);
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null && imageView != null && bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (callback != null) {
                            callback.imageLoaded(bitmap, url);
                        }
                    }
                };
                if (activity != null) {
                    activity.runOnUiThread(deliver);
                } else {
                    new Handler(Looper.getMainLooper()).post(deliver);
                }
            }
        }).start();
    }
}
