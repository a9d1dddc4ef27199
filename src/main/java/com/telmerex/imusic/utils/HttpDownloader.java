/*
 * Downloads HTTP content as a text string, a bitmap or a file, choosing per request between a
 * proxied HttpURLConnection from IMProxyUtil and the HttpClient wrapper. File downloads either run
 * on a one-off thread per call, or go through a per-Context queue. In the queued case,
 * asyncDownLoadInList records a DownloadTask in the DownloadTaskManager singleton, and one
 * DownloadListThread per Context drains that queue in order, fanning progress, finish and error
 * out to every DownFileListener attached to the task. DownFileListener moves those callbacks onto
 * the main thread and turns an onProgress result of true into a request to stop.
 * asyncDownWithExtraCache adds a disk cache on top of the queue: files are named by the MD5 of the
 * URL, and their sizes are recorded with CacheManager so a later call can reuse a complete file.
 * Most methods first ask PatchProxy whether a replacement body is registered and, if so, forward
 * the call to it.
 */
package com.telmerex.imusic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.cache.CacheManager;
import com.telmerex.imusic.cache.db.entity.CacheEntity;
import com.telmerex.net.client.HttpClient;
import com.telmerex.net.util.IMProxyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All entry points are static; the shared mutable state is the DownloadTaskManager singleton, the
 * listener objects and changeQuickRedirect.
 */
public class HttpDownloader {
    /**
     * Passed to PatchProxy by every static method of this class; when it carries a redirect for a
     * method, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fetches the URL synchronously and returns the body as one string with the line breaks
     * removed, because readLine strips terminators and nothing re-adds them; a body of "a\nb\n"
     * yields "ab". Any Exception is printed and the text gathered so far is returned, so an empty
     * result can mean either an empty body or a failed request.
     */
    public static String download(String url) {
        // If PatchProxy reports a registered replacement, its result is returned and the code
        // below never runs; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 12209, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 12209, new Class[]{String.class}, String.class);
        }
        StringBuffer stringBuffer = new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
            // The proxy path and the HttpClient path are alternatives; only one of
            // httpURLConnection and the local HttpClient is ever created per call.
            if (IMProxyUtil.getInstance().isUsingProxy()) {
                httpURLConnection = IMProxyUtil.getInstance().openAutoProxyConnection(url);
                httpURLConnection.connect();
                // Only status codes from 1 to 399 open a reader; HttpURLConnection reports -1 when
                // no valid status line arrives, and the lower bound excludes that.
                if (httpURLConnection.getResponseCode() < 400 && httpURLConnection.getResponseCode() > 0) {
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                }
            } else {
                HttpClient createHttpClient = new HttpClient();
                createHttpClient.connect(url);
                if (createHttpClient.getStatusCode() < 400 && createHttpClient.getStatusCode() > 0) {
                    bufferedReader = new BufferedReader(new InputStreamReader(createHttpClient.getDataInputStream()));
                }
            }
            // readLine returns null at end of stream, which ends the loop.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            try {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            throw throwable;
        }
        // The normal path and the Exception path both end here, releasing the connection and the
        // reader before returning the accumulated text.
        try {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Callbacks for asyncDownBitmap: onFinish runs on the worker thread, and its bitmap is null
     * whenever the download or decode failed. No method in this class calls onError.
     */
    public interface DownBitmapListener {
        void onError(String url, int code);

        void onFinish(String url, Bitmap bitmap);
    }

    /**
     * Base class for file-download callbacks. Subclasses implement the three abstract methods. The
     * notifyOn methods decide whether to call those methods directly or post them to the main
     * looper of the given Context, and the value onProgress returns is stored in cancelled, where
     * DownloadTask reads it.
     */
    public static abstract class DownFileListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used here only to reach the main looper for the lazily created handler.
         */
        public Context context;
        private Handler handler = null;
        /**
         * Holds the last value onProgress returned; DownloadTask.onProgress reads it right after
         * calling notifyOnProgress to decide whether to stop the transfer.
         */
        private boolean cancelled = false;

        public abstract void onError(String url, String filePath);

        public abstract void onFinished(String url, String filePath);

        /**
         * Returning true asks the download to stop. total is the content length the server
         * reported, which HttpURLConnection gives as -1 when it is unknown, and current is the
         * number of bytes written so far.
         */
        public abstract boolean onProgress(String url, long total, long current);

        public DownFileListener(Context context) {
            this.context = context;
        }

        /**
         * Creates the Handler on first use, bound to the main looper of context, and reuses it for
         * every later post, so context must be non-null before the first callback is dispatched.
         */
        private Handler getHandler() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12190, new Class[0], Handler.class)) {
                return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12190, new Class[0], Handler.class);
            } else if (this.handler != null) {
                return this.handler;
            } else {
                this.handler = new Handler(this.context.getMainLooper());
                return this.handler;
            }
        }

        /**
         * Always posts, even when already on the main thread, so the runnable runs after the
         * current message finishes.
         */
        public void runOnUIThread(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 12191, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 12191, new Class[]{Runnable.class}, Void.TYPE);
            } else {
                getHandler().post(runnable);
            }
        }

        /**
         * Compares the id of the current thread with the id of the main looper's thread to decide
         * whether a callback can run in place.
         */
        private boolean isMainThread() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12192, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12192, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * On the main thread the callback runs immediately and cancelled is set before this
         * returns. From a worker thread the callback is only queued, so cancelled changes later,
         * and a caller that reads it right away sees the result of an earlier queued call, if one
         * has already run.
         */
        public void notifyOnProgress(final String url, final long total, final long current) {
            if (PatchProxy.isSupport(new Object[]{url, new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12193, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12193, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            } else if (isMainThread()) {
                this.cancelled = onProgress(url, total, current);
            } else {
                // The posted runnable captures the final parameters, so each queued update reports
                // the byte count from the moment it was posted.
                getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], Void.TYPE);
                        } else {
                            DownFileListener.this.cancelled = DownFileListener.this.onProgress(url, total, current);
                        }
                    }
                });
            }
        }

        /**
         * Uses the same dispatch rule as notifyOnProgress: it calls onFinished directly on the
         * main thread and posts it from any other thread.
         */
        public void notifyOnFinished(final String url, final String filePath) {
            if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12194, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12194, new Class[]{String.class, String.class}, Void.TYPE);
            } else if (isMainThread()) {
                onFinished(url, filePath);
            } else {
                getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12188, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12188, new Class[0], Void.TYPE);
                        } else {
                            DownFileListener.this.onFinished(url, filePath);
                        }
                    }
                });
            }
        }

        /**
         * Uses the same dispatch rule for onError. filePath is the task's target path, which may
         * already have been deleted by the time the callback runs.
         */
        public void notifyOnError(final String url, final String filePath) {
            if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12195, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12195, new Class[]{String.class, String.class}, Void.TYPE);
            } else if (isMainThread()) {
                onError(url, filePath);
            } else {
                getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12189, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12189, new Class[0], Void.TYPE);
                        } else {
                            DownFileListener.this.onError(url, filePath);
                        }
                    }
                });
            }
        }
    }

    /**
     * Queues a download for context. If a task with the same URL and path is already queued for
     * that context, the listener joins it instead of starting a second transfer. For example, two
     * calls for the same URL and path made before the worker finishes produce one download and two
     * onFinished calls. A worker thread is then started unless the queue is already marked
     * prepared or running.
     */
    public static void asyncDownLoadInList(final Context context, final String strUrl, final String filePath, final DownFileListener downFileListener) {
        Class[] paramTypes = {Context.class, String.class, String.class, DownFileListener.class};
        if (PatchProxy.isSupport(new Object[]{context, strUrl, filePath, downFileListener}, null, changeQuickRedirect, true, 12210, paramTypes, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, strUrl, filePath, downFileListener}, null, changeQuickRedirect, true, 12210, paramTypes, Void.TYPE);
        } else if (downFileListener == null) {
            throw new NullPointerException("the downLoadListener param can't be null");
        } else {
            DownloadTaskManager instance = DownloadTaskManager.getInstance();
            DownloadTask hasInTaskList = instance.hasInTaskList(context, strUrl, filePath);
            if (hasInTaskList == null) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.context = context;
                downloadTask.strUrl = strUrl;
                downloadTask.filePath = filePath;
                // A CopyOnWriteArrayList lets callers add listeners while the worker iterates the
                // list in DownloadTask without a ConcurrentModificationException; a listener added
                // mid-transfer receives the remaining progress and the final result.
                downloadTask.listeners = new CopyOnWriteArrayList<>();
                downloadTask.listeners.add(downFileListener);
                // addTask drops a task whose context is null, only logging it, so its listener
                // never receives any callback.
                instance.addTask(downloadTask);
            } else {
                if (hasInTaskList.listeners == null) {
                    hasInTaskList.listeners = new CopyOnWriteArrayList<>();
                }
                hasInTaskList.listeners.add(downFileListener);
            }
            // The check and the start run under the manager's monitor, which DownloadListThread
            // also holds when it decides to stop. Because of this pairing, a task added just as
            // the worker finishes is either picked up by that worker or gets a new thread. Setting
            // STATE_PREPARE before start makes a concurrent caller see the queue as running before
            // the new thread sets STATE_RUNNING.
            synchronized (instance) {
                if (!instance.isDownloadTaskRunning(context)) {
                    instance.setDownloadTaskState(context, DownloadTaskManager.STATE_PREPARE);
                    new DownloadListThread(context, "asyncDownLoadInList").start();
                }
            }
        }
    }

    /**
     * Starts a dedicated thread for each call, with no queueing and no merging of duplicate
     * requests. The listener's onProgress, onFinished and onError are called directly on that
     * worker thread, not through the notifyOn methods, so listener code must post its own UI work.
     */
    public static void asyncDownLoadFile(final String url, final String filePath, final DownFileListener downFileListener) {
        Class[] paramTypes = {String.class, String.class, DownFileListener.class};
        if (PatchProxy.isSupport(new Object[]{url, filePath, downFileListener}, null, changeQuickRedirect, true, 12211, paramTypes, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, filePath, downFileListener}, null, changeQuickRedirect, true, 12211, paramTypes, Void.TYPE);
        } else if (downFileListener == null) {
            throw new NullPointerException("the downLoadListener param can't be null");
        } else {
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Exceptions thrown by the listener's onError are printed and swallowed, so the
                // caller's cleanup still runs.
                private void notifyError() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12181, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12181, new Class[0], Void.TYPE);
                    } else if (downFileListener != null) {
                        try {
                            downFileListener.onError(url, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12182, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12182, new Class[0], Void.TYPE);
                        return;
                    }
                    HttpClient httpClient = null;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    HttpURLConnection httpURLConnection = null;
                    File file = null;
                    try {
                        // Any existing file at the target is removed before connecting, so old
                        // content never survives a failed request.
                        if (new File(filePath).exists()) {
                            new File(filePath).delete();
                        }
                        long length;
                        if (IMProxyUtil.getInstance().isUsingProxy()) {
                            httpURLConnection = IMProxyUtil.getInstance().openAutoProxyConnection(url);
                            httpURLConnection.connect();
                            // A status code below 0 or above 400 ends the attempt with onError
                            // before anything is written; the finally block still runs and
                            // releases the connection.
                            if (httpURLConnection.getResponseCode() < 0 || httpURLConnection.getResponseCode() > 400) {
                                notifyError();
                                return;
                            }
                            // getContentLength returns an int, which is widened to long; it is -1
                            // when the server sends no length.
                            length = httpURLConnection.getContentLength();
                            inputStream = httpURLConnection.getInputStream();
                        } else {
                            httpClient = new HttpClient();
                            httpClient.connect(url);
                            if (httpClient.getStatusCode() < 0 || httpClient.getStatusCode() > 400) {
                                notifyError();
                                return;
                            }
                            length = httpClient.getContentLength();
                            inputStream = httpClient.getDataInputStream();
                        }
                        file = FileUtils.createFile(filePath);
                        outputStream = new FileOutputStream(file);
                        // Data is copied in chunks of up to 4096 bytes with a progress call after
                        // each chunk; a 10000-byte body might arrive as 4096, 4096 and 1808 bytes,
                        // reporting current values of 4096, 8192 and 10000.
                        byte[] buffer = new byte[4096];
                        boolean keepReading = true;
                        int downloaded = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            // read returns -1 at end of stream. keepReading is tested after the
                            // next read, so once the listener asks to stop, one more chunk is read
                            // and discarded before the loop exits.
                            if (read <= 0 || !keepReading) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                            downloaded += read;
                            // a true result from the listener stops the download
                            keepReading = !downFileListener.onProgress(url, length, downloaded);
                        }
                        // The bytes are flushed before the file is checked; the stream itself is
                        // closed in the finally block.
                        outputStream.flush();
                        // Only a missing or empty file counts as failure here; a transfer that was
                        // stopped early but wrote some bytes still reaches onFinished.
                        if (!file.exists() || file.length() <= 0) {
                            notifyError();
                        } else {
                            // Exceptions from onFinished are caught here so they are not treated
                            // as a download failure, which would call onError and delete the
                            // finished file.
                            try {
                                downFileListener.onFinished(url, file.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // On any exception the listener gets onError and any partial file is
                        // deleted. file is still null if the failure came before createFile; in
                        // that case the earlier delete has already removed the old file.
                        e.printStackTrace();
                        notifyError();
                        if (file != null) {
                            file.delete();
                        }
                    } finally {
                        // Resources are closed in order inside one try, so an IOException from one
                        // close skips the closes after it.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (httpClient != null) {
                                httpClient.disconnect();
                            }
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Downloads synchronously. It returns 1 without touching the network when path plus fileName
     * already exists, 0 after a successful write, and -1 when writeFromInput returns null or any
     * Exception occurs. path and fileName are joined with no separator added, so a path of
     * "music/" and a fileName of "a.mp3" give "music/a.mp3".
     */
    public static int downFile(String urlStr, String path, String fileName) {
        if (PatchProxy.isSupport(new Object[]{urlStr, path, fileName}, null, changeQuickRedirect, true, 12212, new Class[]{String.class, String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{urlStr, path, fileName}, null, changeQuickRedirect, true, 12212, new Class[]{String.class, String.class, String.class}, Integer.TYPE)).intValue();
        }
        InputStream is = null;
        try {
            if (FileUtils.isSDFileExist(path + fileName)) {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 1;
            }
            is = getInputStreamFromURL(urlStr);
            File resultFile = FileUtils.writeFromInput(path, fileName, is);
            if (resultFile == null) {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return -1;
            }
            // The stream is closed on success, which also ends the response that
            // getInputStreamFromURL left open.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return -1;
        } catch (Throwable throwable) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            throw throwable;
        }
    }

    /**
     * Downloads and decodes on a new thread, then calls onFinish on that thread. A null bitmap is
     * the only sign of failure, since downBitmap returns null for a blank URL, a failed request or
     * undecodable data.
     */
    public static void asyncDownBitmap(final String url, final DownBitmapListener downBitmapListener) {
        Class[] paramTypes = {String.class, DownBitmapListener.class};
        if (PatchProxy.isSupport(new Object[]{url, downBitmapListener}, null, changeQuickRedirect, true, 12213, paramTypes, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, downBitmapListener}, null, changeQuickRedirect, true, 12213, paramTypes, Void.TYPE);
        } else if (downBitmapListener == null) {
            throw new NullPointerException("the downBitmapListener can't be null");
        } else {
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12183, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12183, new Class[0], Void.TYPE);
                        return;
                    }
                    downBitmapListener.onFinish(url, HttpDownloader.downBitmap(url));
                }
            }).start();
        }
    }

    /**
     * Disk caching is used only when an SD card is present and PhoneUtil reports more than
     * 52428800 of available external memory; otherwise asyncDownWithExtraCache falls back to the
     * app's internal cache directory.
     */
    public static boolean isUseCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12214, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12214, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (!PhoneUtil.isHaveSDCard() || PhoneUtil.getAvailableExternalMemorySize(context) <= 52428800) {
            return false;
        }
        return true;
    }

    /**
     * Derives a stable file name from the URL: a non-empty URL gives its 32-character MD5 hex
     * string plus ".temp". A null or empty URL gives the current milliseconds, an underscore, a
     * random number and ".temp", so such names differ from call to call and never match an earlier
     * file.
     */
    public static String getCacheName(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 12215, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 12215, new Class[]{String.class}, String.class);
        }
        String md5 = null;
        if (!TextUtils.isEmpty(url)) {
            md5 = md5(url);
        }
        if (!TextUtils.isEmpty(md5)) {
            md5 = md5 + ".temp";
        } else {
            md5 = System.currentTimeMillis() + "_" + Math.abs(new Random().nextInt()) + ".temp";
        }
        return md5;
    }

    /**
     * Hashes the UTF-8 bytes of string with MD5 and returns the 16-byte digest as 32 lowercase hex
     * characters. A null argument throws a NullPointerException at getBytes.
     */
    public static String md5(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, true, 12216, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, true, 12216, new Class[]{String.class}, String.class);
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = string.getBytes("UTF-8");
            byte[] digest = instance.digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Integer.toHexString drops leading zeros, so values below 16 get a "0" prefix: a
                // byte of 5 becomes "05", while -1 masks to 255 and becomes "ff".
                if ((b & 255) < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers see no checked exceptions
            // from this method.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Gets url into a local file, reusing an earlier download when possible. An empty URL calls
     * onFinished at once with a null path. A valid cached image calls onFinished synchronously on
     * the caller's thread. Otherwise the download is queued through asyncDownLoadInList, with a
     * wrapper listener that records the result in CacheManager.
     */
    public static void asyncDownWithExtraCache(final Context context, final String url, DownFileListener downFileListener) {
        if (PatchProxy.isSupport(new Object[]{context, url, downFileListener}, null, changeQuickRedirect, true, 12217, new Class[]{Context.class, String.class, DownFileListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, downFileListener}, null, changeQuickRedirect, true, 12217, new Class[]{Context.class, String.class, DownFileListener.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (downFileListener != null) {
                downFileListener.onFinished(url, null);
            }
            return;
        }
        String filePath = null;
        // With disk caching enabled, the file lives under the image cache path and may be reused.
        // In the fallback to the internal cache directory, no reuse check is made and the file is
        // always downloaded again.
        if (isUseCache(context)) {
            String cacheName = getCacheName(url);
            filePath = FileUtils.getImageCachePath(context) + "/" + cacheName;
            File file = new File(filePath);
            if (file.exists()) {
                // A cache hit requires a CacheManager record whose stored size equals the file's
                // length, so a file left partly written by an earlier run is not reused.
                CacheEntity cahce = CacheManager.getCahce(context, url);
                if (cahce != null && cahce.cacheValueSize.longValue() == file.length()) {
                    // inJustDecodeBounds reads only the image header and fills outWidth and
                    // outHeight without allocating pixels; positive dimensions are taken to mean
                    // the file decodes.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    if (options.outHeight > 0 && options.outWidth > 0) {
                        // On a hit, the caller's listener gets the cached path directly on the
                        // calling thread, and no network request is made.
                        if (downFileListener != null) {
                            downFileListener.onFinished(url, file.toString());
                            return;
                        }
                        return;
                    } else if (System.currentTimeMillis() - file.lastModified() > 30000) {
                        Log.w("HttpDownLoader", "get cache file(" + filePath + ") failed,so clear the cache file,it's will download form server again");
                        file.delete();
                    }
                }
            }
        } else {
            filePath = context.getCacheDir().getPath() + "/" + getCacheName(url);
        }
        final String cacheFilePath = filePath;
        // If filePath were empty, the caller would get onError with that path and no download
        // would be queued.
        if (TextUtils.isEmpty(filePath)) {
            if (downFileListener != null) {
                downFileListener.onError(url, cacheFilePath);
                return;
            }
            return;
        }
        final DownFileListener wrappedListener = downFileListener;
        // The wrapper forwards each callback to the caller's listener. Because DownloadListThread
        // delivers callbacks through the notifyOn methods, these run on the main thread of
        // context.
        asyncDownLoadInList(context, url, filePath, new DownFileListener(context) {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Stays 0 until the first progress call. Because an unknown length arrives as -1,
            // which never equals a file length, such downloads are never recorded in CacheManager.
            private long totalLength;

            public boolean onProgress(String url, long total, long current) {
                if (PatchProxy.isSupport(new Object[]{url, new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12184, new Class[]{String.class, Long.TYPE, Long.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12184, new Class[]{String.class, Long.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
                }
                this.totalLength = total;
                if (wrappedListener != null) {
                    // The caller's return value is passed through, so the caller can still stop
                    // the shared transfer.
                    return wrappedListener.onProgress(url, total, current);
                }
                return false;
            }

            public void onFinished(String url, String filePath) {
                if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12185, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12185, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if (wrappedListener != null) {
                    // The caller is told the file is ready before the cache record is written.
                    wrappedListener.onFinished(url, filePath);
                }
                File file = new File(filePath);
                // The size is recorded only when the file matches the last reported total: a total
                // of 20480 and a file of 20480 bytes store 20480, and the next call compares that
                // value with the file length.
                if (file.exists() && file.length() == this.totalLength) {
                    CacheManager.cache(context, url, filePath, this.totalLength);
                }
            }

            public void onError(String url, String filePath) {
                if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12186, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 12186, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // The file at the cache path is deleted before the caller hears of the failure, so
                // a later call never finds it.
                File file = new File(cacheFilePath);
                if (file.exists()) {
                    file.delete();
                }
                if (wrappedListener != null) {
                    wrappedListener.onError(url, filePath);
                }
            }
        });
    }

    /**
     * Downloads and decodes synchronously. It returns null for a blank URL, for any Exception, or
     * when BitmapFactory cannot decode the stream, and the stream is closed in every case where
     * one was opened.
     */
    public static Bitmap downBitmap(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 12218, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 12218, new Class[]{String.class}, Bitmap.class);
        }
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getInputStreamFromURL(url);
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Opens a connection through the proxy or HttpClient and returns its raw body stream without
     * checking the status code. It returns null when any step throws. On success the connection is
     * left open, and closing the returned stream is the caller's job.
     */
    public static InputStream getInputStreamFromURL(String urlStr) {
        if (PatchProxy.isSupport(new Object[]{urlStr}, null, changeQuickRedirect, true, 12219, new Class[]{String.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{urlStr}, null, changeQuickRedirect, true, 12219, new Class[]{String.class}, InputStream.class);
        }
        HttpClient clientFactory = null;
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            if (IMProxyUtil.getInstance().isUsingProxy()) {
                conn = IMProxyUtil.getInstance().openAutoProxyConnection(urlStr);
                conn.connect();
                stream = conn.getInputStream();
            } else {
                clientFactory = new HttpClient();
                clientFactory.connect(urlStr);
                stream = clientFactory.getDataInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection stays open while the caller reads the returned stream.
            if (stream == null && clientFactory != null) {
                clientFactory.disconnect();
            }
            if (stream == null && conn != null) {
                conn.disconnect();
            }
        }
        return stream;
    }

    /**
     * One queued transfer for a given Context, URL and target path; every listener in listeners
     * receives its progress, finish and error events.
     */
    public static class DownloadTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public String filePath;
        public List<DownFileListener> listeners;
        public String strUrl;

        /**
         * Calls notifyOnProgress on each listener and returns true if any listener's cancelled
         * flag is set, which makes DownloadListThread stop reading. With no listeners it returns
         * false and the transfer continues.
         */
        public boolean onProgress(long total, long current) {
            if (PatchProxy.isSupport(new Object[]{new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12198, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(total), new Long(current)}, this, changeQuickRedirect, false, 12198, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
            }
            boolean isCancel = false;
            if (this.listeners == null || this.listeners.size() <= 0) {
                return false;
            }
            for (DownFileListener listener : this.listeners) {
                listener.notifyOnProgress(this.strUrl, total, current);
                // Once isCancel is true it stays true: listeners with flags false, true and false
                // give a result of true.
                if (isCancel || listener.cancelled) {
                    isCancel = true;
                } else {
                    isCancel = false;
                }
            }
            return isCancel;
        }

        /**
         * Every listener receives the finished file's path as a string.
         */
        public void onFinished(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 12199, new Class[]{File.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 12199, new Class[]{File.class}, Void.TYPE);
            } else if (this.listeners != null && this.listeners.size() > 0) {
                for (DownFileListener downFileListener : this.listeners) {
                    downFileListener.notifyOnFinished(this.strUrl, file.toString());
                }
            }
        }

        /**
         * Every listener receives the task's own target path, even though DownloadListThread
         * deletes that file right after this call.
         */
        public void onError() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12200, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12200, new Class[0], Void.TYPE);
            } else if (this.listeners != null && this.listeners.size() > 0) {
                for (DownFileListener downFileListener : this.listeners) {
                    downFileListener.notifyOnError(this.strUrl, this.filePath);
                }
            }
        }
    }

    /**
     * Worker that drains the task queue of one Context, one task at a time in the order they were
     * added, until the queue is empty.
     */
    public static class DownloadListThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private DownloadTaskManager taskManager;

        public DownloadListThread(Context context, String threadName) {
            this.context = context;
            this.taskManager = DownloadTaskManager.getInstance();
        }

        /**
         * Reports failure to all listeners of the task and then deletes the target file, so a
         * failed task never leaves a file behind.
         */
        private void finishTask(DownloadTask downTask) {
            if (PatchProxy.isSupport(new Object[]{downTask}, this, changeQuickRedirect, false, 12196, new Class[]{DownloadTask.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downTask}, this, changeQuickRedirect, false, 12196, new Class[]{DownloadTask.class}, Void.TYPE);
                return;
            }
            // Failure is reported through onError with the task's path; the partial file is
            // deleted right after.
            downTask.onError();
            File file = new File(downTask.filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Marks the context as running, then loops over the head of its queue. Each task is
         * downloaded, reported as finished or failed, and then removed before the next task is
         * fetched.
         */
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12197, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12197, new Class[0], Void.TYPE);
                return;
            }
            this.taskManager.setDownloadTaskState(this.context, 2);
            // getNextTask returns the head without removing it. The task stays queued during its
            // transfer, so hasInTaskList still finds it and new callers join it instead of queuing
            // a duplicate.
            DownloadTask task = this.taskManager.getNextTask(this.context);
            while (task != null) {
                HttpClient httpClient = null;
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                OutputStream fileOutputStream = null;
                File file = null;
                try {
                    long length;
                    if (IMProxyUtil.getInstance().isUsingProxy()) {
                        httpURLConnection = IMProxyUtil.getInstance().openAutoProxyConnection(task.strUrl);
                        httpURLConnection.connect();
                        // A status code below 0 or above 400 fails the task and moves on; the
                        // finally block still runs on continue, releasing the connection.
                        if (httpURLConnection.getResponseCode() < 0 || httpURLConnection.getResponseCode() > 400) {
                            finishTask(task);
                            this.taskManager.removeTask(task);
                            task = this.taskManager.getNextTask(this.context);
                            continue;
                        }
                        length = httpURLConnection.getContentLength();
                        inputStream = httpURLConnection.getInputStream();
                    } else {
                        httpClient = new HttpClient();
                        httpClient.connect(task.strUrl);
                        if (httpClient.getStatusCode() < 0 || httpClient.getStatusCode() > 400) {
                            finishTask(task);
                            this.taskManager.removeTask(task);
                            task = this.taskManager.getNextTask(this.context);
                            continue;
                        }
                        length = httpClient.getContentLength();
                        inputStream = httpClient.getDataInputStream();
                    }
                    // An existing file is deleted through FileUtils and then recreated by
                    // FileOutputStream; a missing file is created through FileUtils.createFile.
                    file = new File(task.filePath);
                    if (file.exists()) {
                        FileUtils.deleteFile(task.filePath);
                    } else {
                        file = FileUtils.createFile(task.filePath);
                    }
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    boolean keepReading = true;
                    int downloaded = 0;
                    // Copies in 4096-byte chunks, asking all listeners after each chunk whether to
                    // stop; as in asyncDownLoadFile, one chunk read after a stop request is
                    // discarded.
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0 || !keepReading) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloaded += read;
                        keepReading = !task.onProgress(length, downloaded);
                    }
                    fileOutputStream.flush();
                    // The stream is closed before the checks below, so file.length sees every
                    // written byte.
                    fileOutputStream.close();
                    // A byte count that differs from the reported length counts as failure;
                    // an unknown length is reported as -1 and skips that comparison.
                    if ((length >= 0 && downloaded != length) || !file.exists() || file.length() <= 0) {
                        // For example, a reported length of 5000 with 4096 bytes written, as after
                        // a stop, fails the task and deletes the file. A length of -1 is judged
                        // only on whether the file exists and is non-empty.
                        finishTask(task);
                    } else {
                        task.onFinished(file);
                    }
                } catch (Exception e) {
                    // Any Exception fails the task, and the queue moves on to the next one.
                    e.printStackTrace();
                    finishTask(task);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Error e) {
                    // Errors such as OutOfMemoryError are also turned into a task failure after
                    // requesting garbage collection, so one task cannot stop the worker.
                    System.gc();
                    e.printStackTrace();
                    finishTask(task);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpClient != null) {
                        httpClient.disconnect();
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                // Every task that reaches this point is removed, whatever its outcome; the
                // status-failure branches remove their task themselves before continue.
                this.taskManager.removeTask(task);
                task = this.taskManager.getNextTask(this.context);
            }
            // The stop decision is made under the manager's monitor, which asyncDownLoadInList
            // also holds when deciding whether to start a thread. A task added before this check
            // is found here; a task added after it sees STATE_FINISHED and starts a new worker.
            synchronized (this.taskManager) {
                if (this.taskManager.getNextTask(this.context) == null) {
                    this.taskManager.setDownloadTaskState(this.context, 3);
                    return;
                }
            }
            // Tasks added while the last one was finishing are handled by running again on the
            // same thread, which sets the state back to running; each extra round adds a stack
            // frame.
            run();
        }
    }

    /**
     * Process-wide registry of download queues and worker states, both keyed by Context.
     */
    public static class DownloadTaskManager {
        /**
         * A context with no state entry, or with STATE_FINISHED, counts as idle; STATE_PREPARE is
         * set by the enqueuer before the thread starts, and STATE_RUNNING by the worker itself.
         */
        public static final int STATE_FINISHED = 3;
        public static final int STATE_PREPARE = 1;
        public static final int STATE_RUNNING = 2;
        private static DownloadTaskManager instance;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Access to this map goes through its own monitor. Because the map holds Context keys,
         * their tasks stay here until removeFinishedContexts drops them.
         */
        private final Map<Context, List<DownloadTask>> tasksByContext = new HashMap();
        /**
         * Entries are overwritten but never removed by this class.
         */
        private Map<Context, Integer> statesByContext = new HashMap();

        /**
         * Created on first call and then shared by all callers.
         */
        public static final DownloadTaskManager getInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12201, new Class[0], DownloadTaskManager.class)) {
                return (DownloadTaskManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12201, new Class[0], DownloadTaskManager.class);
            }
            if (instance == null) {
                instance = new DownloadTaskManager();
            }
            return instance;
        }

        /**
         * Returns true only for STATE_PREPARE or STATE_RUNNING, which is the signal
         * asyncDownLoadInList uses to avoid starting a second worker for the same context.
         */
        public boolean isDownloadTaskRunning(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12202, new Class[]{Context.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12202, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            }
            Integer num = this.statesByContext.get(context);
            if (num == null || num.intValue() == 3) {
                return false;
            }
            return true;
        }

        /**
         * Scans the context's queue for a task with both an equal URL and an equal path and
         * returns the first match, or null. An exception during the scan, such as a task with a
         * null strUrl, is printed and treated as no match.
         */
        public DownloadTask hasInTaskList(Context context, String url, String filePath) {
            if (PatchProxy.isSupport(new Object[]{context, url, filePath}, this, changeQuickRedirect, false, 12203, new Class[]{Context.class, String.class, String.class}, DownloadTask.class)) {
                return (DownloadTask) PatchProxy.accessDispatch(new Object[]{context, url, filePath}, this, changeQuickRedirect, false, 12203, new Class[]{Context.class, String.class, String.class}, DownloadTask.class);
            }
            synchronized (this.tasksByContext) {
                List<DownloadTask> list = this.tasksByContext.get(context);
                if (list != null) {
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            DownloadTask downloadTask = list.get(i);
                            if (downloadTask.strUrl.equals(url) && downloadTask.filePath.equals(filePath)) {
                                DownloadTask task = downloadTask;
                                return task;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Overwrites the context's state with no check on the transition.
         */
        public void setDownloadTaskState(Context context, int state) {
            if (PatchProxy.isSupport(new Object[]{context, new Integer(state)}, this, changeQuickRedirect, false, 12204, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Integer(state)}, this, changeQuickRedirect, false, 12204, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            } else {
                this.statesByContext.put(context, Integer.valueOf(state));
            }
        }

        /**
         * Returns null for a null context or an empty queue. Otherwise it first prunes dead
         * contexts and then returns the head of the queue without removing it.
         */
        public DownloadTask getNextTask(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12205, new Class[]{Context.class}, DownloadTask.class)) {
                return (DownloadTask) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12205, new Class[]{Context.class}, DownloadTask.class);
            } else if (context == null) {
                return null;
            } else {
                removeFinishedContexts();
                synchronized (this.tasksByContext) {
                    List<DownloadTask> list = this.tasksByContext.get(context);
                    if (list == null || list.size() <= 0) {
                        return null;
                    }
                    DownloadTask downloadTask = list.get(0);
                    return downloadTask;
                }
            }
        }

        /**
         * Drops the queues of null contexts and of Activities that are finishing; their pending
         * tasks are discarded without any callback.
         */
        private void removeFinishedContexts() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12206, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12206, new Class[0], Void.TYPE);
                return;
            }
            List<Context> finishedContexts = null;
            synchronized (this.tasksByContext) {
                // Contexts are collected first and removed afterwards, because removing keys while
                // iterating keySet would throw a ConcurrentModificationException.
                for (Context context : this.tasksByContext.keySet()) {
                    // keep contexts that are still alive; collect null ones and finishing activities
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    } else {
                        if (finishedContexts == null) {
                            finishedContexts = new ArrayList<>();
                        }
                        finishedContexts.add(context);
                    }
                }
                if (finishedContexts != null) {
                    if (finishedContexts.size() > 0) {
                        for (Context finishedContext : finishedContexts) {
                            this.tasksByContext.remove(finishedContext);
                        }
                    }
                }
            }
        }

        /**
         * Appends to the context's queue, creating the list on first use, so tasks run in the
         * order added.
         */
        public void addTask(DownloadTask downTask) {
            if (PatchProxy.isSupport(new Object[]{downTask}, this, changeQuickRedirect, false, 12207, new Class[]{DownloadTask.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downTask}, this, changeQuickRedirect, false, 12207, new Class[]{DownloadTask.class}, Void.TYPE);
                return;
            }
            if (downTask.context == null) {
                Log.i("imusic", "asyncDownLoadInList addTask failure context is null");
            } else {
                synchronized (this.tasksByContext) {
                    List<DownloadTask> list = this.tasksByContext.get(downTask.context);
                    if (list == null) {
                        List<DownloadTask> tasks = new ArrayList<>();
                        tasks.add(downTask);
                        this.tasksByContext.put(downTask.context, tasks);
                    } else {
                        list.add(downTask);
                    }
                }
            }
        }

        /**
         * Removes the task from its context's list by identity, since DownloadTask does not
         * override equals. It does nothing for a null task, a null context or a queue that was
         * already pruned.
         */
        public void removeTask(DownloadTask downTask) {
            if (PatchProxy.isSupport(new Object[]{downTask}, this, changeQuickRedirect, false, 12208, new Class[]{DownloadTask.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downTask}, this, changeQuickRedirect, false, 12208, new Class[]{DownloadTask.class}, Void.TYPE);
            } else if (downTask != null && downTask.context != null && this.tasksByContext.get(downTask.context) != null) {
                synchronized (this.tasksByContext) {
                    this.tasksByContext.get(downTask.context).remove(downTask);
                }
            }
        }
    }
}
