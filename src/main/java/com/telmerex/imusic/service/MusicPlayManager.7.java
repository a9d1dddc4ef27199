package com.telmerex.imusic.service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRadioInfo;
import com.telmerex.net.imusic.CmdGetRadioSongs;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.Notification;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Song;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 说明：音乐播放管理器
 */
public class MusicPlayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    //用于显示加载对话框的界面上下文
    private Context activityContext = null;


    public interface PlayNextChangeListener {
        public void playNextChange();
    }

    /**
     * getOtherpage 的请求类型
     */
    private static final int NEXT_PLAY_PLAY_LIST_INFO = -1;
    /**
     * counterR holds one of these two values while a page request is running, and 0 when idle.
     */
    private static final int NEXT_PLAY_RADIO_LIST_INFO = -2;

    boolean pendingPlay;
    PlayNextChangeListener playNextChangeListener;
    private Context context;
    private List<PlayModel> playList;

    /**
     * 说明：电台分页请求状态，-1/-2 表示正在加载
     */
    private int counterR = 0;
    private String currentPath = null;
    private int counterI = 3;

    /**
     * 查询下一首播放的音乐
     *
     * @param isNext true 下一首,  false 上一首
     * @param isRadio true 电台,  false 列表
     * @return 要播放的音乐，找不到时为 null
     */
    public PlayModel getNextPlayInfo(boolean isNext, boolean isRadio) {
        // When a patch is registered for this method, the call is routed to it and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11667, new Class[]{Boolean.TYPE, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11667, new Class[]{Boolean.TYPE, Boolean.TYPE}, PlayModel.class);
        }
        try {
            // Radio always steps through the list in order. Mode 1 picks a random entry.
            int mPlayMode = isRadio ? 0 : getPlayMode();
            PlayModel currentPlay = getPlayModel();
            List<PlayModel> list = null;
            if (isRadio) {
                list = getRadioList();
            } else {
                list = getPlayList();
            }
            if (list != null && list.size() > 3) {
                counterI = list.size();
            } else {
                counterI = 3;
            }

            if (mPlayMode == 1 && list != null && list.size() > 0) {
                PlayModel pm = null;
                Random random = new Random();
                pm = list.get(random.nextInt(list.size()));
                // There is only one redraw, so the current song can still come back when the list
                // is short.
                if (currentPlay != null && pm != null && currentPlay.equals(pm)) {//产生了相同的音乐，需要重新产生
                    pm = list.get(random.nextInt(list.size()));
                }
                return pm;
            } else {
                // Returns null when nothing is playing or the current song is not in the list.
                if (currentPlay != null) {
                    int position = list.indexOf(currentPlay);
                    if (position >= 0) {//这个音乐在有效的列表里
                        if (isNext) {
                            position += 1;
                        } else {
                            position -= 1;
                        }
                        // Moving past either end wraps around. With 5 songs, next from index 4
                        // gives 0 and previous from index 0 gives 4.
                        if (position >= list.size() || position < 0) {
                            //下一首处理，不能越界
                            if (isNext && position >= list.size()) {
                                position = 0;
                            }
                            //上一首处理, 负数处理
                            if (!isNext && position < 0) {
                                position = list.size() - 1;
                            }
                        }
                        return list.get(position);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**分页加载电台
     *
     * @param isNext true 下一首,  false 上一首
     * @param errorCode 请求类型
     */
    public void getOtherpage(final boolean isNext, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 11668, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 11668, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        //电台ID
        String radioId = SharedPreferencesUtil.getStringConfig(context, "imusic", "tag_id", null);
        //当前页
        int currentPage = SharedPreferencesUtil.getIntConfig(context, "imusic", "page", 0);
        //歌曲总数
        int maxPage = SharedPreferencesUtil.getIntConfig(context, "imusic", "totalCount", 1);
        // Ceiling division into pages of 30, the same page size requested below. For example,
        // totalCount 61 gives 3 pages and 60 gives 2.
        int pageCount = maxPage % 30 != 0 ? maxPage / 30 + 1 : maxPage / 30;
        // Every page has been loaded, so playback moves on within the local play list and the
        // request state is reset.
        if (currentPage >= pageCount) {//加载完了
            PlayModel pm = getNextPlayInfo(isNext, false);
            play(pm);
            counterR = 0;
            return;
        } else {//分页加载
            int nextPage = -100;
            if (isNext) {
                nextPage = currentPage + 1;
            } else {
                // Going back from page 1 gives 0, which is raised to 1. Pages start at 1.
                nextPage = currentPage - 1;//上一首，避免有负数
                if (nextPage <= 0) {
                    nextPage = 1;
                }
            }
            final List<PlayModel> temp = new ArrayList<PlayModel>();
            // Earlier radio songs are carried into the new list only when moving forward past page
            // 1. Their isPlaying flags are cleared so that only the song marked from the new page
            // counts as playing.
            if (nextPage > 1 && isNext) {
                List<PlayModel> list = getPlayList();
                if (list != null && list.size() > 0) {
                    //之前的电台歌曲要带入到新的播放列表中
                    try {
                        for (PlayModel pm : list) {
                            if (pm.isPlaying) {
                                pm.isPlaying = false;
                            }
                        }

                        int size = list.size();
                        if (size > 400) { //播放列表过大时只截取后面的部分
                            temp.addAll(list.subList(size - 400, size - 1));
                        } else {//否则就会将全部的List里面的元素加入.
                            temp.addAll(list);
                        }

                        // For a -2 request, the next song of the existing list starts right away
                        // instead of waiting for the page to arrive.
                        if (errorCode == NEXT_PLAY_RADIO_LIST_INFO && temp.size() > 0) {
                            play(getNextPlayInfo(true, false));
                        }
                    } catch (Exception ex) {
                        Log.e("播放电台错误", ex.getMessage());
                    }
                }
            }
            // counterR holds -1 or -2 while a page request is running, so at most one request runs
            // at a time. The page number is stored before the request is sent.
            if (counterR != NEXT_PLAY_PLAY_LIST_INFO && counterR != NEXT_PLAY_RADIO_LIST_INFO) {//如果没有正在查询，启动新的查询
                counterR = errorCode;
                SharedPreferencesUtil.setConfig(context, "imusic", "page", Integer.valueOf(nextPage));
                // The loading dialog is shown only for -1 requests and only when a screen context
                // is set. Any dialog still open is closed first so that only one is ever showing.
                if (errorCode == NEXT_PLAY_PLAY_LIST_INFO && activityContext != null) {
                    if (!TextUtils.isEmpty(currentPath)) {
                        DialogManager.closeDialog(currentPath);
                    }
                    if (activityContext instanceof PlayerActivity) {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext, 1);
                    } else {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext);
                    }
                }
                SongManager.getRadioDetail(context, "", radioId, nextPage, 30, 1, new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11566, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11566, new Class[]{Message.class}, Void.TYPE);
                            return;
                        }
                        if (msg.what == 0) {//成功

                            try {
                                CmdGetRadioSongs cmd = (CmdGetRadioSongs) msg.obj;
                                List<Song> songs = cmd.response.songlist;
                                if (songs != null && songs.size() > 0) {
                                    boolean isFirst = false;
                                    for (Song song : songs) {
                                        PlayModel model = new PlayModel();
                                        model.resID = song.song_id.intValue();
                                        model.musicName = song.song_name;
                                        model.songerName = song.singer_name;
                                        model.musicType = 0;
                                        model.parentPath = cmd.response.parentPath;

                                        Flag flag = new Flag();
                                        flag.hqFlag = song.hq_tag;
                                        flag.mvFlag = song.mv_tag;
                                        flag.sqFlag = song.sq_tag;
                                        flag.surpassFlag = song.surpass_tag;

                                        model.type = 5;
                                        model.flag = flag.toJSON(null).toString();
                                        model.size = 0L;
                                        SongManager.updatePlayModelUrlAndQuality(context, model, song.qqInfo);//设置不同品质的链接
                                        // counterR is read when the response arrives, not when the
                                        // request was sent. A tap made while loading (see the else
                                        // branch) can switch a -2 request to -1, and then the
                                        // first song of the new page is marked as playing.
                                        if (!isFirst && (errorCode == -1 || (errorCode == -2 && counterR == -1))) {
                                            model.isPlaying = true;
                                            isFirst = true;
                                        }
                                        temp.add(model);
                                    }
                                    AppUtils.setLastPlayer(context, 130);
                                    // The page is only cached when it was requested as -2 and no
                                    // -1 tap came in while it loaded. Every other case starts
                                    // playback of the merged list.
                                    if (errorCode == NEXT_PLAY_RADIO_LIST_INFO && counterR == -2) {
                                        savePlayModelList(temp, false);//只缓存列表，不播放
                                    } else {
                                        play(temp);
                                    }
                                } else {
                                    // The page came back empty, but carried-over songs are still
                                    // played so playback does not stop.
                                    if (temp.size() > 0) {
                                        AppUtils.setLastPlayer(context, 130);
                                        play(temp);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (msg.what == -1) {
                            String toast = "无网络连接";
                            if (msg.obj != null && msg.obj instanceof String) {
                                toast = (String) msg.obj;
                            }
                            AppUtils.showToast(context, toast);
                            PlayModel pm = getNextPlayInfo(true, false);//切换到下一首
                            play(pm);
                        }
                        // Runs after every outcome: the loading dialog is closed and counterR goes
                        // back to 0 so the next request can start.
                        super.handleMessage(msg);
                        if (currentPath != null) {
                            DialogManager.closeDialog(currentPath);
                        }
                        currentPath = null;
                        counterR = 0;
                    }
                });
            } else {//标记，当前如果正在加载电台数据的时候，再次点击，只标记下一首需要播放的列表类型。
                // A request is already running, so no second one is sent. Only the latest request
                // type is recorded in counterR, and the running callback uses it to decide between
                // playing and caching.
                if (currentPath == null && errorCode == NEXT_PLAY_PLAY_LIST_INFO && activityContext != null) {//表示下一首播放列表处于loading状态
                    if (activityContext instanceof PlayerActivity) {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext, 1);
                    } else {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext);
                    }
                }
                counterR = errorCode;
            }
        }
    }

    private boolean flagK = false;

    public void getNewRadio(int resID, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resID), handler}, this, changeQuickRedirect, false, 11669, new Class[]{Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resID), handler}, this, changeQuickRedirect, false, 11669, new Class[]{Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            // flagK blocks overlapping requests. It is cleared both when the request ends and on
            // error.
            if (!flagK) { //防止重复请求
                flagK = true;
                CmdGetRadioInfo getCmdGetRadioInfo = new CmdGetRadioInfo();
                // Only the first page of 20 entries is requested.
                getCmdGetRadioInfo.request.page = 1;
                getCmdGetRadioInfo.request.maxRows = 20;
                getCmdGetRadioInfo.request.radioId = resID;
                NetworkManager.getInstance().connector(context, getCmdGetRadioInfo, new QuietHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 11567, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 11567, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        if (object instanceof CmdGetRadioInfo) {
                            List<Ring> listX = ((CmdGetRadioInfo) object).response.result;
                            if (listX != null && !listX.isEmpty()) {
                                List<PlayModel> list = new ArrayList<PlayModel>();
                                for (Ring r : listX) {
                                    PlayModel model = new PlayModel();
                                    model.resID = r.resId;
                                    model.type = r.resType;
                                    model.musicName = r.resName;
                                    model.songerName = r.singer;
                                    if (r.flag != null) {
                                        model.flag = r.flag.toJSON(null).toString();
                                    }
                                    model.isRadio = true;
                                    list.add(model);
                                }
                                // The entries are stored through DefaultDAO, matched on resID and
                                // type.
                                new DefaultDAO(context).insertOrUpdateByField(list, new String[]{"flag"}, "resID=? and type=?", new String[]{"resID", "type"});
                                if (handler != null) {
                                    // The handler receives what 1 with the list on success, and
                                    // what 0 for an empty result, a different response type, or a
                                    // network error.
                                    handler.obtainMessage(1, list).sendToTarget();
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                        flagK = false; //请求结束
                    }

                    @Override
                    public void networkError(Object object, String code, String message) {
                        if (PatchProxy.isSupport(new Object[]{object, code, message}, this, changeQuickRedirect, false, 11568, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, code, message}, this, changeQuickRedirect, false, 11568, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        flagK = false; //请求结束
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * 功能：设置切换播放时的回调，回调中播放指定的列表
     *
     * @param play 要播放的列表
     */
    public void updatePlayNextChangeListener(final List<PlayModel> play) {
        if (PatchProxy.isSupport(new Object[]{play}, this, changeQuickRedirect, false, 11670, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play}, this, changeQuickRedirect, false, 11670, new Class[]{List.class}, Void.TYPE);
        } else {
            this.playNextChangeListener = new PlayNextChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void playNextChange() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11569, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11569, new Class[0], Void.TYPE);
                        return;
                    }
                    // The later checks overwrite the earlier value. When the first item is both
                    // kinds, 122 wins over 111.
                    AppUtils.setLastPlayer(context, 100);
                    if (play != null && play.size() > 0) {
                        if (play.get(0).isXimalaya()) {
                            AppUtils.setLastPlayer(context, 111);
                        }
                        if (play.get(0).isRadio() || play.get(0).isSchedule()) {
                            AppUtils.setLastPlayer(context, 122);
                        }
                    }
                    play(play);
                }
            };
        }
    }

    private boolean dayModelInserted = false;//表示加载过，只插入一次

    /**
     * 在播放列表添加每日寄语模型
     */
    public void inSertDayModelToPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], Void.TYPE);
            return;
        }
        // Runs at most once per instance, and only while the last player value is 100.
        boolean dayModelNeverInsertedAndNotRadio = !dayModelInserted && AppUtils.getLastPlayer(context) == 100;
        if (dayModelNeverInsertedAndNotRadio) {
            List<Notification> notifyList = SystemMsgManager.getInstance().getDayNotifies();
            if (notifyList != null && notifyList.size() > 0) {
                List<PlayModel> list = new ArrayList<PlayModel>();
                for (Notification n : notifyList) {
                    PlayModel play = new PlayModel();
                    play.resID = n.resId;
                    play.musicName = n.resName;
                    play.musicType = 0;
                    play.musicUrl = n.url;
                    list.add(play);
                }

                // 如果播放列表不为空,则先去重,再插入到列表前面.
                if (getPlayList() != null && getPlayList().size() != 0) {
                    Iterator<PlayModel> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        PlayModel next = iterator.next();
                        // Duplicates are found with contains, which uses PlayModel.equals, so
                        // items already in the play list are not added again.
                        if (playList.contains(next)) {
                            iterator.remove();
                        }
                    }
                    // The day items go in front, and playList is refilled in place so that holders
                    // of the same list object see the change.
                    if (list.size() > 0) {
                        list.addAll(playList);
                        playList.clear();
                        playList.addAll(list);
                    }
                } else {// 否则，将list直接赋值给playList.
                    // The list was empty, so the first day item becomes the one marked as playing.
                    list.get(0).isPlaying = true;
                    playList = list;
                }

                savePlayModelList(playList, false);
                // The flag is set only after notifications were found, so a call that finds none
                // lets a later call try again.
                dayModelInserted = true;
            }
        }
    }

    /**
     * 验证是否允许联网
     *
     * @param context
     * @param showToast 不允许时是否提示
     * @return 是否允许联网
     */
    private boolean isNetworkAllowed(Context context, boolean showToast) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11672, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11672, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean flag = false;
        try {
            //如果用戶不允許在移動网络下播放歌曲，并且当前使用的移动网络，则不允许播放
            if (!NetConfig.getBooleanConfig("mobileNetworkEnable", true)) {
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conMgr.getActiveNetworkInfo();
                if (info != null) {
                    boolean isMobileNet = info.getType() == ConnectivityManager.TYPE_MOBILE;
                    if (isMobileNet) {
                        if (showToast) {
                            // Samsung devices get the WLAN wording, all others the Wi-Fi wording.
                            if (Build.MANUFACTURER.contains("samsung")) {
                                AppUtils.showToast(context, "仅限WLAN联网");
                            } else {
                                AppUtils.showToast(context, "仅限Wi-Fi联网");
                            }
                        }
                        return flag;
                    }
                }
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 播放音乐
     * param model 播放模型
     * param handler 结果回调
     */
    private void loadAndPlay(final PlayModel model, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{model, handler}, this, changeQuickRedirect, false, 11673, new Class[]{PlayModel.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, handler}, this, changeQuickRedirect, false, 11673, new Class[]{PlayModel.class, Handler.class}, Void.TYPE);
            return;
        }
        preparePlay(model, false, 0, handler);
    }

}
