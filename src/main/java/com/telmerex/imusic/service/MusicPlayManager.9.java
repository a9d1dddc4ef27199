package com.telmerex.imusic.service;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.URLUtils;
import com.telmerex.music.Status;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSinger;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.JSONUtil;
import com.fenberen.view.IMSimpleDraweeView;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MusicPlayManager {

    boolean flagA;
    private boolean flagO = false;
    private boolean firstRefresh = true;
    private List<WeakReference<IMSimpleDraweeView>> picViews;
    private String currentPath = null;

    private Context context;
    String defaultPlayType = "default";

    PlayNextChangeListener playNextChangeListener;

    /**
     * Sources are tried in order: the first picInfos entry, then singerPic for radio-like types,
     * then a singer lookup for local tracks with resID 0, then, on first refresh only, the cached
     * picture of the last resID, and otherwise the default.
     */
    public void refreshPic(PlayModel playModel) {
            if (playModel != null && playModel.picInfos != null && playModel.picInfos.size() > 0 && !TextUtils.isEmpty(playModel.picInfos.get(0))) {
                // 多张图片策略
                String picUrl = playModel.picInfos.get(0);
                // Only http URLs of radio or Ximalaya items go through the domain proxy. Local
                // paths pass unchanged.
                if(picUrl != null && picUrl.startsWith("http") && (playModel.isRadio() || playModel.isXimalaya())) {
                    picUrl = AppUtils.setUrlDomainProxy(picUrl);
                }
                loadPic(false, picUrl);
                // 将歌手图片进行缓存
                SharedPreferencesUtil.setConfig(context, "imusic", "v4LastResId", (Long) playModel.resID);
                if(TextUtils.isEmpty(picUrl)) {
                    SharedPreferencesUtil.setConfig(context, "imusic", "v4LastSingerPicUrl", "");
                } else {
                    SharedPreferencesUtil.setConfig(context, "imusic", "v4LastSingerPicUrl", picUrl);
                }
            }else if(playModel != null && (playModel.isSoundRaido() || playModel.isXimalaya() ||  playModel.isRadio() || playModel.isSchedule()) && !TextUtils.isEmpty(playModel.singerPic)){
                if (playModel.picInfos != null) {
                    // This branch runs only when picInfos is null, empty or starts with an empty
                    // entry. singerPic lands at index 0 only when the list was empty. A null list
                    // loads nothing.
                    playModel.picInfos.add(playModel.singerPic);
                    if(playModel.picInfos.size() > 0){
                        setPlayModel(playModel);
                        String picUrl = playModel.picInfos.get(0);
                        if(picUrl != null && picUrl.startsWith("http") && (playModel.isRadio() || playModel.isXimalaya())) {
                            picUrl = AppUtils.setUrlDomainProxy(picUrl);
                        }
                        loadPic(false, picUrl);
                    }
                }
            }  else if (playModel != null && playModel.resID == 0 && playModel.musicType == 1 && !TextUtils.isEmpty(playModel.songerName)){
                // 获取歌手图片(本地音乐)
                getSingerInfo(playModel, true);
            } else if(firstRefresh && playModel != null && playModel.resID > 0){
                // 首次刷新时，若与上次播放的是同一首歌，使用缓存的歌手图片
                firstRefresh = false;
                try {
                    long cacheResId = SharedPreferencesUtil.getLongConfig(context, "imusic", "v4LastResId", (long)0);
                    if(cacheResId == playModel.resID) {
                        String lastPicUrl = SharedPreferencesUtil.getStringConfig(context, "imusic", "v4LastSingerPicUrl", "");
                        // Only "http:" URLs or files under the music download folder are reused,
                        // so a cached https: URL falls through to the default picture.
                        if (!TextUtils.isEmpty(lastPicUrl) && (lastPicUrl.startsWith("http:") || lastPicUrl.startsWith(FileUtils.getMusicDownloadPath(context)))) {
                            if(playModel.picInfos == null) {
                                playModel.picInfos = new ArrayList<String>();
                            }
                            // A non-empty picInfos is left as is. The cached URL is only added to
                            // an empty list.
                            if(playModel.picInfos.size() == 0) {
                                playModel.picInfos.add(lastPicUrl);
                            }
                            loadPic(false, lastPicUrl);
                            // Returning skips the default picture, which runs on a resID mismatch,
                            // an unusable cached URL or an exception.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 默认图片策略
                showDefaultPic();
            } else {
                // 默认图片策略
                showDefaultPic();
            }

    }

    private void showDefaultPic() {
        loadPic(true, "default");
        setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
    }

    /**
     * parentId is sent as 0. A usable http picture replaces picInfos with that single URL and
     * notifies listeners. isShowDefaultPic governs fallbacks in networkEnd only; networkError
     * always shows the default.
     */
    public void getSingerInfo(final PlayModel playModel, final boolean isShowDefaultPic) {
        try {
            CmdGetSinger getSinger = new CmdGetSinger();
            getSinger.request.resid = playModel.resID;
            getSinger.request.singerName = playModel.songerName;
            getSinger.request.parentId = 0L;

            NetworkManager.getInstance().connector(context,
                    getSinger, new QuietHandler(context) {
                        @Override
                        public void networkEnd(Object output_) {
                            try {
                                if (output_ instanceof CmdGetSinger) {
                                    CmdGetSinger res = (CmdGetSinger) output_;
                                    if (res != null && res.response != null && res.response.result != null) {
                                        Singer singer = res.response.result;
                                        if (!TextUtils.isEmpty(singer.resPic) && URLUtils.isHttpUrl(singer.resPic)) {
                                            loadPic(false, singer.resPic);
                                            List<String> list = new ArrayList<String>();
                                            list.add(singer.resPic);
                                            playModel.picInfos = list;
                                            notifySongerImageChange();
                                        } else if(isShowDefaultPic){
                                            showDefaultPic();
                                        }
                                    }else if(isShowDefaultPic){
                                        showDefaultPic();
                                    }
                                }
                            } catch (Exception e) {
                                if (isShowDefaultPic) {
                                    showDefaultPic();
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void networkError(Object input_, String code, String error) {
                            try {
                                showDefaultPic();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultPic();
        }

    }

    private void setNotificationPic(Drawable drawable) {
        try {
            // A ColorDrawable is never pushed, and nothing is pushed without an existing
            // notification. OutOfMemoryError is caught separately because it is an Error, not an
            // Exception.
            if (!(drawable instanceof ColorDrawable) && AppUtils.notification != null) {
                AppUtils.setRemoteView(context, com.fenberen.common.R.id.icon, drawable);
                AppUtils.showNotification(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    private void updatePlayButton(Status status) {
        if (AppUtils.notification != null) {
            if (status == Status.started) {
                AppUtils.setRemoteView(context, com.fenberen.common.R.id.ib_pausePlay, com.fenberen.common.R.drawable.statusbar_pause_button);
            } else {
                AppUtils.setRemoteView(context, com.fenberen.common.R.id.ib_pausePlay, com.fenberen.common.R.drawable.statusbar_play_button);
            }
            AppUtils.showNotification(context);
        }
    }

    /**
     * picUrl is either "default", a digits-only resource id, or a URL or path. It is kept in
     * defaultPlayType and used as the view tag.
     */
    void loadPic(boolean showDefaultPic, String picUrl) {
        defaultPlayType = picUrl;

        if (picViews != null) {
            // The pending resetLastPlayerTask is cancelled before every load so it does not run
            // after this picture is applied.
            getPlayHandler2().removeCallbacks(resetLastPlayerTask);
            for (WeakReference<IMSimpleDraweeView> picViewRef : picViews) {
                if(picViewRef.get() == null){
                    continue;
                }
                IMSimpleDraweeView imageViewAware = picViewRef.get();
                // A view is skipped when its tag is this exact String instance, so repeating the
                // same request does not reload it.
                if (imageViewAware != null && imageViewAware.getTag() != defaultPlayType) {
                    if (showDefaultPic) {
                        resetSingerImage();
                    } else {
                        // A digits-only value is used as a drawable resource id. A value beyond
                        // int range throws NumberFormatException, which this branch does not
                        // catch.
                        if (TextUtils.isDigitsOnly(defaultPlayType)) {
                            ImageLoaderUtils.load(context, imageViewAware, Integer.valueOf(defaultPlayType).intValue());
                            setNotificationPic(context.getResources().getDrawable(Integer.valueOf(defaultPlayType).intValue()));
                        } else {
                            try {
                                if (!defaultPlayType.startsWith("http:")) {
                                    defaultPlayType = "file://" + defaultPlayType;
                                }
                                ImageLoaderUtils.load(context, imageViewAware, defaultPlayType);
                                // Only the mini player view also feeds the notification. Glide
                                // decodes a 300x300 copy, and a non-bitmap result or a null bitmap
                                // falls back to the default picture.
                                if(imageViewAware.getId() == com.fenberen.common.R.id.mini_player_singer_img){
                                    Glide.with(context).load(defaultPlayType).into(new SimpleTarget<GlideDrawable>(300,300) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                                            try {
                                                if (resource instanceof GlideBitmapDrawable) {
                                                    GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) resource;
                                                    if (bitmapDrawable.getBitmap() != null) {
                                                        setNotificationPic(new BitmapDrawable(bitmapDrawable.getBitmap()));
                                                    } else {
                                                        setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                                                    }
                                                } else {
                                                    setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The tag stores the possibly prefixed value, even when loading threw.
                        imageViewAware.setTag(defaultPlayType);
                    }
                }
            }
        }
    }

    /**
     * Only the mini player view is cleared and tagged "default", even though loadPic calls this
     * once per view it passes.
     */
    private void resetSingerImage() {
        if (picViews != null) {
            for (WeakReference<IMSimpleDraweeView> picViewRef : picViews) {
                if(picViewRef.get() == null){
                    continue;
                }
                IMSimpleDraweeView imageViewAware = picViewRef.get();
                if (imageViewAware != null && imageViewAware.getTag() != "default" && imageViewAware.getId() == com.fenberen.common.R.id.mini_player_singer_img) {
                    imageViewAware.setTag("default");
                    ImageLoaderUtils.load(context, imageViewAware, "");
                }
            }
        }
    }

    /**
     * 刷新本地歌曲信息
     *
     * @param model 在线或本地歌曲对象
     */
    public void refreshLocalMusicInfo(PlayModel model) {
        if (null == model)
            return;

        try {
            String musicUrl = model.musicUrl == null ? "" : model.musicUrl;
            String musicName = model.musicName == null ? "" : model.musicName;
            String songerName = model.songerName == null ? "" : model.songerName;

                    DefaultDAO dao = new DefaultDAO(context);
                    // Visible download records are scanned newest first. The first one whose resId
                    // matches supplies flag. Records without resJson are skipped. A record with
                    // malformed JSON throws into the outer catch, which leaves the lyric and
                    // picture fields below unset.
                    List<DownloadInfo> downloadInfo = dao.queryToModel(DownloadInfo.class, true, "visible=?", new String[]{"1"}, "id desc");
                    for (DownloadInfo mDownloadInfo : downloadInfo) {
                        Log.d("DownloadInfo","mDownloadInfo:"+mDownloadInfo.musicName+"  "+mDownloadInfo.resJson);
                        if (TextUtils.isEmpty(mDownloadInfo.resJson)) continue;
                        JSONObject jsobj = new JSONObject(mDownloadInfo.resJson);
                        long resId = JSONUtil.getLong(jsobj, "resId", 0);
                        // A missing resId reads as 0, so a model with resID 0 matches the first
                        // record that lacks one.
                        if (resId == model.resID){
                            model.flag = JSONUtil.getString(jsobj, "flag", "");
                            Log.d("DownloadInfo","flag:"+model.flag);
                            break;
                        }
                    }

            String lrcPath = null;
            if (musicUrl.length() > 0) {
                if (musicUrl.contains(".")) {
                    // The extension is replaced, e.g. "/music/a.mp3" gives "/music/a.lrc".
                    // lastIndexOf looks at the whole path, so "/x.y/song" gives "/x.lrc".
                    lrcPath = musicUrl.substring(0, musicUrl.lastIndexOf(".")) + ".lrc";
                } else {
                    if (!musicUrl.trim().equals("")) {
                        lrcPath = musicUrl.trim() + ".lrc";
                    }
                }
            }

            String musicPath = FileUtils.getMusicDownloadPath(context);
            // The name-based fallback is used only when musicUrl is empty or blank. A missing file
            // leaves model.lrc as it was.
            if (lrcPath != null) {
                File lrc = new File(lrcPath);
                if (lrc.exists() && lrc.isFile())
                    model.lrc = lrc;
            } else {
                String path = musicPath + "/" + musicName + "-" + songerName + ".lrc";
                File lrc = new File(path);
                if (lrc.exists() && lrc.isFile()) {
                    model.lrc = lrc;
                }
            }

            String lrcPath2 = null;
            Log.d("MusicPlayManager","refreshLocalMusicInfo"+" transaltelrc");
            if (musicUrl.length() > 0) {
                if (musicUrl.contains(".")) {
                    // The extension is matched exactly as ".transaltelrc", so translated lyric
                    // files must carry that spelling.
                    lrcPath2 = musicUrl.substring(0, musicUrl.lastIndexOf(".")) + ".transaltelrc";
                } else {
                    if (!musicUrl.trim().equals("")) {
                        lrcPath2 = musicUrl.trim() + ".transaltelrc";
                    }
                }
            }
            if (lrcPath2 != null) {
                File trLrc = new File(lrcPath2);
                if (trLrc.exists() && trLrc.isFile()) {
                    model.translatelrc = trLrc;
                }
            } else {
                String path2 = musicPath + "/" + musicName + "-" + songerName + ".transaltelrc";
                File trLrc = new File(path2);
                if (trLrc.exists() && trLrc.isFile()) {
                    model.translatelrc = trLrc;
                }
            }


            // Pictures live in a folder named musicName-songerName under the download path.
            // Without that folder picInfos stays unchanged.
            String path = musicPath + "/" + musicName + "-" + songerName;
            File f = new File(path);
            if (!f.exists() || !f.isDirectory()) return;

            // 只接受png图片或无扩展名的文件
            File[] files = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Names without a dot are accepted. Names with a dot are accepted only when
                    // the extension is exactly lowercase "png", so "a.PNG" is rejected.
                    boolean flag = name != null;
                    if (name != null) {
                        if (name.contains(".")) {
                            int idx = name.lastIndexOf(".");
                            String extName = null;
                            if (idx != -1) {
                                extName = name.substring(idx + 1);
                                if (!"png".equals(extName)) {
                                    flag = false;
                                }
                            }
                        }
                    }
                    return flag;
                }
            });

            List<String> list = new ArrayList<String>();
            // If listFiles returns null, this loop throws and picInfos keeps its old value. File
            // order is whatever listFiles returns, so the first entry is not fixed.
            for (File file : files) {
                list.add(file.toString());
            }
            model.picInfos = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The advertisement's big picture is shown by refreshPicTask after 3 s. Its name replaces the
     * track name and blanks the singer before the notification is rebuilt.
     */
    void applyAdvertise(PlayModel playModel) {
        if (playModel.hasAdvertise() && playModel.advertiseRing != null) {
            List<String> list = new ArrayList<String>();
            list.add(playModel.advertiseRing.bigPic);
            playModel.picInfos = list;
            // Removing before posting keeps at most one refreshPicTask queued, so each new
            // advertisement restarts the 3000 ms delay.
            getPlayHandler2().removeCallbacks(refreshPicTask);
            getPlayHandler2().postDelayed(refreshPicTask, 3000);
        }
        if(!TextUtils.isEmpty(playModel.advertiseRing.advertiseName)) {
            playModel.musicName = playModel.advertiseRing.advertiseName;
            playModel.songerName = "";
        }
        AppUtils.initNotification(context);

        // idle is not started, so the play icon is drawn.
        updatePlayButton(Status.idle);
        AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
        notifyPlayModelChange(playModel);
    }
}
