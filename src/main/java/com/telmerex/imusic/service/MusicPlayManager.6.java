package com.telmerex.imusic.service;
import android.content.Context;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.privatefm.PrivateFmManager;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.iting.musiclib.cmd.cmd_getgedan_detail;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Flag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<PlayModel> playList;
    boolean statusFlag;
    PlayNextChangeListener playNextChangeListener;

    private Context activityContext = null;

    public int playOperateSource = 4;

    private String cachedString = null;


    public void playNext(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11649, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11649, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Does nothing during a phone call, so playback is not restarted over the call.
            if (isPhoneCalling()) {
                return;
            }
            if (isPlaying()) {
                MusicPlayerServiceManager.stop();
            }
            // The listener is used once, then cleared, so the following call goes back to the
            // normal next-track logic.
            if (this.playNextChangeListener != null) {
                playNextChangeListener.playNextChange();
                this.playNextChangeListener = null;
            } else {
                final int lastPlayer = AppUtils.getLastPlayer(context);
                if (lastPlayer == 100) {
                    play(getNextPlayInfo(true, isSuccess));
                } else if (lastPlayer == 110) {
                    PlayModel nextPlayModel = getNextPlayInfo(true, isSuccess);
                    // A new private FM batch is requested when there is no next song, the list is
                    // empty, the next song is the first entry (the list has wrapped around), or
                    // the next song is not in the list.
                    if (nextPlayModel == null || playList == null || playList.size() <= 0 || nextPlayModel.equals(playList.get(0)) || !playList.contains(nextPlayModel)) {
                        PrivateFmManager.getInstance().getPrivateFmSongs(context, "privatefm_5", "200", 1, 1, getPrivateFmHandler());
                    } else {
                        playPrivateFm(nextPlayModel);
                    }

                } else {
                    // Only -1 and -2 trigger a page load here; 0 and 1 continue on the current
                    // list.
                    int isEnd = isNextOrPrePageRadio(true, isSuccess);
                    if (isEnd == -1 || isEnd == -2) {
                        getOtherpage(true, isEnd);
                    } else {
                        play(getNextPlayInfo(true, isSuccess));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void playPre(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11650, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11650, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike playNext, this stops unconditionally and does not check for a phone call.
        MusicPlayerServiceManager.stop();
        play(getNextPlayInfo(false, isSuccess));
    }

    public int getCurrentPostion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Integer.TYPE)).intValue();
        }
        try {
            if (currentModel != null && currentModel.flag != null) {
                if (currentModel.needListenPriceCheck()) {
                    int time = Integer.parseInt(NetConfig.getStringConfig("listen_time", "10"));
                    // Besides returning the position, this polls the listen limit. Example: 12500
                    // ms gives 12 seconds, which meets the default limit of 10 and posts the price
                    // check. Removing the task first keeps repeated polling from queuing
                    // duplicates.
                    if (MusicPlayerServiceManager.getCurrentPostion() / 1000 >= time) {
                        getPlayHandler2().removeCallbacks(listenPriceCheckTask);
                        getPlayHandler2().post(listenPriceCheckTask);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is still returned when the check fails or listen_time cannot be parsed.
        return MusicPlayerServiceManager.getCurrentPostion();
    }

    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11652, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11652, new Class[0], Integer.TYPE)).intValue();
        }
        return MusicPlayerServiceManager.getDuration();
    }

    public int getBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11653, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11653, new Class[0], Integer.TYPE)).intValue();
        }
        return MusicPlayerServiceManager.getBuffer();
    }

    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 11654, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 11654, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (currentModel != null && currentModel.flag != null) {
                if (currentModel.needListenPriceCheck()) {
                    int time = Integer.parseInt(NetConfig.getStringConfig("listen_time", "10"));
                    // A seek at or past the limit is not performed; the price check is posted
                    // instead. Integer division truncates, so 9999 ms counts as 9 seconds and
                    // still seeks when the limit is 10.
                    if (msec / 1000 >= time) {
                        getPlayHandler2().removeCallbacks(listenPriceCheckTask);
                        getPlayHandler2().post(listenPriceCheckTask);
                        return;
                    }
                }
            }
            MusicPlayerServiceManager.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*表示是否是歌单的最后一页*/
    public static boolean isPlayListLastPage = false;

    /** 获取播放列表 */
    public List<PlayModel> getPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], List.class);
        }
        // Loaded lazily, with non-radio rows only, in ascending id order. The cached list is kept
        // until refreshPlayList or a save replaces it.
        if (playList == null) {
            playList = new DefaultDAO(context).queryToModel(PlayModel.class,
                    true, "isRadio=0", null, "id asc");
        }
        return playList;
    }

    /**
     * 重新刷新当前播放列表
     */
    public void refreshPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11656, new Class[0], Void.TYPE);
            return;
        }
        playList = new DefaultDAO(context).queryToModel(PlayModel.class,
                true, "isRadio=0", null, "id asc");
    }

    private PlayModel currentModel;

    /** 保存列表 */
    public void savePlayModelList(final ArrayList<PlayModel> models) {
        if (PatchProxy.isSupport(new Object[]{models}, this, changeQuickRedirect, false, 11657, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false, 11657, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // Null or empty input is ignored, and the current list is kept.
        if (models == null || models.isEmpty()) {
            return;
        }
        // The clone is shallow. Later adds or removes on the caller's list do not change playList,
        // but the PlayModel objects are shared.
        playList = (List<PlayModel>) models.clone();
        if (context != null) {
            // The table is rewritten on the calling thread. Delete is called with no selection,
            // then the new rows are inserted.
            synchronized (models) {
                DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
                dao.delete(PlayModel.class, null, null);
                dao.insertList(models);
            }
        }
    }

    /**
     * 保存列表
     *
     * @param models
     * @param isSaveToDb
     */
    public void savePlayModelList(final List<PlayModel> models, boolean isSaveToDb) {
        if (PatchProxy.isSupport(new Object[]{models, new Byte(isSaveToDb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11658, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models, new Byte(isSaveToDb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11658, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (models == null || models.isEmpty()) {
            return;
        }
        if (playList == null) {
            playList = new ArrayList<PlayModel>();
        }
        final int lastPlayer = AppUtils.getLastPlayer(context);
        // The radio play mode is recovered before the list is replaced, and only when the last
        // player is not 130, 111 or 122 and the current model is not a sound radio item.
        if (lastPlayer != 130 && lastPlayer != 111 && lastPlayer != 122 && getPlayModel() != null && !getPlayModel().isSoundRaido()) {
            recoverPlayModeFromRadio();
        }
        // The caller's list is stored as is, without a copy.
        playList = models;
        // With no current model, the first entry marked isPlaying becomes current.
        if (getPlayModel() == null) {
            for (PlayModel model : playList) {
                if (model.isPlaying) {
                    setPlayModel(model);
                    break;
                }
            }
        }
        // Lists whose first entry is a schedule item are kept in memory only.
        if (playList != null && playList.size() > 0 && !playList.get(0).isSchedule() && context != null) {
            // The lock is held only while the thread is started. The write runs later and reads
            // the playList field at that time, so it stores whichever list is current then.
            synchronized (models) {
                new Thread() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11563, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11563, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            DefaultDAO dao = new DefaultDAO(context);
                            dao.delete(PlayModel.class, null, null);
                            dao.insertList(playList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /** 清除播放列表 */
    public void clearPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11659, new Class[0], Void.TYPE);
            return;
        }
        // Only the database is cleared; the in-memory playList is left as it is.
        new DefaultDAO(context).delete(PlayModel.class, null, null);
    }

    public List<PlayModel> getRadioList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], List.class);
        }
        List<PlayModel> mRadioList = new DefaultDAO(context).queryToModel(
                PlayModel.class, true, "isRadio<>0", null, "id asc");
        return mRadioList;
    }

    public void setPlayMode(int playMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playMode)}, this, changeQuickRedirect, false, 11661, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playMode)}, this, changeQuickRedirect, false, 11661, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // commit() writes synchronously, so listeners notified next already read the new mode from
        // getPlayMode.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putInt("PLAY_MODE", playMode).commit();
        notifyPlayModeChange();
    }

    public int getPlayMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], Integer.TYPE)).intValue();
        }
        // Defaults to 0. Mode 1 is treated as shuffle by isNextOrPrePageRadio.
        int playMode = context.getSharedPreferences(context.getPackageName(), 0).getInt("PLAY_MODE", 0);
        return playMode;
    }

    public void setPlayOperateSource(int pos) {
        this.playOperateSource = pos;
    }

    public PlayModel getCurrentPlayInfo(boolean isRadio) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11663, new Class[]{Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11663, new Class[]{Boolean.TYPE}, PlayModel.class);
        }
        try {
            DefaultDAO dao = new DefaultDAO(context);
            String reSql = null;
            if (isRadio) {
                // Returns the first row flagged isPlaying for the requested kind, or null when
                // there is none or the query fails.
                reSql = "isPlaying<>0 and isRadio<>0";
            } else {
                reSql = "isPlaying<>0 and isRadio=0";
            }
            List<PlayModel> mList = dao.queryToModel(PlayModel.class, true, reSql,
                    null, null);
            if (mList != null && mList.size() > 0) {
                return mList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTopActivityContext(Context topActivityContext) {
        this.activityContext = topActivityContext;
    }

    public void getPlayListNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11665, new Class[0], Void.TYPE);
            return;
        }
        // The page counter is persisted and advanced before the request, so the first call asks
        // for page 1. The counter stays advanced even when the request fails.
        int page = SharedPreferencesUtil.getIntConfig(context, "imusic", "playlistsong_page", 0);
        page += 1;
        SharedPreferencesUtil.setConfig(context, "imusic", "playlistsong_page", Integer.valueOf(page));
        final ArrayList<PlayModel> models = new ArrayList<PlayModel>();
        // Beyond page 1, the songs already loaded are kept ahead of the new page. Their playing
        // flags are cleared so that only the first new song is marked as playing.
        if (page > 1) {
            List<PlayModel> lists = getPlayList();
            if (lists != null && lists.size() > 0) {
                // 为了下一首能准确定位
                for (PlayModel model : lists) {
                    if (model.isPlaying) {
                        model.isPlaying = false;
                    }
                }
                models.addAll(lists);
            }
        }
        cmd_getgedan_detail cmd = new cmd_getgedan_detail();
        cmd.request.resid = getCurrentPlayListResId();
        cmd.request.page = page;
        // Pages are requested 30 songs at a time.
        cmd.request.size = 30;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 11564, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 11564, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    cmd_getgedan_detail obj = (cmd_getgedan_detail) resultObj;
                    List<MySong> songList = obj.response.songs;
                    if (songList != null && songList.size() > 0) {
                        boolean isFirst = true;
                        for (MySong song : songList) {
                            PlayModel playModel = new PlayModel();
                            playModel.resID = song.song_id;
                            playModel.musicName = song.song_name;
                            playModel.songerName = song.singer_name;
                            playModel.musicType = 0;
                            playModel.parentPath = obj.response.parentPath;
                            Flag flag = new Flag();
                            flag.hqFlag = song.hq_tag;                  //高品
                            flag.mvFlag = song.mv_tag;                    //MV
                            flag.sqFlag = song.sq_tag;                    //SQ //是否有SQ
                            flag.surpassFlag = song.surpass_tag;
                            playModel.type = 5;
                            String flagStr = flag.toJSON(null).toString();
                            playModel.flag = flagStr;
                            playModel.size = 0L;
                            SongManager.updatePlayModelUrlAndQuality(MusicPlayManager.this.context, playModel, song.m_qqlist);
                            // Only the first song of the new page is marked as playing, which
                            // makes playback start there.
                            if (isFirst) {
                                playModel.isPlaying = true;
                                isFirst = false;
                            }
                            models.add(playModel);
                        }
                        /**播放新的一页*/
                        play(models);
                    } else {
                        // An empty page marks the end of the song list and replays what has
                        // already been collected.
                        isPlayListLastPage = true;/**标记歌单最后一页*/
                        play(models);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object resultObj, String etag,
                                     String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{resultObj, etag, errorMessage}, this, changeQuickRedirect, false, 11565, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj, etag, errorMessage}, this, changeQuickRedirect, false, 11565, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.networkError(resultObj, etag, errorMessage);
                // On error the collected list is played. For page 1 that list is empty.
                play(models);
            }

        });
    }

    /**
     * Returns -1 or -2 when the next track runs off the end of the current page, 1 when the
     * previous track runs off the start, and 0 when playback can stay on this page. When isSuccess
     * is true the radio list is checked and play mode is forced to 0; otherwise the stored play
     * list and mode are used.
     */
    public int isNextOrPrePageRadio(boolean next, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(next ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(next ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            int playMode = isSuccess ? 0 : getPlayMode();
            PlayModel playModel = getPlayModel();
            List<PlayModel> models = isSuccess ? getRadioList() : getPlayList();
            // 随机播放时不判断翻页
            if (playMode == 1 && models != null && models.size() > 0) {
            } else if (playModel != null) {
                int index = -1;
                int size = models.size();
                for (int i = 0; i < size; i++) {
                    PlayModel m = models.get(i);
                    if (playModel.equals(m)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    int nextIndex = next ? (index + 1) : (index - 1);
                    // Page jumps are considered only when the last player is 130; for any other
                    // player, or while the next index is still inside the page, the method falls
                    // through to 0. Example with 30 songs: index 27 gives nextIndex 28, which is
                    // below 29, so the result is 0.
                    if ((nextIndex < models.size() - 1 && nextIndex >= 0) || AppUtils.getLastPlayer(context) != 130) {
                    } else {
                        // 这种情况就是把当前列表播放完了， 要向前一页或者下一页跳了
                        if (next && nextIndex >= models.size() - 1) {
                            // 下一首
                            return index == models.size() - 2 ? -2 : -1;
                        } else if (!next && nextIndex < 0) {
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
