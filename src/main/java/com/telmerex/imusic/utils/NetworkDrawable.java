/*
 * Loads an image as a Drawable from a network URL or a local file path and reports the outcome
 * through the caller's Handler. The message's what is STATE_SURRESS or STATE_ERROR, and its obj is
 * the drawable or null. With external storage present, network images are cached in a configured
 * directory, in a file named by the MD5 of the URL. A cached file is decoded directly; otherwise
 * the image is downloaded there first, and a successful download may start one background thread
 * that trims the cache by age once it reaches 10 MB. Without external storage the download goes to
 * the app's cache directory instead.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.MD5Util;
import com.fenberen.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetworkDrawable {

    /**
     * Set while a trim thread runs, so at most one is started at a time; only that thread clears
     * it.
     */
    private static boolean trimmingCache = false;

    /**
     * Used as the what of the result message.
     */
    public static final int STATE_SURRESS = 0;
    public static final int STATE_ERROR = 1;

    private static BitmapFactory.Options decodeOptions = null;

    static {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
    }

    /**
     * 获取网络图片的drawable
     * @param urlOrPath 网络地址或本地路径
     * @param handler Message.what state; Message.obj Drawable.
     */
    public static void getNetworkDrawable(Context context, String urlOrPath, Handler handler) {
        // An empty or null input still reports an error, with no file to delete.
        if(TextUtils.isEmpty(urlOrPath)) {
            postResult(handler, STATE_ERROR, null, null);
        } else if(URLUtil.isNetworkUrl(urlOrPath)) {
            if(PhoneUtil.isHaveSDCard()) {
                final String cachePathBase = getImageCachePath(context);
                // The MD5 gives each URL a fixed cache file, so a later call for the same URL
                // finds it.
                final String cachePath = cachePathBase+"/"+ MD5Util.getMD5String(urlOrPath);
                File fileBase = new File(cachePathBase);
                // With no cache directory the per-file check is skipped and the image is
                // downloaded straight to its cache path.
                if(!(fileBase.exists() && fileBase.isDirectory())) {
                    downloadAndCache(context, urlOrPath, cachePath, handler);
                } else {
                    File file = new File(cachePath);
                    if((file.exists() && file.isFile())) {
                        // Cached files are passed as deletable, so one that fails to decode is
                        // removed and fetched again on the next call.
                        loadLocalDrawable(cachePath, handler, true);
                    } else {
                        downloadAndCache(context, urlOrPath, cachePath, handler);
                    }
                }
            } else {
                downloadWithoutCache(context, urlOrPath, handler);
            }
        } else {
            // Anything that is not a network URL is treated as a local file path. The caller's own
            // file is never deleted, even when it fails to decode.
            loadLocalDrawable(urlOrPath, handler, false);
        }
    }

    /**
     * Sends the result only when a handler is given; the deletion below runs even with a null
     * handler.
     */
    private static void postResult(Handler handler, int state, Drawable drawable, String localPath) {
        if(handler != null) {
            handler.obtainMessage(state, drawable).sendToTarget();
        }
        // On error the file at localPath is deleted so a broken file is not reused. Callers pass
        // null for a file that must be kept.
        if(state == STATE_ERROR && FileUtil.fileExists(localPath)) {
            FileUtil.deleteFile(localPath);
        }
    }

    private static String getImageCachePath(Context context) {
        // Every "sdcard" in the configured path is replaced by the external storage root.
        return context.getResources().getString(R.string.image_cache_path).replaceAll("sdcard", Environment.getExternalStorageDirectory().getPath());
    }

    private static void downloadAndCache(final Context context, String url, final String cachePath, final Handler handler) {
        // One-element holder so the anonymous handler can read the task value that download
        // returns after the handler is built.
        final String[] taskUrl = new String[1];
        // new Handler() binds to the calling thread's Looper, so this path must start on a thread
        // that has one, and results arrive on that thread.
        taskUrl[0] = DownloadFileUtil.download(context, url, cachePath, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 is handled as a finished download, 2 and 3 as failures; other values are
                // ignored.
                if (msg.what == 1) {
                    loadLocalDrawable(cachePath, handler, true);

                    if( !trimmingCache ) {
                        trimmingCache = true;

                        new Thread() {
                            @Override
                            public void run() {
                                File cacheDirFile = new File(getImageCachePath(context));
                                long cacheSize = FileUtil.getFileSize(cacheDirFile);
                                // With 12 MB cached, shouldRemainSize is 12 − 4 = 8 MB, so the
                                // oldest files are deleted until at least 8 MB is freed. Below 10
                                // MB nothing is removed.
                                if(cacheSize >= 10*1024*1024) {
                                    // 缓存达到10M时删除最早的文件，保留约4M
                                    long shouldRemainSize = cacheSize - 4*1024*1024;
                                    try {
                                        // A null listing makes Arrays.asList throw, which the
                                        // catch below absorbs.
                                        List<File> fileList = new ArrayList<File>(Arrays.asList(cacheDirFile.listFiles()));
                                        // 按最后修改时间由早至晚排序
                                        Collections.sort(fileList, new Comparator<File>() {
                                            @Override
                                            public int compare(File file1, File file2) {
                                                return Long.compare(file1.lastModified(), file2.lastModified());
                                            }
                                        });
                                        long freedSize = 0;
                                        for(File file : fileList) {
                                            long fileSize = FileUtil.getFileSize(file);
                                            // Only files actually deleted count toward freedSize,
                                            // and the stop check runs after every file.
                                            if(file.delete()) {
                                                freedSize += fileSize;
                                            }
                                            if(freedSize >= shouldRemainSize) {
                                                break;
                                            }
                                        }
                                    } catch(Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                // Placed after the try so the flag is cleared even when listing or
                                // deleting threw an Exception.
                                trimmingCache = false;
                            };
                        }.start();
                    }

                    DownloadFileUtil.cancelDownloadTaskByUrl(taskUrl[0]);

                    System.out.println("DownloadFileUtil getDrawableAndCache");
                } else if(msg.what == 2 || msg.what == 3) {
                    // The path is null, so a failed download deletes nothing from the cache.
                    postResult(handler, STATE_ERROR, null, null);
                    DownloadFileUtil.cancelDownloadTaskByUrl(taskUrl[0]);
                }
            }
        });
    }

    private static void downloadWithoutCache(final Context context, String url, final Handler handler) {
        final String[] taskUrl = new String[1];
        // The handler is bound to the main Looper, so results reach the caller's handler from the
        // main thread whatever thread calls this.
        taskUrl[0] = DownloadFileUtil.download(context, url,
                context.getCacheDir().getPath()+"/"+MD5Util.getMD5String(url), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The file path is read from the message's "savepath" extra rather than
                        // from the path passed to download.
                        String base64Src = msg.getData().getString("savepath");
                        switch(msg.what) {
                            case 1:
                                FileInputStream fis = null;
                                try {
                                    fis = new FileInputStream(base64Src);
                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                    // decodeStream returns null for data it cannot decode; the
                                    // file is then deleted through postResult.
                                    if (bitmap == null) {
                                        postResult(handler, STATE_ERROR, null, base64Src);
                                    } else {
                                        Drawable drawable = new BitmapDrawable(bitmap);
                                        // postResult deletes only on error, so the downloaded file
                                        // stays in the app cache directory.
                                        postResult(handler, STATE_SURRESS, drawable, base64Src);
                                    }
                                } catch(Exception exception) {
                                    postResult(handler, STATE_ERROR, null, base64Src);
                                    exception.printStackTrace();
                                } finally {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch(Exception closeException) {
                                            closeException.printStackTrace();
                                        }
                                    }
                                }
                                DownloadFileUtil.cancelDownloadTaskByUrl(taskUrl[0]);
                                System.out.println("DownloadFileUtil getDrawableNoCache");
                                break;
                            case 2:
                            case 3:
                                postResult(handler, STATE_ERROR, null, base64Src);
                                DownloadFileUtil.cancelDownloadTaskByUrl(taskUrl[0]);
                                break;
                        }
                    }
                });
    }

    /**
     * Decodes the file with BitmapDrawable.createFromPath; a missing file or a null decode is
     * posted as an error.
     */
    private static void loadLocalDrawable(String localPath, Handler handler, boolean isCacheFile) {
        try {
            Drawable drawable = null;
            // Only a cache file that fails to decode is deleted; running out of memory says
            // nothing about the file, so it is kept.
            String brokenPath = isCacheFile ? localPath : null;
            File file = new File(localPath);
            if (file.exists() && file.isFile()) {
                try {
                    drawable = BitmapDrawable.createFromPath(localPath);
                } catch (OutOfMemoryError error) {
                    brokenPath = null;
                    // Requests a collection after running out of memory; the result is still
                    // STATE_ERROR, with no file deleted.
                    System.gc();
                    error.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (drawable == null) {
                postResult(handler, STATE_ERROR, null, brokenPath);
            } else {
                postResult(handler, STATE_SURRESS, drawable, localPath);
            }
        } catch (Exception exception) {
            // Exceptions from postResult or the handler end here, printed and not rethrown.
            exception.printStackTrace();
        }
    }
}
