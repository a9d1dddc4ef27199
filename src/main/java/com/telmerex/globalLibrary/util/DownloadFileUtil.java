/*
 * Runs each download as a task on a shared thread pool and keeps every unfinished task in a map
 * under its flag, so cancel calls from other threads can find it. A task marks itself cancelled
 * through a volatile field, which the copy loop checks after each read. Each task removes itself
 * from the map when it ends and then sends one final message (finished, failed or cancelled) to
 * the handler. A cancel that comes after that removal finds nothing and does nothing.
 */
package com.telmerex.globalLibrary.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telmerex.net.NetConfig;
import com.telmerex.net.util.IMProxyUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a file on a worker thread, resuming from a given offset. Each download gets a flag
 * (returned by download) by which it is cancelled. The handler receives:
 * 0 progress (arg1 bytes done, arg2 total size; data "flag", "savepath"),
 * 1 finished, 2 failed, 3 cancelled (data "flag", "savepath" for each).
 */
public class DownloadFileUtil {
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_FINISHED = 1;
    public static final int MSG_FAILED = 2;
    public static final int MSG_CANCELLED = 3;

    /** Minimum time between two progress messages, in ms. */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Threads are daemon threads so a running download does not keep the process's JVM from
     * exiting; the cached pool starts a new thread when none is idle.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DownloadFileUtil");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Every access to this map is inside synchronized(tasks), because it is written by worker
     * threads and by callers.
     */
    private static final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private static final AtomicLong counter = new AtomicLong();

    public static String download(Context context, String url, String savePath, Handler handler) {
        return download(context, url, savePath, 0, 0, handler);
    }

    /**
     * Starts a download of url into savePath. With startPoint above 0 and a partial file present,
     * the download goes on from startPoint. Returns the flag of the task.
     */
    public static String download(Context context, String url, String savePath, long startPoint, long fileSize, Handler handler) {
        // The counter makes flags unique even for the same URL, e.g. "u#1" and "u#2" for two
        // downloads of u.
        String flag = url + "#" + counter.incrementAndGet();
        DownloadTask task = new DownloadTask(flag, url, savePath, startPoint, fileSize, handler);
        synchronized (tasks) {
            tasks.put(flag, task);
        }
        executor.execute(task);
        return flag;
    }

    /**
     * Cancels the download with this flag.
     */
    public static void cancelDownload(String flag) {
        if (flag == null) {
            return;
        }
        synchronized (tasks) {
            DownloadTask task = tasks.get(flag);
            if (task != null) {
                // Only sets the flag; the task stops at its next read, not at once.
                task.cancelled = true;
            }
        }
    }

    /**
     * Cancels the download with this flag, or every download of this URL.
     */
    public static void cancelDownloadTaskByUrl(String flagOrUrl) {
        if (flagOrUrl == null) {
            return;
        }
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                // Matching by url cancels every running download of that URL, whatever its flag.
                if (flagOrUrl.equals(task.flag) || flagOrUrl.equals(task.url)) {
                    task.cancelled = true;
                }
            }
        }
    }

    private static class DownloadTask implements Runnable {
        final String flag;
        final String url;
        final String savePath;
        final long startPoint;
        final long fileSize;
        final Handler handler;
        volatile boolean cancelled = false;

        DownloadTask(String flag, String url, String savePath, long startPoint, long fileSize, Handler handler) {
            this.flag = flag;
            this.url = url;
            this.savePath = savePath;
            this.startPoint = startPoint;
            this.fileSize = fileSize;
            this.handler = handler;
        }

        private void send(int what, long done, long total) {
            if (handler == null) {
                return;
            }
            // Sizes go in arg1 and arg2 as int; the Bundle also carries the URL.
            Message msg = handler.obtainMessage(what, (int) done, (int) total);
            Bundle data = new Bundle();
            data.putString("flag", flag);
            data.putString("savepath", savePath);
            data.putString("url", url);
            msg.setData(data);
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            int result;
            try {
                result = download();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown after a cancel is reported as cancelled rather than failed.
                result = cancelled ? MSG_CANCELLED : MSG_FAILED;
            } finally {
                // The task leaves the map before its final message is sent, so a handler that
                // starts a new download of the same URL does not meet this one.
                synchronized (tasks) {
                    tasks.remove(flag);
                }
            }
            send(result, 0, 0);
        }

        private int download() throws Exception {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
                return MSG_FAILED;
            }
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Resume only when the partial file holds at least startPoint bytes. With startPoint
            // 1000, a 1500-byte file resumes at 1000, while a 500-byte file starts again from 0.
            long done = startPoint > 0 && file.exists() && file.length() >= startPoint ? startPoint : 0;
            // With fileSize 1000 and done 1000 the file is already complete, so the task finishes
            // without connecting.
            if (done > 0 && fileSize > 0 && done >= fileSize) {
                send(MSG_PROGRESS, done, fileSize);
                return MSG_FINISHED;
            }
            HttpURLConnection connection = IMProxyUtil.getInstance().openAutoProxyConnection(url);
            try {
                connection.setConnectTimeout(NetConfig.getIntConfig("downloadConnectTimeout", 30000));
                connection.setReadTimeout(NetConfig.getIntConfig("downloadReadTimeout", 30000));
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // A 200 answer means the server ignored Range and sends the whole file, so
                    // writing restarts at 0.
                    done = 0;
                } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                    return MSG_FAILED;
                }
                long length = connection.getContentLength();
                // Resuming at 1000 with a Content-Length of 4000 gives a total of 5000; an unknown
                // length (-1) falls back to fileSize.
                long total = length > 0 ? done + length : fileSize;
                try (RandomAccessFile out = new RandomAccessFile(file, "rw");
                     InputStream in = connection.getInputStream()) {
                    // Truncating to done drops any bytes past the resume point, which the new data
                    // replaces.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[8192];
                    long lastReport = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // The check comes after a read returns, so a stalled read delays a cancel
                        // until data or the read timeout arrives.
                        if (cancelled) {
                            return MSG_CANCELLED;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        // lastReport starts at 0, so the first chunk always reports; after that,
                        // at most one progress message goes out per 500 ms.
                        if (now - lastReport >= PROGRESS_INTERVAL) {
                            lastReport = now;
                            send(MSG_PROGRESS, done, total);
                        }
                    }
                }
                if (cancelled) {
                    return MSG_CANCELLED;
                }
                // A last progress message is sent even if the throttle skipped the final chunk;
                // when the total is unknown, bytes done stand in for it.
                send(MSG_PROGRESS, done, total > 0 ? total : done);
                return MSG_FINISHED;
            } finally {
                connection.disconnect();
            }
        }
    }
}
