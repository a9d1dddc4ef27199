/*
 * Downloads the image on the AsyncTask background thread and sets it in onPostExecute on the UI
 * thread. The view is held weakly, so a screen that is gone before the download finishes is not
 * kept alive and the result is dropped.
 */
package com.telmerex.imusic.controller.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载一张图片并显示到 ImageView；参数为图片地址，失败时保持原图。
 */
public class AsyncTaskImageLoad extends AsyncTask<String, Integer, Bitmap> {
    private final WeakReference<ImageView> imageRef;

    public AsyncTaskImageLoad(ImageView imageView) {
        imageRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // A missing url gives null, which leaves the image unchanged.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // The connect and read timeouts are 10 s each.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream gives null for data that is not an image. The stream is closed and
                // the connection disconnected on every path.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageRef.get();
        // Nothing is set if decoding failed or the view has already been collected.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
