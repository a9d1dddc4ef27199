/*
 * Reads audio entries from the system media store, reports whether the media scanner is busy,
 * keeps scan filter settings in shared preferences, and starts media scans of storage or of single
 * files. On API 18 (JELLY_BEAN_MR2) and later, scanMedia runs MediaScanTask. That task lists files
 * under the storage paths on a worker thread and keeps those with a supported audio extension. It
 * then scans them one at a time through a main-thread Handler that waits for each onScanCompleted
 * before sending the next file. On older versions it sends broadcasts instead, and
 * registerScanReceiver relays the scanner's start and finish broadcasts to the Handlers kept in
 * the shared scanHandlers list. Callers follow progress through MEDIA_SCANNER_STARTED and
 * MEDIA_SCANNER_FINISHED messages.
 */
package com.telmerex.globalLibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.model.MediaScanner;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesListUtil;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class MediaUtil {
    /**
     * Message.what codes sent with sendEmptyMessage to caller Handlers by the scan task, the
     * single-file scan and the broadcast relay.
     */
    public static final int MEDIA_SCANNER_STARTED = 0;
    public static final int MEDIA_SCANNER_FINISHED = 1;
    public static final int SCAN_SUCCESS = 270;
    /**
     * Patch hook read by PatchProxy: the methods below first ask PatchProxy.isSupport whether a
     * patch applies and, if so, return the result of accessDispatch instead of running their own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handlers waiting for scanner broadcasts on pre-API-18 devices; registerScanReceiver adds
     * each one, and onReceive removes each one right after sending it FINISHED.
     */
    private static List<Handler> scanHandlers = new ArrayList<>();

    /**
     * True while the one shared BroadcastReceiver is registered; onReceive sets it back to false
     * after the last waiting Handler is removed, so the next registerScanReceiver call registers a
     * fresh receiver.
     */
    private static boolean receiverRegistered = false;
    /** 支持扫描的格式 **/
    private static final String[] audioFileExtensions = {"mp3", "aac", "amr", "mid", "mp4", "mpeg", "ogg", "ram", "wav"};
    public static final String SCAN_SONG_FILE_SIZE = "scan_song_file_size";
    public static final String SCAN_SONG_TIME_SIZE = "scan_song_time_size";

    /**
     * Set true when MediaScanTask starts its background work and false when its main-thread
     * handler runs out of files or finds its Context gone; it is a plain static field written from
     * both the worker and main threads.
     */
    public static boolean isScanning = false;
    /**
     * One row of the media store audio table as filled by getSystemMediaInfo; duration is read
     * with getInt and size with getLong.
     */
    public static class MusicInfo {
        public int id;

        public String name;
        public String artist;
        public String album;

        public String path;
        public int duration;
        public long size;

        public String mimeType;
    }

    /**
     * 获取系统媒体库中的音乐
     *
     * @param context  上下文对象
     * @param where    查询条件
     * @param selArgs  查询条件
     * @param sortFlag 排序
     * @return 媒体信息列表
     */
    public static List<MusicInfo> getSystemMediaInfo(Context context, String where, String[] selArgs, String sortFlag) {
        if (PatchProxy.isSupport(new Object[]{context, where, selArgs, sortFlag}, null, changeQuickRedirect, true, 2671, new Class[]{Context.class, String.class, String[].class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, where, selArgs, sortFlag}, null, changeQuickRedirect, true, 2671, new Class[]{Context.class, String.class, String[].class, String.class}, List.class);
        } else if (context == null) {
            return null;
        } else {
            List<MusicInfo> mediaList = new ArrayList<>();

            // Queries external audio with every column (null projection); where, selArgs and
            // sortFlag go straight to the content resolver as selection, selection arguments and
            // sort order.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, selArgs, sortFlag);
            // A null cursor or an empty result leaves the list empty; moveToFirst positions on the
            // first row so the do-while reads every row including it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MusicInfo info = new MusicInfo();
                    // Column indexes are looked up again for each row; DATA supplies the file path
                    // and the other fields map one-to-one to MediaStore.Audio.Media columns.
                    info.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    info.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    info.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    info.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    info.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    info.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    info.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));

                    mediaList.add(info);
                } while (cursor.moveToNext());
            }
            // The cursor is closed whether or not any row was read.
            if (cursor != null) {
                cursor.close();
            }
            return mediaList;
        }
    }

    /**
     * 判断系统媒体库是否正在扫描
     *
     * @param context 上下文对象
     * @return true：正在扫描；false：完成扫描
     */
    public static boolean isMediaScannerScanning(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2672, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2672, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        // Asks the scanner URI for its volume column; a non-null cursor whose first value is
        // "external" means a scan of external storage is in progress.
        Cursor cursor = context.getContentResolver().query(MediaStore.getMediaScannerUri(), new String[]{"volume"}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // Any other volume value, or a null cursor, gives false.
            if ("external".equals(cursor.getString(0))) {
                result = true;
            } else {
                result = false;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取文件扩展名
     */
    private static String getFileExtension(String filename) {
        if (PatchProxy.isSupport(new Object[]{filename}, null, changeQuickRedirect, true, 2673, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filename}, null, changeQuickRedirect, true, 2673, new Class[]{String.class}, String.class);
        }
        int extensionPos;
        // Returns the whole name when there is no dot or the dot is the last character. For
        // example, "a/b.mp3" gives "mp3", "song." gives "song." and "track" gives "track". The
        // case is kept, so "B.MP3" gives "MP3".
        if (filename == null || filename.length() <= 0 || (extensionPos = filename.lastIndexOf('.')) <= -1 || extensionPos >= filename.length() - 1) {
            return filename;
        }
        return filename.substring(extensionPos + 1);
    }

    /**
     * 保存音乐扫描时的过滤条件
     *
     * @param context 上下文对象
     * @param tag     KEY名称
     * @param i       更新的过滤大小
     */
    public static void setScanFilter(Context context, String tag, long i) {
        if (PatchProxy.isSupport(new Object[]{context, tag, new Long(i)}, null, changeQuickRedirect, true, 2674, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, new Long(i)}, null, changeQuickRedirect, true, 2674, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE);
        } else {
            // Stored in the "imusic" preference file under the given tag; the three-argument
            // getScanFilter reads the same file and key.
            SharedPreferencesUtil.setConfig(context, "imusic", tag, Long.valueOf(i));
        }
    }

    /**
     * 返回扫描时的过滤条件
     *
     * @param context 上下文对象
     * @param tag     KEY值
     * @param defSize 默认过滤大小
     */
    public static long getScanFilter(Context context, String tag, long defSize) {
        if (PatchProxy.isSupport(new Object[]{context, tag, new Long(defSize)}, null, changeQuickRedirect, true, 2675, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context, tag, new Long(defSize)}, null, changeQuickRedirect, true, 2675, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        // defSize is passed as the default value for the preference read.
        long result = SharedPreferencesUtil.getLongConfig(context, "imusic", tag, Long.valueOf(defSize));
        return result;
    }

    public static List<String> getScanFilter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2676, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2676, new Class[0], List.class);
        }
        // Reads the list stored under "share_scan_music", passing the scan_music_folder_filter
        // string resource from the application instance as the second argument.
        List<String> filterFolders = (List<String>) SharedPreferencesListUtil.getConfigList("share_scan_music", ImusicApplication.getInstence().getResources().getString(R.string.scan_music_folder_filter));
        return filterFolders;
    }

    /**
     * 扫描存储中的媒体文件
     *
     * @param context 上下文对象
     * @param handler 扫描状态回调
     */
    public static void scanMedia(Context context, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 2677, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 2677, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        }
        // Only pre-API-18 devices need the broadcast receiver, because newer ones report progress
        // from MediaScanTask; a null handler skips registration entirely.
        if (handler != null && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            registerScanReceiver(context, handler);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The task walks every storage path from FileUtils; the handler gets STARTED posted
            // from the worker thread and FINISHED from the main thread.
            MediaScanTask scanTask = new MediaScanTask(context, FileUtils.getStoragePathList(context), handler);
            scanTask.execute();
        } else if (context != null) {
            // Older versions ask the system scanner to rescan the external storage root by sending
            // a media-mounted broadcast; the registered receiver then relays the scanner's own
            // start and finish broadcasts.
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + FileUtils.getExternalStoragePath(context)));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 将扫描音乐写入到系统媒体库中
     *
     * @param context 上下文对象
     * @param path    要扫描的文件路径
     * @param title   歌曲名称
     */
    public static void scanMeidaToSystemDB(Context context, String path, String title) {
        if (PatchProxy.isSupport(new Object[]{context, path, title}, null, changeQuickRedirect, true, 2678, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, title}, null, changeQuickRedirect, true, 2678, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (context != null) {
            // A new MediaScanner is created for each call; with a null context nothing is scanned.
            MediaScanner mMediaScanner = new MediaScanner(context);
            mMediaScanner.scanFile(path, title);
        }
    }

    /**
     * 注册广播接收器
     *
     * @param context
     * @param handler
     */
    private static synchronized void registerScanReceiver(Context context, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 2679, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 2679, new Class[]{Context.class, Handler.class}, Void.TYPE);
            return;
        }
        // The method is synchronized on the class, so concurrent registrations update scanHandlers
        // and receiverRegistered one at a time; the handler is queued even when the receiver
        // already exists.
        scanHandlers.add(handler);

        // Only one receiver is registered at a time; later calls only add their handler to
        // scanHandlers.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
            f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // Scanner broadcasts carry a file: URI as their data, and an IntentFilter without a
            // matching data scheme does not match intents that carry data.
            f.addDataScheme("file");

            BroadcastReceiver receiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2666, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2666, new Class[]{Context.class, Intent.class}, Void.TYPE);
                        return;
                    }
                    boolean call = true;

                    // 列表中的机型只处理 file:///mnt/sdcard 的广播
                    List<String> phoneUAs = Arrays.asList(context.getResources().getStringArray(R.array.scaning_sdcard));
                    if (phoneUAs.contains(PhoneUtil.getInstance(context).getPhoneUA())) {
                        call = "file:///mnt/sdcard".equals(intent.getDataString());
                    }

                    if (scanHandlers.isEmpty() || !call) {
                        return;
                    }

                    String action = intent.getAction();
                    Iterator<Handler> it = scanHandlers.iterator();
                    while (it.hasNext()) {
                        Handler callbackHandler = it.next();
                        // STARTED goes to every waiting Handler, and each one stays in the list.
                        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)){
                            callbackHandler.sendEmptyMessage(MEDIA_SCANNER_STARTED);
                        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                            callbackHandler.sendEmptyMessage(MEDIA_SCANNER_FINISHED);
                            // On FINISHED each Handler is told once and removed through the
                            // iterator, which permits removal during the loop; when the list
                            // empties, the receiver unregisters itself and clears the flag so that
                            // a later scan registers again.
                            it.remove();
                            if (scanHandlers.isEmpty()) {
                                context.getApplicationContext().unregisterReceiver(this);
                                receiverRegistered = false;
                            }
                        }
                    }
                }
            };

            if (context != null) {
                // Registered on the application context, matching the unregister call in
                // onReceive, so the receiver is not tied to an Activity's lifetime.
                context.getApplicationContext().registerReceiver(receiver, f);
            }
        }
        // Callers get STARTED here at once, and the scanner-started broadcast may send STARTED
        // again, so STARTED can arrive more than once.
        handler.sendEmptyMessage(MEDIA_SCANNER_STARTED);
    }

    /**
     * 指定扫描一个文件
     *
     * @param context  上下文对象
     * @param path     要扫描的文件路径
     * @param callback 回调接口
     */
    public static void scanMediaFile(final Context context, final String path, final Handler callback){
        if(PatchProxy.isSupport(new Object[]{context,path,callback}, null, changeQuickRedirect, true, 2680, new Class[]{Context.class,String.class,Handler.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context,path,callback}, null, changeQuickRedirect, true, 2680, new Class[]{Context.class,String.class,Handler.class}, Void.TYPE);
        } else if(context != null){
            // Uses the same receiver path as scanMedia on pre-API-18 devices.
            if (callback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                registerScanReceiver(context, callback);
            }
            // Here the callback gets FINISHED from onScanCompleted for this single file and is
            // not kept in scanHandlers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (callback != null) {
                    callback.sendEmptyMessage(MEDIA_SCANNER_STARTED);
                }
                // One path is scanned with a null MIME type, so the scanner infers the type from
                // the file; onScanCompleted runs off the main thread, and the Handler delivers
                // FINISHED on its own looper.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (PatchProxy.isSupport(new Object[]{path, uri}, this, changeQuickRedirect, false, 2667, new Class[]{String.class, Uri.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{path, uri}, this, changeQuickRedirect, false, 2667, new Class[]{String.class, Uri.class}, Void.TYPE);
                        } else if(callback != null) {
                            callback.sendEmptyMessage(MEDIA_SCANNER_FINISHED);
                        }
                    }
                });
            } else {
                File file = new File(path);
                // A missing path or a directory returns silently, and no scan request is sent.
                if( !file.isFile() || !file.exists()){
                    return;
                }
                // The scan-file broadcast asks the system scanner to add this one file to the
                // media store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 媒体扫描异步任务
     */
    private static class MediaScanTask extends AsyncTask<Void, Integer, Integer> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A soft reference, so a pending task does not keep the Context alive; the main-thread
         * handler checks it before each file and ends the scan if it has been cleared.
         */
        private SoftReference<Context> contextRef;
        /**
         * Storage roots whose files FileUtil.listFilePath returns for the scan.
         */
        private List<String> paths;
        private Handler callbackHandler;

        private MediaScanTask(Context context, List<String> list, Handler handler) {
            this.contextRef = new SoftReference(context);
            this.paths = list;
            this.callbackHandler = handler;
        }

        @Override
        public Integer doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 2670, new Class[]{Void[].class}, Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 2670, new Class[]{Void[].class}, Integer.class);
            }
            // Sent from the worker thread; the Handler delivers it on its own looper.
            if (this.callbackHandler != null) {
                this.callbackHandler.sendEmptyMessage(MEDIA_SCANNER_STARTED);
            }
            isScanning = true;
            List<String> scanFiles = new ArrayList();
            for (int i = 0; i < this.paths.size(); i++) {
                scanFiles.addAll(FileUtil.listFilePath(this.paths.get(i)));
            }

            List<String> supportAudioList = Arrays.asList(MediaUtil.audioFileExtensions);
            Iterator<String> it = scanFiles.iterator();
            while (it.hasNext()) {
                String extension = MediaUtil.getFileExtension(it.next());
                // Extensions are lower-cased with Locale.US before the lookup, so "Song.MP3" is
                // kept while "cover.jpg" is dropped; a path with no dot, such as "/music/track",
                // comes back whole from getFileExtension and is dropped.
                if (extension == null || !supportAudioList.contains(extension.toLowerCase(Locale.US))) {
                    it.remove();
                }
            }

            // 在主线程中逐个扫描文件，每扫描完一个再处理下一个
            Handler handler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2669, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2669, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    // Every message carries the same shrinking list; a null or empty list, or a
                    // cleared Context, ends the scan with FINISHED and resets isScanning.
                    List<String> scanFiles = (List) msg.obj;
                    Context context = (Context) MediaScanTask.this.contextRef.get();
                    if (scanFiles == null || scanFiles.isEmpty() || context == null) {
                        if (MediaScanTask.this.callbackHandler != null) {
                            MediaScanTask.this.callbackHandler.sendEmptyMessage(MEDIA_SCANNER_FINISHED);
                        }
                        isScanning = false;
                        return;
                    }
                    // remove(0) takes the next path out of the list before scanning it, so the
                    // list shrinks by one each round; for example, three files take three scan
                    // rounds plus a fourth message that finds the list empty and sends FINISHED.
                    MediaScannerConnection.scanFile(context, new String[]{(String) scanFiles.remove(0)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onScanCompleted(String path, Uri uri) {
                            if (PatchProxy.isSupport(new Object[]{path, uri}, this, changeQuickRedirect, false, 2668, new Class[]{String.class, Uri.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{path, uri}, this, changeQuickRedirect, false, 2668, new Class[]{String.class, Uri.class}, Void.TYPE);
                                return;
                            }
                            // Posts the same list back to this main-thread handler, so the next
                            // file starts only after this one has completed.
                            obtainMessage(0, scanFiles).sendToTarget();
                        }
                    });
                }
            };
            // Starts the first round; doInBackground returns 0 at once while scanning continues on
            // the main thread, so the task's result does not mean the scan is done.
            handler.obtainMessage(0, scanFiles).sendToTarget();
            return 0;
        }
    }
}
