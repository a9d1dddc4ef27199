/*
 * Shows the system notification SystemMsgManager currently holds: its HTML message as text and,
 * for display types 2 and 1, its first image above or below the text. show starts the activity
 * with no extras, so the manager's current notification must be set beforehand; onCreate copies it
 * into the notification field and setupContent fills the views from it. LoadImage downloads the
 * image off the main thread, reusing a per-notification file on external storage when its length
 * matches the server's Content-Length and otherwise saving a fresh copy.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.service.SystemMsgManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Notification;
import com.telmerex.net.util.IMProxyUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class LocalSystemMessageShowing extends ProgressBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView downImage;
    private TextView contentText;
    private ImageView upImage;
    private Notification notification;

    public static void show(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 5254, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 5254, new Class[]{Activity.class}, Void.TYPE);
        } else {
            activity.startActivity(new Intent(activity, LocalSystemMessageShowing.class));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5255, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5255, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_message_showing);
        // setupContent uses this without a null check, so the manager must already hold a
        // notification.
        notification = SystemMsgManager.getInstance().getCurrentNotify();
        this.setupContent();
    }

    private void setupContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Void.TYPE);
            return;
        }
        contentText = (TextView) findViewById(R.id.text_content);
        contentText.setText(Html.fromHtml(notification.message));
        contentText.setClickable(true);
        // displayType is boxed, so the null check comes first to avoid unboxing null; any value
        // other than 2 or 1 shows text only.
        if (notification.displayType != null && notification.displayType == 2) {
            upImage = (ImageView) findViewById(R.id.message_image_up);
            upImage.setVisibility(View.VISIBLE);
            // Takes the first entry of notification.image, so these display types need at least
            // one image URL.
            new LoadImage(upImage, notification.image.get(0)).execute();
        } else if (notification.displayType != null && notification.displayType == 1) {
            downImage = (ImageView) findViewById(R.id.message_image_down);
            downImage.setVisibility(View.VISIBLE);
            new LoadImage(downImage, notification.image.get(0)).execute();
        }
    }

    class LoadImage extends AsyncTask<Void, Void, Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the task is constructed, from the outer notification's id, so each
         * notification has its own cache file; the root folder depends on AppUtil.isITingApp.
         */
        private final String cachePath = Environment.getExternalStorageDirectory() + (AppUtil.isITingApp(LocalSystemMessageShowing.this) ? "/iting" : "/iMusicBox") + "/msgImg/tempimg" + notification.id;
        private String imageUrl;
        private ImageView imageView;
        private File file;

        public LoadImage(ImageView imageView, String imageUrl) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }


        /**
         * Leaves cachePath as an empty regular file stored in file, which doInBackground writes
         * to; returns false only when storage is not mounted or createNewFile throws.
         */
        public boolean createEmptyFile() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Boolean.TYPE)).booleanValue();
            }
            if (!Environment.getExternalStorageState().equals("mounted")) {
                Log.e("", "~!!!!!!!!!!!!!!!:SDcard not exite！");
                return false;
            }
            file = new File(cachePath);
            Log.e("", "~!!!!!!!!!!!!!!!Path: " + file.getPath());
            // mkdirs creates the parents but also a directory at cachePath itself; the delete
            // below removes that leaf, or an older cached image, so createNewFile can make the
            // file.
            if (file.mkdirs()) {
                Log.e("", "~!!!!!!!!!!!!!!!:create new file successed！");
            }
            if (file.exists()) {
                Log.e("", "~!!!!!!!!!!!!!!!:delete success？···" + file.delete());
            }
            try {
                Log.e("", "~!!!!!!!!!!!!!!!:create new file success？" + file.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("", "~!!!!!!!!!!!!!!!:create new file failed！");
                return false;
            }
            return true;
        }


        public long getFileLength(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 5250, new Class[]{String.class}, Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 5250, new Class[]{String.class}, Long.TYPE)).longValue();
            }
            // -10 marks a missing path or a non-file; getContentLength gives -1 or a non-negative
            // length, so the sentinel never counts as a cache match.
            long size = -10;
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
            Log.e("", "~!!!!!!!!!!!!!!!:check size:" + size + ";path:" + path);
            return size;
        }

        public Bitmap doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 5251, new Class[]{Void[].class}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 5251, new Class[]{Void[].class}, Bitmap.class);
            }
            byte[] image = null;
            HttpURLConnection conn = null;
            try {
                conn = IMProxyUtil.getInstance().openAutoProxyConnection(imageUrl);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                final long sourceSize = conn.getContentLength();
                // reuse the cached image when its size matches the remote one
                if (getFileLength(cachePath) == sourceSize) {
                    // On a cache hit the finally block still disconnects before the decoded bitmap
                    // is returned.
                    return BitmapFactory.decodeFile(cachePath);
                }
                InputStream inStream = conn.getInputStream();
                try {
                    image = readInputStream(inStream);
                } finally {
                    inStream.close();
                }

                // The stream opens only after createEmptyFile has set file; appending to the
                // just-emptied file writes exactly the downloaded bytes.
                if (createEmptyFile()) {
                    FileOutputStream fos = new FileOutputStream(file, true);
                    fos.write(image, 0, image.length);
                    fos.close();

                }
            } catch (Exception e) {
                // Exceptions are swallowed; if the bytes were already read, e.g. only the file
                // write failed, they are still decoded below.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Null reaches onPostExecute when the download failed before the body was read;
            // decodeByteArray also returns null for bytes that are not an image.
            if (image == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        }

        public void onPostExecute(Bitmap result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5252, new Class[]{Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5252, new Class[]{Bitmap.class}, Void.TYPE);
                return;
            }
            // A null or recycled bitmap leaves the view visible but empty.
            if (result != null && !result.isRecycled()) {
                imageView.setImageBitmap(result);
            }
            super.onPostExecute(result);
        }

        public byte[] readInputStream(InputStream inStream) throws Exception {
            if (PatchProxy.isSupport(new Object[]{inStream}, this, changeQuickRedirect, false, 5253, new Class[]{InputStream.class}, byte[].class)) {
                return (byte[]) PatchProxy.accessDispatch(new Object[]{inStream}, this, changeQuickRedirect, false, 5253, new Class[]{InputStream.class}, byte[].class);
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1; closing inStream is left to the
            // caller.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            return outStream.toByteArray();
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 5257, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 5257, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Reads the manager's current notification again, not the notification field, for the
            // title.
            titleBar.setTitle(SystemMsgManager.getInstance().getCurrentNotify().resName);
        }
    }
}
