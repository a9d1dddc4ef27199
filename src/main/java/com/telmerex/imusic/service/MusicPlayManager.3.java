package com.telmerex.imusic.service;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.ClickSameSongAndPlayStateNoChangeEvent;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Front end to MusicPlayerServiceManager and CRPlayer. It holds the play list, decides whether a
 * play request is for the song already loaded, and keeps weak lists of listeners and cover views
 * so that registering does not keep them alive.
 */
public class MusicPlayManager {

    // Robust 热修复的方法分发入口
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ContextWrapper advertiseRingService;
    private List<PlayModel> playList; //播放的歌曲的列表
    private boolean playingFlag = false;
    boolean stateFlag;
    PlayNextChangeListener playNextChangeListener;
    private List<WeakReference<IMSimpleDraweeView>> picViews;//图片视图控件列表
    private List<WeakReference<PlayModelChangeListener>> playModelChangeListeners = new ArrayList<>();
    /* ---------------- 播放顺序改变监听器 -------------- */
    public interface PlayModeChangeListener {
        public void playModeChange();
    }
    /* ---------------- 播放状态改变监听器 -------------- */
    public interface PlayStatusChangeListener {
        public void playStatusChange(Status status);
    }
    /* ---------------- 头像改变监听器 -------------- */
    public interface SongerImageChangeListener {
        public void songerImageChange();
    }

    /**
     * Listeners are held weakly, so a registration alone does not keep a listener alive. Its entry
     * stays in the list until it is removed.
     */
    private List<WeakReference<PlayModeChangeListener>> playModeChangeListeners = new ArrayList<WeakReference<PlayModeChangeListener>>();
    private List<WeakReference<PlayStatusChangeListener>> playStatusChangeListeners = new ArrayList<WeakReference<PlayStatusChangeListener>>();
    private List<WeakReference<SongerImageChangeListener>> songerImageChangeListeners = new ArrayList<WeakReference<SongerImageChangeListener>>();

    /**
     * 添加播放顺序改变监听器
     *
     */
    public void addPlayModeChangeListener(PlayModeChangeListener playModeChangeListener) {
        // When a Robust patch is registered for method number 11612, the patch runs instead and
        // the body below is skipped. Each method has its own number and parameter class list, and
        // these must match its signature.
        if(PatchProxy.isSupport(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11612,new Class[]{PlayModeChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11612,new Class[]{PlayModeChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (playModeChangeListeners) {
            boolean exist = false;
            for (WeakReference<PlayModeChangeListener> weakReference : playModeChangeListeners) {
                // Matching is by identity, so an equal but distinct listener is added again.
                // References whose listener was collected are skipped here but stay in the list.
                if (weakReference.get() != null && weakReference.get() == playModeChangeListener) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                playModeChangeListeners.add(new WeakReference<PlayModeChangeListener>(playModeChangeListener));
            }
        }
    }

    /**
     * 添加播放状态改变监听器
     *
     */
    public void addPlayStatusChangeListener(PlayStatusChangeListener playStatusChangeListener) {
        if(PatchProxy.isSupport(new Object[]{playStatusChangeListener},this,changeQuickRedirect,false,11613,new Class[]{PlayStatusChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playStatusChangeListener},this,changeQuickRedirect,false,11613,new Class[]{PlayStatusChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (playStatusChangeListeners) {
            boolean exist = false;
            for (WeakReference<PlayStatusChangeListener> weakReference : playStatusChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == playStatusChangeListener) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                playStatusChangeListeners.add(new WeakReference<PlayStatusChangeListener>(playStatusChangeListener));
            }
        }
    }

    /**
     * 添加图片改变监听器
     *
     */
    public void addSongerImageChangeListener(SongerImageChangeListener songerImageChangeListener) {
        if(PatchProxy.isSupport(new Object[]{songerImageChangeListener},this,changeQuickRedirect,false,11614,new Class[]{SongerImageChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{songerImageChangeListener},this,changeQuickRedirect,false,11614,new Class[]{SongerImageChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (songerImageChangeListeners) {
            boolean exist = false;
            for (WeakReference<SongerImageChangeListener> weakReference : songerImageChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == songerImageChangeListener) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                songerImageChangeListeners.add(new WeakReference<SongerImageChangeListener>(songerImageChangeListener));
            }
        }
    }

    /**
     * 删除歌曲改变监听器
     *
     */
    public void removePlayModelChangeListener(PlayModelChangeListener playModelChangeListener) {
        if(PatchProxy.isSupport(new Object[]{playModelChangeListener},this,changeQuickRedirect,false,11615,new Class[]{PlayModelChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModelChangeListener},this,changeQuickRedirect,false,11615,new Class[]{PlayModelChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (playModelChangeListeners) {
            for (WeakReference<PlayModelChangeListener> weakReference : playModelChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == playModelChangeListener) {
                    // The break right after remove is required. Continuing the for-each over a
                    // list that was just modified would throw ConcurrentModificationException.
                    playModelChangeListeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    /**
     * 删除播放顺序监听器
     *
     */
    public void removePlayModeChangeListener(PlayModeChangeListener playModeChangeListener) {
        if(PatchProxy.isSupport(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11616,new Class[]{PlayModeChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11616,new Class[]{PlayModeChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (playModeChangeListeners) {
            for (WeakReference<PlayModeChangeListener> weakReference : playModeChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == playModeChangeListener) {
                    playModeChangeListeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    /**
     * 删除播放状态监听器
     *
     */
    public void removePlayStatusChangeListener(PlayStatusChangeListener playStatusChangeListener) {
        if(PatchProxy.isSupport(new Object[]{playStatusChangeListener},this,changeQuickRedirect,false,11617,new Class[]{PlayStatusChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playStatusChangeListener},this,changeQuickRedirect,false,11617,new Class[]{PlayStatusChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (playStatusChangeListeners) {
            for (WeakReference<PlayStatusChangeListener> weakReference : playStatusChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == playStatusChangeListener) {
                    playStatusChangeListeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    /**
     * 删除图片监听器
     *
     */
    public void removeSongerImageChangeListener(SongerImageChangeListener songerImageChangeListener) {
        if(PatchProxy.isSupport(new Object[]{songerImageChangeListener},this,changeQuickRedirect,false,11618,new Class[]{SongerImageChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{songerImageChangeListener},this,changeQuickRedirect,false,11618,new Class[]{SongerImageChangeListener.class},Void.TYPE);
            return;
        }
        synchronized (songerImageChangeListeners) {
            for (WeakReference<SongerImageChangeListener> weakReference : songerImageChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == songerImageChangeListener) {
                    songerImageChangeListeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    /**
     * 获取播放状态
     *
     */
    public Status getPlayStatus() {
        // Status is read from MusicPlayerServiceManager on every call; nothing is cached here.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,11619,new Class[]{},Status.class)){
            return (Status) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,11619,new Class[]{},Status.class);
        }
        return MusicPlayerServiceManager.getPlayerStatus();
    }

    /**
     * 添加图片视图控件
     *
     */
    public void addPicImageView(IMSimpleDraweeView imageView) {
        if(PatchProxy.isSupport(new Object[]{imageView},this,changeQuickRedirect,false,11620,new Class[]{IMSimpleDraweeView.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{imageView},this,changeQuickRedirect,false,11620,new Class[]{IMSimpleDraweeView.class},Void.TYPE);
            return;
        }
        if (picViews == null) {
            picViews = new ArrayList<>();
        }
        boolean exist = false;
        for (WeakReference<IMSimpleDraweeView> weakReference : picViews) {
            // Unlike the listener lists, views are matched with equals rather than identity.
            if (weakReference.get() != null && weakReference.get().equals(imageView)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            WeakReference<IMSimpleDraweeView> weakReference = new WeakReference<>(imageView);
            picViews.add(weakReference);
            // Removing before posting keeps at most one refreshPicTask pending, however many views
            // are added in a row.
            getPlayHandler2().removeCallbacks(refreshPicTask);
            getPlayHandler2().post(refreshPicTask);
        }
    }

    /**
     * 删除所有的图片视图控件
     *
     */
    public void removeAllPicImageView() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,11621,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,11621,new Class[]{},Void.TYPE);
            return;
        }
        // Null means no view was ever added, so there is nothing to clear.
        if (picViews != null) {
            synchronized (picViews) {
                picViews.clear();
            }
        }
    }

    /**
     * 删除图片视图控件
     *
     */
    public void removePicImageView(IMSimpleDraweeView imageView) {
        if(PatchProxy.isSupport(new Object[]{imageView},this,changeQuickRedirect,false,11622,new Class[]{IMSimpleDraweeView.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{imageView},this,changeQuickRedirect,false,11622,new Class[]{IMSimpleDraweeView.class},Void.TYPE);
            return;
        }
        if (picViews != null) {
            synchronized (picViews) {
                for (WeakReference<IMSimpleDraweeView> weakReference : picViews) {
                    if (weakReference.get() != null && weakReference.get().equals(imageView)) {
                        picViews.remove(weakReference);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 是否正在播放
     *
     */
    public boolean isPlaying() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,11623,new Class[]{},Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,11623,new Class[]{},Boolean.TYPE)).booleanValue();
        }
        // Only started counts as playing; preparing and paused both return false.
        if (MusicPlayerServiceManager.getPlayerStatus() == Status.started) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 停止播放
     *
     */
    public void stopPlayMusic(boolean isUnbindService) {
        // The boolean reaches the patch as a Byte of 1 or 0, while the declared parameter class
        // stays Boolean.TYPE. Keep both in step with the method signature if it changes.
        if(PatchProxy.isSupport(new Object[]{new Byte(isUnbindService?(byte)1:(byte)0)},this,changeQuickRedirect,false,11624,new Class[]{Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isUnbindService?(byte)1:(byte)0)},this,changeQuickRedirect,false,11624,new Class[]{Boolean.TYPE},Void.TYPE);
            return;
        }
        MusicPlayerServiceManager.stop();
        CRPlayer.getInstance().releaseFromPlayer();
        playingFlag = false;
        //需要时解绑播放服务并注销广播接收器
        if (isUnbindService) {
            if (advertiseRingService != null) {
                MusicPlayerServiceManager.unbindService(advertiseRingService);
                advertiseRingService = null;
                // The receiver is unregistered only together with the unbind, after
                // advertiseRingService has been nulled. A second stopPlayMusic(true) therefore
                // skips both and cannot unregister twice, which Android rejects with
                // IllegalArgumentException.
                if (context != null && commandReceiver != null) {
                    context.unregisterReceiver(commandReceiver);
                }
            }
        }
    }

    /**
     * 暂停播放
     *
     */
    public void pause() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11625,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11625,new Class[0],Void.TYPE);
            return;
        }
        // Pause requests are ignored while a call is in progress, and rePlay below follows the
        // same rule.
        if (!isPhoneCalling()) {
            MusicPlayerServiceManager.pause();
        }
    }

    /**
     * 恢复播放
     *
     */
    public void rePlay() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11626,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11626,new Class[0],Void.TYPE);
            return;
        }
        if (!isPhoneCalling()) {
            try {
                // A failure releasing CRPlayer is only printed and does not block resuming the
                // music player.
                CRPlayer.getInstance().releaseFromPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MusicPlayerServiceManager.rePlay();
        }
    }

    /**
     * 播放
     * @param pos
     */
    public void play(int pos) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pos)},this,changeQuickRedirect,false,11627,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)},this,changeQuickRedirect,false,11627,new Class[]{Integer.TYPE},Void.TYPE);
            return;
        }
        // Valid positions are 0 to size minus 1. For a list of 3, pos 3 or -1 returns without
        // changing any flag.
        if (playList == null || playList.size() <= 0 || playList.size() <= pos || pos < 0) {
            return;
        }
        int length = playList.size();
        // Exactly one entry, the one at pos, ends up with isPlaying set; all others are cleared.
        for (int i = 0; i < length; i++) {
            PlayModel playModel = playList.get(i);
            if(i == pos){
                playModel.isPlaying = true;
            }else{
                playModel.isPlaying = false;
            }
        }
        play(playList.get(pos));
    }

    /**
     * 播放歌曲
     */
    public void play(PlayModel playModel) {
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11628,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11628,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        boolean flagSame = false;
        //判断是否为同一首歌，不是同一首歌的话停止上一首的继续播放
        if (playModel != null && getPlayModel() != null) {
            boolean flagResId = false;//当判断到是同一首歌，再跟着顺序是否一样

            // Two models with positive, equal ids count as the same song whatever their other
            // fields. If either id is not positive, or the ids differ, the field comparison below
            // decides.
            if (playModel.id > 0 && getPlayModel().id > 0) {
                flagResId = playModel.id == getPlayModel().id;
            }
            if (!flagResId) {
                if (playModel.musicType == 0) {
                    flagResId = playModel.resID == getPlayModel().resID
                            && playModel.type == getPlayModel().type
                            && TextUtils.equals(playModel.songerName, getPlayModel().songerName)
                            && TextUtils.equals(playModel.musicName, getPlayModel().musicName);
                    // For type 85 the URL alone decides, replacing the resID, type, singer and
                    // name result just computed.
                    if (playModel.type == 85) {
                        flagResId = TextUtils.equals(playModel.musicUrl,getPlayModel().musicUrl);
                    }
                } else if (playModel.musicType == 1) {
                    flagResId = playModel.musicUrl != null && playModel.musicUrl.equals(getPlayModel().musicUrl);
                }

                // Beyond the content match, musicType, isAddByNextPlay and addTime must all agree.
                // The same track added to the list twice with different addTime values is
                // therefore treated as a different song and restarts.
                flagSame = flagResId
                        && playModel.musicType == getPlayModel().musicType
                        && playModel.isAddByNextPlay == getPlayModel().isAddByNextPlay
                        && playModel.addTime == getPlayModel().addTime;
            } else {
                // id 相同即视为同一首歌
                flagSame = true;
            }
        } else {
            flagSame = false;
        }
        // A matching song that is started, preparing or paused is not restarted. A paused one
        // resumes, and the other two only post an event. Any other status falls through to a full
        // restart below.
        if (flagSame && (getPlayStatus() == Status.started || getPlayStatus() == Status.preparing
                || getPlayStatus() == Status.paused)) {

            if (getPlayStatus() == Status.paused) {
                rePlay();
            } else {
                try {
                    EventBus.getDefault().post(new ClickSameSongAndPlayStateNoChangeEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getPlayModel() != null) {
                if (getPlayModel().type == 83 || getPlayModel().type == 85
                        || getPlayModel().type == 5 || getPlayModel().type == 82
                        || getPlayModel().tag == 84) {
                    ListenHistoryService.getInstance(context).syncAddListenHistory(getPlayModel(),null);
                }
            }

            return;
        }
        // Any pending next-play listener is dropped whenever a different song starts or a null
        // model is passed.
        if (playNextChangeListener != null) {
            playNextChangeListener = null;
        }
        // Passing false keeps the service bound and the receiver registered; only playback stops.
        stopPlayMusic(false);

        // A null model still stops the current song before the warning toast, so playback ends
        // either way.
        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            playModel.isSendPlaySuccessMsg = false;
            // During a phone call nothing new starts, though the previous song has already been
            // stopped above.
            if (!isPhoneCalling()) {
                try {

                    // Scheduled 550 ms ahead rather than run at once, so it cannot run before the
                    // new model is set below.
                    getPlayHandler2().postDelayed(resetLastPlayerTask, 550);

                    setPlayModel(playModel);

                    loadAndPlay(playModel, getPlayHandler2());
                    if (getPlayModel() != null) {
                        if (getPlayModel().type == 83 || getPlayModel().type == 85
                                || getPlayModel().type == 5 || getPlayModel().type == 82
                                || getPlayModel().tag == 84) {
                            ListenHistoryService.getInstance(context).syncAddListenHistory(getPlayModel(),null);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 播放高品质歌曲
     *
     * @param playModel
     */
    public void playSQ(PlayModel playModel) {
        // Unlike play(PlayModel), this always stops first, with no same-song check and no listen
        // history. playSurpass and playStandard differ from it only in the third preparePlay
        // argument.
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11629,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11629,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        stopPlayMusic(false);
        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            if (!isPhoneCalling()) {
                setPlayModel(playModel);
                preparePlay(playModel, true, 2, getPlayHandler2());
            }
        }
    }

    /**
     * 播放超品
     *
     * @param playModel
     */
    public void playSurpass(PlayModel playModel) {
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11630,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11630,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        stopPlayMusic(false);
        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            if (!isPhoneCalling()) {
                setPlayModel(playModel);
                preparePlay(playModel, true, 5, getPlayHandler2());
            }
        }
    }

    /**
     * 播放标品
     *
     * @param playModel
     */
    public void playStandard(PlayModel playModel) {
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11631,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11631,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        stopPlayMusic(false);
        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            if (!isPhoneCalling()) {
                setPlayModel(playModel);
                preparePlay(playModel, true, 0, getPlayHandler2());
            }
        }
    }


    public void playSoundRadio(PlayModel playModel) {

        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11632,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11632,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        stopPlayMusic(false);

        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            if (!isPhoneCalling()) {
                try {

                    // Unlike play(PlayModel), the reset task is posted at once. Playback starts by
                    // sending message 0 to the handler instead of through loadAndPlay.
                    getPlayHandler2().post(resetLastPlayerTask);
                    setPlayModel(playModel);
                    getPlayHandler2().sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 播放私人FM歌曲
     *
     * @param playModel
     */
    public void playPrivateFm(PlayModel playModel) {
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11633,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11633,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        stopPlayMusic(false);
        // The last player is recorded before the null check, so it is set even when the next song
        // is chosen instead.
        AppUtils.setLastPlayer(context, 110);
        if (playModel == null) {
            // A null model skips to the next song rather than showing a warning.
            playNext(false);
        } else {
            if (!isPhoneCalling()) {
                try {
                    // This posts resetPlayerTask, delayed 200 ms, not the resetLastPlayerTask used
                    // by play(PlayModel).
                    getPlayHandler2().postDelayed(resetPlayerTask, 200);
                    setPlayModel(playModel);
                    loadAndPlay(playModel, getPlayHandler2());
                    // Unlike play(PlayModel), listen history is synced for every private FM song,
                    // whatever its type or tag.
                    ListenHistoryService.getInstance(context).syncAddListenHistory(playModel,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void playPrivateFm(List<PlayModel> silentPlayModels) {
        if(PatchProxy.isSupport(new Object[]{silentPlayModels},this,changeQuickRedirect,false,11634,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{silentPlayModels},this,changeQuickRedirect,false,11634,new Class[]{List.class},Void.TYPE);
            return;
        }
        if(silentPlayModels == null || silentPlayModels.size() <= 0){
            return;
        }
        updatePlayListResIdAndType(0,0);
        // The cast requires an ArrayList. Any other List implementation throws ClassCastException
        // here, after resID and type were already reset above.
        savePlayModelList((ArrayList<PlayModel>) silentPlayModels);
        refreshPlayList();

        // The first model flagged isPlaying starts. With none flagged, the first in the list does,
        // which the guard above guarantees exists.
        boolean isHavePlaying = false;
        for(PlayModel playModel:silentPlayModels){
            if(playModel.isPlaying){
                isHavePlaying = true;
                playPrivateFm(playModel);
                break;
            }
        }
        if(!isHavePlaying){
            playPrivateFm(silentPlayModels.get(0));
        }
    }

    /**
     * Listeners of this type are held weakly in playModelChangeListeners and removed by identity.
     */
    public interface PlayModelChangeListener {
        public void playModelChange(PlayModel playModel);
    }

}
