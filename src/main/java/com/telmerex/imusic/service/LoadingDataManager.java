/*
 * Fetches a list of loading-screen banners from the server, keeps the raw response JSON in
 * SharedPreferences, downloads the media of valid banners one at a time into a cache directory,
 * and picks a cached banner to show at startup. getLoadingDataPic sends the request on a new
 * thread; on success it stores the new JSON, deletes files for URLs that dropped out of the old
 * list, and queues download tasks. startDownloadTask runs a single transfer at a time and persists
 * its URL, byte offset and total size, so a partial ".temp" file can be resumed later; on
 * completion the file is renamed to its ".ql" path and the next task starts. A connectivity
 * listener restarts the queue after failures, while loadLoadingPic reads only the stored JSON and
 * files already on disk.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetLoadingDataPic;
import com.telmerex.net.imusic.element.Banner;
import com.telmerex.net.util.MD5Util;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.ScreenUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingDataManager {
    private Context context;
    private SharedPreferences prefs = null;
    /**
     * Static, so it is shared by every instance: once downloadLoadingPics sets it, later calls in
     * the same process skip building tasks, because no shown code resets it.
     */
    private static boolean downloadStarted = false;
    /**
     * Counts failed or cancelled download messages; once it passes 5, failures no longer register
     * the connectivity listener.
     */
    private int retryCount = 0;
    /**
     * Guards the register and unregister calls so each happens at most once per state change.
     */
    private boolean listenerRegistered = false;

    /**
     * One queued download; state goes from STATE_WAITE to STATE_DOWNLOADING to STATE_DOWNLOADED,
     * and a non-empty downloader id marks a transfer that is running right now, which
     * startDownloadTask uses as its busy flag.
     */
    class LoadingDownloadTask {
        public static final int STATE_WAITE = 1;       //下载等待状态
        public static final int STATE_DOWNLOADING = 2; //下载中状态
        public static final int STATE_DOWNLOADED = 3;  //已下载状态

        String url;
        String tempPath;
        String savePath;
        /**
         * startPoint is the number of bytes already written to tempPath; fileSize is the total
         * reported by progress messages, 0 when unknown.
         */
        long startPoint;
        long fileSize;
        int state;

        String downloader;
        @Override
        public String toString() {
            return "[url=" + url + "\ntempPath=" + tempPath + "\nsavePath=" + savePath + "\nstartPoint=" + startPoint + "\nfileSize=" + fileSize + "\nstate=" + state +"]";
        }
    }
    /**
     * Tasks are only ever appended; finished tasks stay in the list with STATE_DOWNLOADED and are
     * skipped by the search in startDownloadTask.
     */
    private List<LoadingDownloadTask> downloadTasks = new ArrayList<LoadingDownloadTask>();

    public interface OnLoadLoadingPicCallBack{
        public void onLoadedBean(Banner bannerBean);
    }

    /**
     * Uses the application context when one is available, falls back to the given context, and
     * uses the application singleton when null is passed.
     */
    public LoadingDataManager(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        } else {
            this.context =  ImusicApplication.getInstence();
        }

        // prefs stays null only when no context is available. The preference accessors at the bottom depend
        // on it.
        if (this.context!=null){
            prefs = this.context.getSharedPreferences("loading_dpic_config", Context.MODE_PRIVATE);
        }
    }

    /**
     * Idempotent thanks to listenerRegistered, so the failure handler can call it on every failure
     * without stacking listeners.
     */
    private void registerNetworkListener() {
        if (listenerRegistered) { return; }
        Log.d("LoadingDataManager", "LoadingDataManager >>> registeNetworkConnectivityChangeListener");
        com.telmerex.globalLibrary.util.NetworkUtil.registNetworkConnectivityChangeListener(context, networkListener);
        listenerRegistered = true;
    }

    private void unregisterNetworkListener() {
        if (!listenerRegistered) { return; }
        Log.d("LoadingDataManager", "LoadingDataManager >>> unRegisteNetworkConnectivityChangeListener");
        com.telmerex.globalLibrary.util.NetworkUtil.unRegisterNetworkConnectivityChangeListener(context, networkListener);
        listenerRegistered = false;
    }

    /**
     * The request carries the subChannelId config value (default "0") and the screen size in
     * pixels; a network error is only logged, so the previously cached JSON and files stay in use.
     */
    public void getLoadingDataPic() {
        try {
            new Thread(){
                @Override
                public void run() {
                    final CmdGetLoadingDataPic cmdGetLoadingDataPic = new CmdGetLoadingDataPic();
                    cmdGetLoadingDataPic.request.resid = NetConfig.getStringConfig("subChannelId", "0") ;
                    cmdGetLoadingDataPic.request.width = ScreenUtils.getScreenWidth(context);
                    cmdGetLoadingDataPic.request.height = ScreenUtils.getScreenHeight(context);
                    NetworkManager.getInstance().connector(context, cmdGetLoadingDataPic, new QuietHandler(context){
                        @Override
                        public void networkError(Object sender, String methodName, String error){
                            Log.d("channel loading", "channel loading 23");
                        }

                        @Override
                        public void networkEnd(Object result) {
                            try {
                                String picString = cmdGetLoadingDataPic.response.jsobject.toString();
                                System.out.println("<<<picString " + picString);
                                if (picString != null && !picString.equals("")) {
                                    // The old response has to be read before the new JSON
                                    // overwrites it, otherwise clearStaleCache would have nothing
                                    // to compare against.
                                    CmdGetLoadingDataPic oldCmd = getCachedLoadingPic();
                                    SharedPreferences prefs = context.getSharedPreferences(
                                            "loading_dpic_config", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("loading_ad", picString);
                                    editor.commit();

                                    // Stale files are removed before new downloads are queued, and
                                    // only URLs absent from the new list are touched, so files
                                    // still wanted are reused.
                                    clearStaleCache(oldCmd, cmdGetLoadingDataPic);
                                    downloadLoadingPics(cmdGetLoadingDataPic);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never touches the network: it works from the stored JSON and files already on disk, and
     * calls the callback synchronously at most once, or not at all when nothing valid is cached.
     */
    public void loadLoadingPic(OnLoadLoadingPicCallBack callBack) {
        if (callBack == null) {
            return;
        }

        //从配置文件加载缓存数据
        CmdGetLoadingDataPic cmdGetLoadingDataPic = getCachedLoadingPic();

        //无缓存数据
        if (cmdGetLoadingDataPic == null || cmdGetLoadingDataPic.response.beanList == null) {
            return;
        }

        int count = cmdGetLoadingDataPic.response.beanList.size();
        Map<String, Banner> urlBannerMap = new HashMap<String, Banner>();
        for (int i = 0; i < count; i++) {
            Banner bannerBean = cmdGetLoadingDataPic.response.beanList.get(i);
            // A banner counts only if isBannerValid accepts it and its final ".ql" file exists; a
            // partial ".temp" download is ignored.
            if (!isBannerValid(bannerBean)) {
                continue;
            }

            String picLocalPath = getCacheFilePath(bannerBean.pic_url);
            if (TextUtils.isEmpty(picLocalPath) || !new File(picLocalPath).exists()) {
                continue;
            }

            switch (bannerBean.mediaType) {
                case 1:
                case 2:
                case 3:
                    // count is the size of the whole list, not the number of usable banners, so
                    // this shortcut fires only when the list has exactly one entry.
                    if (count == 1) {
                        saveLastShowResUrl(bannerBean.pic_url);
                        callBack.onLoadedBean(bannerBean);
                        return;
                    }

                    //前两条数据地址相同时直接显示
                    if (i == 0) {
                        // Only indexes 0 and 1 are collected; a usable banner at index 2 or later
                        // never reaches the map.
                        urlBannerMap.put(bannerBean.pic_url, bannerBean);
                    } else if (i == 1) {
                        if (urlBannerMap.containsKey(bannerBean.pic_url)) {
                            saveLastShowResUrl(bannerBean.pic_url);
                            callBack.onLoadedBean(bannerBean);
                            return;
                        }
                        urlBannerMap.put(bannerBean.pic_url, bannerBean);
                    }

                    break;
            }
        }

        // With two different URLs, the one shown last time is dropped so that launches alternate:
        // if the map holds A and B and A was shown last, B is shown and saved, and next time A is
        // shown.
        if (urlBannerMap.size() >= 2 ) {
            //尽可能不显示上次一次显示的数据
            String lastShowUrl = getLastShowResUrl();
            if (!TextUtils.isEmpty(lastShowUrl)) {
                urlBannerMap.remove(lastShowUrl);
            }
        }
        
        // The loop returns on its first entry; with two entries left (last-shown URL not among
        // them), which one wins depends on HashMap iteration order.
        for (Map.Entry<String, Banner> entry : urlBannerMap.entrySet()) {
            saveLastShowResUrl(entry.getKey());
            callBack.onLoadedBean(entry.getValue());
            return;
        }
        
    }

    /**
     * Accepts bannerType 1 only with mediaType 1, and bannerType 3 only with mediaType 2 or 3,
     * then checks the "yyyy.MM.dd" date window.
     */
    private boolean isBannerValid(Banner bannerBean) {
        if (bannerBean == null
                || TextUtils.isEmpty(bannerBean.pic_url)
                || (bannerBean.bannerType != 1
                && bannerBean.bannerType != 3)
                || (bannerBean.bannerType == 1
                && bannerBean.mediaType != 1)
                || (bannerBean.bannerType == 3
                && (bannerBean.mediaType != 3
                && bannerBean.mediaType != 2))) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date validDate = null;
        Date invalidDate = null;
        try {
            validDate = sdf.parse(bannerBean.validationdate);
            // If the first parse fails, the second never runs, so both dates stay null and the
            // banner is treated as having no time limit.
            invalidDate = sdf.parse(bannerBean.invalidationdate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if ((validDate == null || System.currentTimeMillis() >= validDate.getTime())
                && (invalidDate == null || System.currentTimeMillis() < invalidDate.getTime() + (long)(24 * 3600 * 1000))) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when nothing is stored or the JSON does not parse; otherwise a fresh command
     * whose response is filled from the stored JSON.
     */
    private CmdGetLoadingDataPic getCachedLoadingPic() {
        CmdGetLoadingDataPic cmd = null;

        SharedPreferences prefs = context.getSharedPreferences(
                "loading_dpic_config", Context.MODE_PRIVATE);
        if (prefs != null) {
            String picString = prefs.getString("loading_ad", null);
            if (!TextUtils.isEmpty(picString) && picString != null && !picString.equals("")) {
                JSONObject root = null;
                try {
                    root = new JSONObject(picString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (root != null) {
                    cmd = new CmdGetLoadingDataPic();
                    cmd.response.fromJSON(root);
                }
            }
        }

        return cmd;
    }

    /**
     * 通过url来取得该url对应文件的临时缓存路径。
     *
     * @param url 图片/视频地址
     * @return 返回图片/视频地址相应的临时缓存路径
     */
    public String getCacheTempFilePath(String url) {
        // Uses the same MD5 name as getCacheFilePath and differs only in extension, so the
        // finished handler can rename the temp file straight into the final path.
        return getCacheDirPath() + getCacheFileName(url) + ".temp";
    }

    /**
     * 通过url来取得该url对应文件的缓存路径。
     *
     * @param url 图片/视频地址
     * @return 返回图片/视频地址相应的缓存路径
     */
    public String getCacheFilePath(String url) {
        return getCacheDirPath() + getCacheFileName(url) + ".ql";
    }

    /**
     * 通过url来取得该url对应文件的缓存名，由url的MD5值组成
     *
     * @param url 图片/视频地址
     * @return 返回图片/视频地址相应的图片缓存名
     */
    public String getCacheFileName(String url) {
        // A null or empty url gives an empty name, so the returned path would be only the
        // directory plus the extension; callers check the url for emptiness first.
        String imageName = "";
        if (!TextUtils.isEmpty(url)) {
            imageName = MD5Util.getMD5String(url);
        }
        return imageName;
    }

    /**
     *
     * @return 返回loading ad 缓存文件夹路径
     */
    public String getCacheDirPath() {
        // The directory is created on demand on every call; file names are appended to this path
        // directly, so it works as a prefix.
        String loadingPicDirPath = FileUtils.getLoadingPicDirPath(context);
        File loadingPicDir = new File(loadingPicDirPath);
        if (!loadingPicDir.exists()) {
            loadingPicDir.mkdirs();
        }
        return loadingPicDirPath;
    }


    /**
     * Collects the distinct URLs of valid banners that have no final file yet, reconciles the
     * persisted in-progress download with that list, queues one task per URL and starts the first
     * one.
     */
    private void downloadLoadingPics(CmdGetLoadingDataPic cmdGetLoadingDataPic) {
        if (!downloadStarted && cmdGetLoadingDataPic != null && cmdGetLoadingDataPic.response.beanList != null && cmdGetLoadingDataPic.response.beanList.size() > 0) {
            downloadStarted = true;
            List<String> urls = new ArrayList<String>();
            for (Banner bannerBean : cmdGetLoadingDataPic.response.beanList) {
                if (!isBannerValid(bannerBean) || isPicCached(bannerBean.pic_url)) {
                    continue;
                }

                if(!TextUtils.isEmpty(bannerBean.pic_url) && !urls.contains(bannerBean.pic_url)){
                    urls.add(bannerBean.pic_url);
                }
            }

            if (urls.size() > 0) {
                // The URL that was being downloaded when the last record was saved, possibly in an
                // earlier run of the app.
                String downloadingUrl = getDownloadingUrl();
                if (!TextUtils.isEmpty(downloadingUrl)) {
                    // The file already finished, so the saved record is stale and is cleared.
                    if (isPicCached(downloadingUrl)) {
                        //清除正在下载的url记录，创建新的下载任务
                        saveDownloadingUrl("");
                        saveStartPointAndFileSize(0, 0);
                        downloadingUrl = "";
                    } else {
                        //判断是否已开始下载
                        String tempPath = getCacheTempFilePath(downloadingUrl);
                        // This local variable hides the static field of the same name; here it
                        // means that a resumable partial file exists for a URL that is still
                        // wanted.
                        boolean downloadStarted = false;
                        long fileSize = getFileSize();
                        long startPoint = getStartPoint();

                        // Resumes only when the temp file exists and 0 < startPoint < fileSize:
                        // with startPoint 40,000 and fileSize 100,000 it continues at byte 40,000,
                        // while 0 or a value equal to fileSize restarts the file.
                        if (new File(tempPath).exists() && fileSize > 0 && startPoint > 0 && startPoint < fileSize) {
                            for (String url : urls) {
                                if (TextUtils.equals(url, downloadingUrl)) {
                                    downloadStarted = true;
                                    break;
                                }
                            }
                        }


                        if (!downloadStarted) {
                            // Deletes both the ".ql" and ".temp" files for that URL so the file is
                            // downloaded again from byte 0.
                            deleteCacheWithUrl(downloadingUrl);
                            //清除正在下载的url记录，创建新的下载任务
                            saveDownloadingUrl("");
                            saveStartPointAndFileSize(0, 0);
                            downloadingUrl = "";
                        }
                    }
                }

                //创建下载任务
                for (String url : urls) {
                    // The URL being resumed gets its saved offsets and STATE_DOWNLOADING, so
                    // startDownloadTask picks it before any waiting task.
                    if (!TextUtils.equals(url, downloadingUrl)) {
                        //构建待下载任务
                        downloadTasks.add(buildDownloadTask(url, 0, 0, false));
                    } else {
                        //构建正在下载任务
                        downloadTasks.add(buildDownloadTask(downloadingUrl, getStartPoint(), getFileSize(), true));
                    }

                }
                startDownloadTask();
            }
        }
    }

    /**
     * Builds the temp and final paths from the URL; the flag picks STATE_DOWNLOADING for a resumed
     * task and STATE_WAITE otherwise.
     */
    private LoadingDownloadTask buildDownloadTask(String url, long startPoint, long fileSize, boolean download) {
        Log.d("LoadingDataManager", "LoadingDataManager >>> buildDownloadTask");
        LoadingDownloadTask loadingDownloadTask = new LoadingDownloadTask();
        loadingDownloadTask.url = url;
        loadingDownloadTask.tempPath = getCacheTempFilePath(url);
        loadingDownloadTask.savePath = getCacheFilePath(url);
        loadingDownloadTask.startPoint = startPoint;
        loadingDownloadTask.fileSize = fileSize;
        if (download) {
            loadingDownloadTask.state = LoadingDownloadTask.STATE_DOWNLOADING;
        } else {
            loadingDownloadTask.state = LoadingDownloadTask.STATE_WAITE;
        }
        return loadingDownloadTask;
    }

    /**
     * Called from downloadLoadingPics, from the connectivity listener and from the finish handler;
     * each call starts at most one transfer.
     */
    private void startDownloadTask() {
        Log.d("LoadingDataManager", "LoadingDataManager >>> startDownloadTask");
        if (downloadTasks.size() == 0) {
            return;
        }

        //检测是否有正在下载的任务，保证同一时间只有一个任务正在下载
        for (LoadingDownloadTask task : downloadTasks) {
            if (!TextUtils.isEmpty(task.downloader)) {
                return;
            }
        }


        //查找待下载任务
        LoadingDownloadTask fileDownloadTask = null;

        //优先查找正在下载的任务
        for (LoadingDownloadTask task : downloadTasks) {
            // A task left in STATE_DOWNLOADING by the failure handler is chosen first, so a retry
            // resumes the same file before new ones start.
            if (task.state == LoadingDownloadTask.STATE_DOWNLOADING) {
                fileDownloadTask = task;
                break;
            }
        }

        //无正在下的任务，继续寻找待下载状态的任务
        if (fileDownloadTask == null) {
            for (LoadingDownloadTask task : downloadTasks) {
                if (task.state == LoadingDownloadTask.STATE_WAITE) {
                    fileDownloadTask = task;
                    break;
                }
            }
        }

        //有的任务虽然被标为正在下载状态，但是实际并未开始下载，所以需要手动检测下
        //如果对应的缓存文件已经被删除则改为待下载状态
        if (fileDownloadTask != null && !TextUtils.isEmpty(fileDownloadTask.tempPath) && !new File(fileDownloadTask.tempPath).exists()) {
            fileDownloadTask.state = LoadingDownloadTask.STATE_WAITE;
            fileDownloadTask.startPoint = 0;
            fileDownloadTask.fileSize = 0;
        }

        //开始下载
        if (fileDownloadTask != null) {
            final LoadingDownloadTask finalFileDownloadTask = fileDownloadTask;
            // The record is saved before the transfer starts so that a restart can find and resume
            // it.
            saveDownloadingUrl(finalFileDownloadTask.url);
            saveStartPointAndFileSize(finalFileDownloadTask.startPoint, finalFileDownloadTask.fileSize);

            // Registered before starting so that a reconnect can call startDownloadTask again if
            // this transfer fails.
            registerNetworkListener();

            Log.d("LoadingDataManager", "LoadingDataManager >>> curDownloadTask=" + finalFileDownloadTask.toString());
            final LoadingDownloadTask currentTask = fileDownloadTask;
            // The returned id marks the task busy and is later passed to cancelDownloadTaskByUrl;
            // the Handler runs on the main looper, so every message below is handled on the main
            // thread.
            fileDownloadTask.downloader = DownloadFileUtil.download(context, fileDownloadTask.url,
                    fileDownloadTask.tempPath, fileDownloadTask.startPoint, fileDownloadTask.fileSize, new Handler(context.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                            case DownloadFileUtil.MSG_PROGRESS:
                                Log.d("LoadingDataManager", "LoadingDataManager >>> startPoint="
                                        + msg.arg1 + "   fileSize=" + msg.arg2);
                                // arg1 and arg2 are ints, so the offsets recorded here are limited
                                // to the int range even though the fields are long.
                                currentTask.startPoint = msg.arg1;
                                currentTask.fileSize = msg.arg2;
                                currentTask.state = LoadingDownloadTask.STATE_DOWNLOADING;
                                saveStartPointAndFileSize(msg.arg1, msg.arg2);

                                // A progress message shows the transfer is running, so the
                                // listener is dropped until a failure registers it again.
                                unregisterNetworkListener();
                                break;
                            case DownloadFileUtil.MSG_FAILED:
                            case DownloadFileUtil.MSG_CANCELLED:
                            // Failure, cancellation and message 4 are all handled the same way.
                            case 4:
                                DownloadFileUtil.cancelDownloadTaskByUrl(currentTask.downloader);
                                retryCount++;
                                if (retryCount <= 5) {
                                    registerNetworkListener();
                                }

                                // Keeping STATE_DOWNLOADING with a null downloader frees the busy
                                // flag while making this task the first pick for the next start,
                                // resuming from the saved startPoint.
                                currentTask.state = LoadingDownloadTask.STATE_DOWNLOADING;
                                currentTask.downloader = null;
                                Log.d("LoadingDataManager", "LoadingDataManager >>> download pause or error");
                                break;
                            case DownloadFileUtil.MSG_FINISHED:
                                try {
                                    File fromFile = new File(currentTask.tempPath);
                                    File toFile = new File(currentTask.savePath);
                                    if (fromFile.renameTo(toFile)) {
                                        Log.d("LoadingDataManager", "LoadingDataManager >>> isDownloadSuccess Rename to : " + currentTask.savePath);
                                    } else {
                                        Log.d("LoadingDataManager", "LoadingDataManager >>> isDownloadSuccess Rename fail");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The persisted record is cleared whether or not the rename
                                // succeeded.
                                saveDownloadingUrl("");
                                saveStartPointAndFileSize(0, 0);

                                DownloadFileUtil.cancelDownloadTaskByUrl(currentTask.downloader);
                                unregisterNetworkListener();
                                currentTask.state = LoadingDownloadTask.STATE_DOWNLOADED;
                                currentTask.downloader = null;
                                // Chains the queue: the next STATE_DOWNLOADING or STATE_WAITE task
                                // starts, and when none is left nothing happens.
                                startDownloadTask();
                                break;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Restarts the queue when connectivity returns; if a transfer is already running,
     * startDownloadTask returns without doing anything.
     */
    private NetworkUtil.NetworkConnectivityChangeListener networkListener = new NetworkUtil.NetworkConnectivityChangeListener() {
        @Override
        public void networkConnectivityChange(boolean connected) {
            if (connected) {
                startDownloadTask();
            }
        }
    };

    /**
     * Only the final ".ql" file counts; a partial ".temp" file does not make a URL cached.
     */
    private boolean isPicCached(String url) {
        if (!TextUtils.isEmpty(url)) {
            File cachedFile = new File(getCacheFilePath(url));
            if (cachedFile.exists() && cachedFile.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the files of URLs that appear in the old list but not in the new one: old {A, B} and
     * new {B, C} delete A's ".ql" and ".temp" files. On the first fetch there is no old list, so
     * nothing is deleted.
     */
    private void clearStaleCache(CmdGetLoadingDataPic oldCmd, CmdGetLoadingDataPic currentCmd) {
        if (oldCmd == null || currentCmd == null) {
            return;
        }

        Log.d("LoadingDataManager", "LoadingDataManager >>> clearCache");
        Set<String> cachedUrls = new HashSet<String>();
        if (oldCmd.response.beanList != null) {
            for (int i = 0, iLen = oldCmd.response.beanList.size(); i < iLen; i++) {
                Banner bannerBean = oldCmd.response.beanList.get(i);
                if (!TextUtils.isEmpty(bannerBean.pic_url)) {
                    cachedUrls.add(bannerBean.pic_url);
                }
            }
        }

        if (currentCmd.response.beanList != null) {
            for (int i = 0, iLen = currentCmd.response.beanList.size(); i < iLen; i++) {
                Banner bannerBean = currentCmd.response.beanList.get(i);
                if (!TextUtils.isEmpty(bannerBean.pic_url)) {
                    cachedUrls.remove(bannerBean.pic_url);
                }
            }
        }

        for (String url : cachedUrls) {
            deleteCacheWithUrl(url);
        }
    }

    /**
     * Removes both the finished and the partial file for the URL; missing files are left to
     * FileUtils.deleteFile.
     */
    public void deleteCacheWithUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String cachePath = getCacheFilePath(url);
            String tempCachePath = getCacheTempFilePath(url);
            FileUtils.deleteFile(cachePath);
            FileUtils.deleteFile(tempCachePath);
        }
    }

    /**
     * Returns "" when no URL was ever saved, which loadLoadingPic treats as having no previous
     * banner to skip.
     */
    public String getLastShowResUrl() {
        return prefs.getString("loading_last_show_res_url", "");
    }

    public void saveLastShowResUrl(String url) {
        url = url == null ? "" : url;
        prefs.edit().putString("loading_last_show_res_url", url).commit();
    }

    public void saveStartPointAndFileSize(long startPoint, long fileSize) {
        // Both values go in a single commit, so the offset and the size on disk are always written
        // together.
        prefs.edit().putLong("loading_downloading_startpoint", startPoint).putLong("loading_downloading_filesize", fileSize).commit();
    }

    public void saveDownloadingUrl(String url) {
        url = url == null ? "" : url;
        // A null URL is stored as "", which downloadLoadingPics treats as having no download in
        // progress.
        prefs.edit().putString("loading_downloading_url", url).commit();
    }

    public String getDownloadingUrl() {
        return prefs.getString("loading_downloading_url", "");
    }

    public long getStartPoint() {
        return prefs.getLong("loading_downloading_startpoint", 0);
    }

    public long getFileSize() {
        return prefs.getLong("loading_downloading_filesize", 0);
    }
}
