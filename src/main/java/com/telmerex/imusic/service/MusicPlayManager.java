package com.telmerex.imusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.remotecontrolclient.RemoteControlHelper;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerService;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.CmdResPlayNotify;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicPlayManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static MusicPlayManager instance;
    private Context context;
    private Context activityContext = null;
    /**
     * The default 4 equals OPERATE_FROM_ITEM.
     */
    public int playOperateSource = 4;
    private Handler playHandler;

    /**
     * Play mode values: 0 list, 1 random, 2 single.
     */
    public static final int PLAY_MODE_LIST = 0;
    public static final int PLAY_MODE_RANDOM = 1;
    public static final int PLAY_MODE_SINGLE = 2;

    // 零散的播放来源
    public static final int OPERATE_FROM_ALLBTN = 3;
    public static final int OPERATE_FROM_ITEM = 4;

    public static boolean XIMALAYA_INIT_XMPLAYER = false;
    public static boolean XIMALAYA_INIT_SDK = false;
    private ContextWrapper advertiseRingService;
    public boolean isPlayAdvertiseRing = false;

    private List<WeakReference<IMSimpleDraweeView>> picViews;

    /**
     * Listeners are held weakly so registering does not keep them alive; any entry may return null
     * from get().
     */
    private List<WeakReference<PlayModelChangeListener>> playModelChangeListeners = new ArrayList<WeakReference<PlayModelChangeListener>>();
    private List<WeakReference<PlayModeChangeListener>> playModeChangeListeners = new ArrayList<WeakReference<PlayModeChangeListener>>();
    private List<WeakReference<PlayStatusChangeListener>> playStatusChangeListeners = new ArrayList<WeakReference<PlayStatusChangeListener>>();
    private List<WeakReference<SongerImageChangeListener>> songerImageChangeListeners = new ArrayList<WeakReference<SongerImageChangeListener>>();

    public static final String MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";
    public static final String MUSIC_SERVICE_COMMAND_PAUSE = "com.android.music.musicservicecommand.pause";
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (MUSIC_SERVICE_COMMAND.equals(intent.getAction())) {
                System.out.println("===>>>musicservicecommand：pause");
                if ("pause".equals(intent.getStringExtra("command"))) {
                    try {
                        if (getPlayStatus() == Status.started) {
                            // pendingPlay is set only when this receiver actually paused a running
                            // track, so a later resume never starts music the user had paused.
                            pendingPlay = true;
                            pause();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } else if (MUSIC_SERVICE_COMMAND_PAUSE.equals(intent.getAction())) {
                try {
                    if (getPlayStatus() == Status.started) {
                        pendingPlay = true;
                        pause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("android.intent.action.EVENT_REMINDER_FIRED".equals(intent.getAction())) {
                System.out.println("===>>>EVENT_REMINDER_FIRED：pause");
                try {
                    if (getPlayStatus() == Status.started) {
                        pendingPlay = true;
                        pause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("yulong.alert.start".equals(intent.getAction())) {
                try {
                    if (getPlayStatus() == Status.started) {
                        pendingPlay = true;
                        pause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("yulong.alert.finish".equals(intent.getAction())) {
                try {
                    // Resume only if still paused and a receiver pause is pending; the flag is
                    // cleared so a second finish broadcast does nothing.
                    if (getPlayStatus() == Status.paused && pendingPlay) {
                        rePlay();
                        pendingPlay = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Set by the pause branches of commandReceiver and read by its alert finish branch; false by
     * default.
     */
    boolean pendingPlay;
    private Handler messageHandler;

    Runnable refreshPlayListTask = new Runnable() {
        public void run() {
            refreshPlayList();
        }
    };

    private Runnable resetLastPlayerTask = new Runnable() {
        public void run() {

            try {
                // The singer image and notification picture are reset only once picViews exists.
                if (picViews != null) {
                    resetSingerImage();
                    setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                }
                int lastPlayer = AppUtils.getLastPlayer(context);
                // The last player values 12, 130, 111 and 122 are kept as they are; any other
                // value is replaced with 100.
                if (lastPlayer != 12
                        && lastPlayer != 130
                        && lastPlayer != 111
                        && lastPlayer != 122)
                    AppUtils.setLastPlayer(context, 100);
                try {
                    if (XIMALAYA_INIT_XMPLAYER) {
                        XIMALAYA_INIT_XMPLAYER = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private Runnable resetPlayerTask = new Runnable() {
        public void run() {

            try {
                if (picViews != null) {
                    resetSingerImage();
                    setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                }
                // Unlike resetLastPlayerTask, this always overwrites the last player with 110.
                AppUtils.setLastPlayer(context, 110);
                try {
                    if (XIMALAYA_INIT_XMPLAYER) {
                        XIMALAYA_INIT_XMPLAYER = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private boolean dayModelInserted = false;
    private boolean playListInited = false;
    private boolean playListLoading = false;
    private boolean nextPageLoading = false;
    private boolean prePageLoading = false;
    private long playListResId = 0;
    private int playListLoadCount = 0;
    Runnable refreshPicTask = new Runnable() {
        public void run() {
            // The model is read when the task runs, not when it is posted.
            refreshPic(getPlayModel());
        }
    };
    private int playListPageIndex = 0;
    private Handler picHandler;

    private String currentPath = null;
    public String playType = "click";

    private final HeadsetUtil.IHeadsetState headsetStateListener = new HeadsetUtil.IHeadsetState() {
        @Override
        public void headsetPlug(String headsetType, boolean pause) {
            // Resume on plug only when paused and the service's headphone flag is on; clearing the
            // flag stops a later plug from resuming again.
            if (getPlayStatus() == Status.paused && MusicPlayerService.getInstance().getHeadphoneIsOn()) {// 手机播放暂停状态
                rePlay();
                MusicPlayerService.getInstance().setHeadphoneIsOn(false);
            }
        }

        @Override
        public void headsetPull(String headsetType, boolean pause) {
            // When this setting is on, unplugging pauses. Otherwise a paused track is resumed
            // after the delay.
            if (SettingManager.getInstance().getOutPaseCheck(context)) {

                if (getPlayStatus() == Status.started) {
                    pause();
                }
            } else {
                // 延迟200毫秒后恢复暂停中的播放
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The status is read when the message runs, not when the headset was
                        // pulled.
                        if (getPlayStatus() == Status.paused) {
                            rePlay();
                        }
                        super.handleMessage(msg);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }
    };

    private final HeadsetUtil.IHeadsetMediaButton mediaButtonListener = new HeadsetUtil.IHeadsetMediaButton() {
        @Override
        public void mediaButtonClick(KeyEvent event) {
            try {
                // Only key release is handled, so one press does not act twice through its down
                // and up events.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Status status = MusicPlayerServiceManager.getPlayerStatus();
                    int keyCode = event.getKeyCode();
                    // With the line control setting off, every media key is ignored.
                    if (SettingManager.getInstance().getLinecontroCheck(context)) {
                        PlayModel currentModel = getPlayModel();
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                // Next and previous pass the same "preOrNext" key and 1000 to
                                // EventHelper.isRubbish, and are skipped when it returns true.
                                if (!EventHelper.isRubbish(context, "preOrNext", 1000)) {
                                    playNext(false);
                                }
                                break;
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (status == Status.started) {
                                    pause();
                                } else if (status == Status.paused) {
                                    rePlay();
                                } else if (!Arrays.asList(new Status[]{Status.started, Status.preparing, Status.prepared}).contains(status)) {
                                    if (currentModel != null) {
                                        play(currentModel);
                                    }
                                    RemoteControlHelper.setRemoteControlClientState(RemoteControlClient.PLAYSTATE_PLAYING);
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:

                                if (status == Status.paused) {
                                    rePlay();
                                } else if (!Arrays.asList(new Status[]{Status.started, Status.preparing, Status.prepared}).contains(status)) {
                                    if (currentModel != null) {
                                        play(currentModel);
                                    }
                                }

                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                                // The pause key calls pause() whatever the current status is.
                                pause();
                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                                if (!EventHelper.isRubbish(context, "preOrNext", 1000)) {
                                    playPre(false);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void mediaButtonDoubleClick(KeyEvent event) {
            try {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Status status = MusicPlayerServiceManager.getPlayerStatus();
                    int keyCode = event.getKeyCode();
                    if (SettingManager.getInstance().getLinecontroCheck(context)) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // A double click skips to the next track only while playing.
                                if (status == Status.started) {
                                    playNext(false);
                                }
                                break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private int picRetryCount = 0;
    private int picMaxRetryCount = 3;
    private int picLoadCount = 0;

    private boolean picRefreshing = false;
    private String currentTag = null;

    Runnable listenPriceCheckTask = new Runnable() {

        @Override
        public void run() {
            // Playback is stopped whenever the current model needs a listen price check. The
            // purchase flow opens only if an activity context has been set.
            if (currentModel != null && currentModel.needListenPriceCheck()) {

                if (isPlaying()) {
                    stopPlayMusic(true);
                }

                if (MusicPlayManager.this.activityContext != null) {
                    ServiceManager.getInstance().purchaseListenResource(activityContext, currentModel, 5, 1, false, null);
                }
            }
        }
    };

    private boolean maskVisibility = true;

    private PlayModel currentModel;
    private List<PlayModel> playList;

    PlayNextChangeListener playNextChangeListener;

    public MusicPlayManager() {
    }

    String defaultPlayType = "default";

    public interface PlayModelChangeListener {
        public void playModelChange(PlayModel currentModel);
    }

    public interface SongerImageChangeListener {
        public void songerImageChange();
    }

    public interface PlayModeChangeListener {
        public void playModeChange();
    }

    public interface PlayStatusChangeListener {
        public void playStatusChange(Status status);
    }

    public interface PlayNextChangeListener {
        public void playNextChange();
    }

    Runnable playCountTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Only musicType 0 is counted; for a null model or any other type the task ends
                // without rescheduling.
                if (currentModel != null && currentModel.musicType == 0) {
                    // 上报过不需要再上报
                    if (isPlayAdvertiseRing || !isPlaying() || currentModel.isSendPlaySuccessMsg) {
                        // While an advertise ring plays, playback is not running, or the report is
                        // already sent, the task only re-polls every 5 s.
                        messageHandler.postDelayed(playCountTask, 5 * 1000);
                        return;
                    } else {
                        int playedTime = getCurrentPostion();
                        int durationTime = getDuration();
                        // 如果当前时间和总时长相差1秒以内,就发送成功上报命令 去除当前时间为0的情况
                        if ((currentModel.finishTime <= 0 && playedTime > 0 && (durationTime - playedTime) <= 1 * 1000 && (durationTime - playedTime) >= 0) ||
                                (currentModel.finishTime > 0 && playedTime >= currentModel.finishTime * 1000)) {// 如果设置了完成时间，就在到达完成时间时发通知

                            // Success is reported when playback is within one second of the end,
                            // or at finishTime when one is set. Example: with duration 240000 ms
                            // and position 239200 ms the gap is 800 ms, so it reports. With
                            // finishTime 30, it reports once the position reaches 30000 ms. The
                            // flag is set before sending, so later runs skip this model even if
                            // the request fails.
                            currentModel.isSendPlaySuccessMsg = true;
                            CmdResPlayNotify cmd = new CmdResPlayNotify();
                            cmd.request.parentPath = currentModel.parentPath;
                            cmd.request.resId = currentModel.resID;
                            cmd.request.resType = currentModel.type;
                            // playTime is whole seconds from integer division, so 239500 ms is
                            // sent as 239.
                            cmd.request.playTime = durationTime / 1000;
                            NetworkManager.getInstance().connector(context, cmd, null);

                            // Once the report is sent the task stops rescheduling itself; every
                            // other path of a musicType 0 model posts it again in 5 s.
                            messageHandler.removeCallbacks(playCountTask);
                            return;
                        }
                        messageHandler.postDelayed(playCountTask, 5 * 1000);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    // 播放列表变化时延迟2秒刷新，避免刷新过频
    private final ContentObserver playListObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {

            // Only musicType 1 lists are refreshed. Removing the pending task first restarts the 2
            // s window, so a burst of changes gives one refresh.
            if (playHandler != null && currentModel != null && currentModel.musicType == 1) {
                playHandler.removeCallbacks(refreshPlayListTask);
                playHandler.postDelayed(refreshPlayListTask, 2000);
            }
        }
    };

    public static boolean isPlayListLastPage = false;

}
