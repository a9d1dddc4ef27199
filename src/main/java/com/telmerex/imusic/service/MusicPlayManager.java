/*
 * Keeps one shared playback controller for the app. It holds the current PlayModel and the
 * in-memory play list, stores both through DefaultDAO, and sends each track to
 * MusicPlayerServiceManager. A play request runs play() → loadAndPlay() → preparePlay(), which
 * chooses a local file, the model's existing URL, or a URL fetched with CmdGetRing. It then posts
 * what 0 to the handler from getPlayHandler2(), which checks the URL, writes the database row,
 * binds or reuses the service and starts it. Status changes come back through the main-looper
 * handler from getHandler(), which reports finished plays, arms the listen-price timer and
 * advances with playNext(). Weakly held listeners and image views hear of model, mode, status and
 * picture changes. Many methods first let PatchProxy dispatch to a registered replacement and
 * return if it did.
 */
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
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.privatefm.PrivateFmManager;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.handler.QuietHandler;
import com.meituan.robust.PatchProxy;
import android.text.TextUtils;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.iting.musiclib.ClickSameSongAndPlayStateNoChangeEvent;
import org.greenrobot.eventbus.EventBus;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;
import com.telmerex.globalLibrary.database.DatabaseHelper;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.FreeDataUtils;
import com.telmerex.iting.musiclib.cmd.cmd_get_privatefm_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.FileUtil;
import java.io.File;
import android.database.Cursor;
import android.net.Uri;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.net.imusic.CmdGetAdvertiseRing;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import com.telmerex.iting.musiclib.cmd.cmd_getgedan_detail;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.net.imusic.CmdGetRadioInfo;
import com.telmerex.net.imusic.CmdGetRadioSongs;
import com.telmerex.net.imusic.element.Notification;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Song;
import java.util.Iterator;
import android.os.Looper;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.MediaInfoUtils;
import com.telmerex.net.imusic.CmdGetLyric;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.element.PicInfo;
import com.telmerex.net.util.JSONUtil;
import com.telmerex.net.util.MD5Util;
import org.json.JSONObject;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmerex.imusic.utils.URLUtils;
import com.telmerex.net.imusic.CmdGetSinger;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.util.ImageLoaderUtils;
import java.io.FilenameFilter;
import com.google.android.exoplayer2.player.ExoUtil;
import com.telmerex.imusic.controller.MiniPlayerManager;

public class MusicPlayManager {

    // Robust 热修复的方法分发入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance(Context) call and reused afterwards; the Context passed to
     * later calls is ignored because the constructor only runs once.
     */
    private static MusicPlayManager instance;
    /**
     * Application context when the given context has one, otherwise the context passed to the
     * constructor; used for DAOs, preferences, broadcasts, toasts and the notification in almost
     * every method.
     */
    private Context context;
    //用于显示加载对话框的界面上下文
    private Context activityContext = null;
    /**
     * Holds OPERATE_FROM_ITEM (4) or OPERATE_FROM_ALLBTN (3). The status handler sets 3 when a
     * track completes, and preparePlay reads it for listen-price tracks: 3 skips to the next
     * track, 4 plays and arms the timeout.
     */
    public int playOperateSource = 4;
    /**
     * Built lazily by getPlayHandler2(). what 0 starts the current model on the service, what 1
     * cancels the picture refresh and runs the reset task, and what 2 re-arms play counting and
     * the picture refresh after ring data arrives.
     */
    private Handler playHandler;

    /**
     * Values stored under the PLAY_MODE preference. PLAY_MODE_SINGLE only changes the completion
     * handler, which replays the same model; getNextPlayInfo steps through the list for it as in
     * list mode.
     */
    public static final int PLAY_MODE_LIST = 0;
    public static final int PLAY_MODE_RANDOM = 1;
    public static final int PLAY_MODE_SINGLE = 2;

    // 零散的播放来源
    public static final int OPERATE_FROM_ALLBTN = 3;
    /**
     * Values written to playOperateSource; the status handler labels both as a manual start in its
     * Umeng report.
     */
    public static final int OPERATE_FROM_ITEM = 4;

    /**
     * Cleared back to false by resetLastPlayerTask and resetPlayerTask each time they run.
     */
    public static boolean XIMALAYA_INIT_XMPLAYER = false;
    public static boolean XIMALAYA_INIT_SDK = false;
    /**
     * ContextWrapper returned by MusicPlayerServiceManager.bindService. It is set both by the
     * what-0 playback path and by playAdvertiseRing. Once it is non-null, later plays only stop
     * the current player instead of binding again. stopPlayMusic(true) unbinds it and sets it back
     * to null.
     */
    private ContextWrapper advertiseRingService;
    /**
     * 是否正在播放广告铃声 true 是 false 否
     */
    public boolean isPlayAdvertiseRing = false;

    /**
     * Null until the first addPicImageView call. The picture and reset code treats null as having
     * no views to update, and it also skips the reset-task cancel in loadPic.
     */
    private List<WeakReference<IMSimpleDraweeView>> picViews;

    /**
     * Listeners are held weakly so registered screens can be collected. Each notify method prunes
     * cleared references while it walks the list under the list's own lock.
     */
    private List<WeakReference<PlayModelChangeListener>> playModelChangeListeners = new ArrayList<WeakReference<PlayModelChangeListener>>();

    private List<WeakReference<PlayModeChangeListener>> playModeChangeListeners = new ArrayList<WeakReference<PlayModeChangeListener>>();
    private List<WeakReference<PlayStatusChangeListener>> playStatusChangeListeners = new ArrayList<WeakReference<PlayStatusChangeListener>>();
    private List<WeakReference<SongerImageChangeListener>> songerImageChangeListeners = new ArrayList<WeakReference<SongerImageChangeListener>>();

    /**
     * Broadcast actions handled by commandReceiver. The first one also needs the extra "command"
     * to equal "pause".
     */
    public static final String MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";
    public static final String MUSIC_SERVICE_COMMAND_PAUSE = "com.android.music.musicservicecommand.pause";
    /**
     * Registered in the what-0 playback path and unregistered by stopPlayMusic(true). The four
     * pause-type actions pause only a started track and set pendingPlay. The finish action resumes
     * only playback that this receiver paused.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (MUSIC_SERVICE_COMMAND.equals(intent.getAction())) {
                System.out.println("===>>>musicservicecommand：pause");
                // Any other value of the "command" extra is ignored, so this action never resumes
                // or stops playback.
                if ("pause".equals(intent.getStringExtra("command"))) {
                    try {
                        if (getPlayStatus() == Status.started) {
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
                    // Resumes only while still paused and only if this receiver caused the pause.
                    // pendingPlay is cleared afterwards, so a second finish broadcast does
                    // nothing.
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
     * Set when commandReceiver pauses a started track. Cleared once the finish action resumes it,
     * so user pauses are never undone by that broadcast.
     */
    boolean pendingPlay;
    /**
     * Main-looper handler created by getHandler(). The player service sends status changes to it,
     * and playCountTask is posted on it.
     */
    private Handler messageHandler;

    /**
     * Posted by playListObserver with a 2-second delay; it replaces playList with a fresh read of
     * the non-radio rows.
     */
    Runnable refreshPlayListTask = new Runnable() {
        public void run() {
            refreshPlayList();
        }
    };

    /**
     * Posted 550 ms after a new play starts and run at once by what 1. loadPic removes it when a
     * picture is requested, so the default image and the last-player reset only happen if no
     * picture was requested before it fires.
     */
    private Runnable resetLastPlayerTask = new Runnable() {
        public void run() {

            try {
                if (picViews != null) {
                    resetSingerImage();
                    setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                }
                // Any last-player value other than 12, 130, 111 and 122 is overwritten with 100;
                // those four values are left as they are.
                int lastPlayer = AppUtils.getLastPlayer(context);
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

    /**
     * Like resetLastPlayerTask, but it always writes 110. playPrivateFm(PlayModel) posts it 200 ms
     * after starting a track.
     */
    private Runnable resetPlayerTask = new Runnable() {
        public void run() {

            try {
                if (picViews != null) {
                    resetSingerImage();
                    setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
                }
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

    /**
     * Set once inSertDayModelToPlayList has merged the day notifications, so they are merged at
     * most once for this instance.
     */
    private boolean dayModelInserted = false;
    private boolean playListInited = false;
    private boolean playListLoading = false;
    private boolean nextPageLoading = false;
    private boolean prePageLoading = false;
	/**当前播放列表的id*/
	private long playListResId = 0;
    private int playListLoadCount = 0;
    /**
     * Reads getPlayModel() when it runs, not when it is posted, so a delayed post shows the
     * picture of whatever model is current by then.
     */
    Runnable refreshPicTask = new Runnable() {
        public void run() {
            refreshPic(getPlayModel());
        }
    };
    private int playListPageIndex = 0;
    private Handler picHandler;

    /**
     * Id of the loading dialog opened by getOtherpage, or null when none is shown. The
     * page-response handler closes it and sets it back to null.
     */
    private String currentPath = null;
    /**
     * Set to "autoPlay" after a completed track advances. The what-0 path uses it to label the
     * Umeng start report and then sets it back to "click".
     */
    public String playType = "click";

    /**
     * headsetPlug resumes only when paused and the service's headphone flag is set, then clears
     * that flag. headsetPull pauses a started track when the getOutPaseCheck setting is on.
     * Otherwise it resumes a paused track 200 ms later.
     */
    private final HeadsetUtil.IHeadsetState headsetStateListener = new HeadsetUtil.IHeadsetState() {
        @Override
        public void headsetPlug(String headsetType, boolean pause) {
            if (getPlayStatus() == Status.paused && MusicPlayerService.getInstance().getHeadphoneIsOn()) {// 手机播放暂停状态
                rePlay();
                MusicPlayerService.getInstance().setHeadphoneIsOn(false);
            }
        }

        @Override
        public void headsetPull(String headsetType, boolean pause) {
            if (SettingManager.getInstance().getOutPaseCheck(context)) {

                if (getPlayStatus() == Status.started) {
                    pause();
                }
            } else {
                // 延迟200毫秒后恢复暂停中的播放
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getPlayStatus() == Status.paused) {
                            rePlay();
                        }
                        super.handleMessage(msg);
                    }
                };
                // The handler is created with the no-argument constructor, so it binds to the
                // looper of the thread that delivers the unplug callback; that thread must have
                // one.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }
    };

    /**
     * Acts only on ACTION_UP and only when the getLinecontroCheck setting is on. Next and previous
     * are skipped whenever EventHelper.isRubbish(context, "preOrNext", 1000) returns true.
     */
    private final HeadsetUtil.IHeadsetMediaButton mediaButtonListener = new HeadsetUtil.IHeadsetMediaButton() {
        @Override
        public void mediaButtonClick(KeyEvent event) {
            try {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Status status = MusicPlayerServiceManager.getPlayerStatus();
                    int keyCode = event.getKeyCode();
                    if (SettingManager.getInstance().getLinecontroCheck(context)) {
                        PlayModel currentModel = getPlayModel();
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                if (!EventHelper.isRubbish(context, "preOrNext", 1000)) {
                                    playNext(false);
                                }
                                break;
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // Play/pause toggles between started and paused. From any other
                                // state except preparing or prepared, it starts the current model
                                // afresh and reports PLAYSTATE_PLAYING to the remote-control
                                // client, even when there is no model to play.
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
                            // PLAY only resumes a paused track or starts the current model; it
                            // never pauses a started one, unlike the play/pause key above.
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

        // A double press of the hook or play/pause key skips to the next track, but only while the
        // player is started.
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

    /**
     * Posted listen_time seconds after playback starts (config default "10") and at once when the
     * position or a seek passes that point. If the current model still needs a listen-price check,
     * it stops playback, unbinds the service if bound, and asks ServiceManager to start a purchase
     * on the top activity. Without an activity context, playback only stops.
     */
    Runnable listenPriceCheckTask = new Runnable() {

        @Override
        public void run() {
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

	/**当前在播放的歌曲*/
	private PlayModel currentModel;

	//定义播放列表
	private List<PlayModel> playList;

    /**
     * One-shot hook. playNext() runs it instead of its normal choice and then clears it.
     * play(PlayModel) also drops it when starting a track that differs from the current one.
     */
    PlayNextChangeListener playNextChangeListener;

    public MusicPlayManager() {
    }

    /**
     * Holds the last picture value passed to loadPic: a URL, a file path, a drawable id in digits,
     * or "default". loadPic compares it by reference with each view's tag.
     */
    String defaultPlayType = "default";

    /**
     * Called with the new model, or with null, from setPlayModel, applyAdvertise and
     * removePlayList, on the thread that made the change.
     */
    public interface PlayModelChangeListener {
        public void playModelChange(PlayModel currentModel);
    }
    /* ---------------- 头像改变监听器 -------------- */
    public interface SongerImageChangeListener {
        public void songerImageChange();
    }
    /* ---------------- 播放顺序改变监听器 -------------- */
    public interface PlayModeChangeListener {
        public void playModeChange();
    }
    /* ---------------- 播放状态改变监听器 -------------- */
    public interface PlayStatusChangeListener {
        public void playStatusChange(Status status);
    }

    public interface PlayNextChangeListener {
        public void playNextChange();
    }

    /**
     * Polls every 5 seconds while a musicType-0 model is current, and reports a completed play
     * once per play through CmdResPlayNotify. It keeps polling while an advertise ring plays,
     * while nothing is started, or when the report was already sent. It stops after sending the
     * report itself, or when the model is missing or not musicType 0.
     */
    Runnable playCountTask = new Runnable() {

        @Override
        public void run() {
            try {
                if (currentModel != null && currentModel.musicType == 0) {
                    // 上报过不需要再上报
                    if (isPlayAdvertiseRing || !isPlaying() || currentModel.isSendPlaySuccessMsg) {
                        messageHandler.postDelayed(playCountTask, 5 * 1000);
                        return;
                    } else {
                        int playedTime = getCurrentPostion();
                        // Example without finishTime: duration 240000 ms and position 239400 ms
                        // leave a gap of 600 ms, inside 0..1000, so the play is reported. With
                        // finishTime 30, the report fires once the position reaches 30000 ms,
                        // however long the track is.
                        int durationTime = getDuration();
                        // 如果当前时间和总时长相差1秒以内,就发送成功上报命令 去除当前时间为0的情况
                        if ((currentModel.finishTime <= 0 && playedTime > 0 && (durationTime - playedTime) <= 1 * 1000 && (durationTime - playedTime) >= 0) ||
                                (currentModel.finishTime > 0 && playedTime >= currentModel.finishTime * 1000)) {// 如果设置了完成时间，就在到达完成时间时发通知

                            // Marked before sending, so the completion branch in getHandler() sees
                            // the play as already reported and only advances.
                            currentModel.isSendPlaySuccessMsg = true;
                            CmdResPlayNotify cmd = new CmdResPlayNotify();
                            cmd.request.parentPath = currentModel.parentPath;
                            cmd.request.resId = currentModel.resID;
                            cmd.request.resType = currentModel.type;
                            cmd.request.playTime = playedTime / 1000;
                            NetworkManager.getInstance().connector(context, cmd, null);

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

            // Only reacts while the current model is musicType 1. Removing the pending task first
            // turns a burst of table changes into a single refresh 2 s after the last one.
            if (playHandler != null && currentModel != null && currentModel.musicType == 1) {
                playHandler.removeCallbacks(refreshPlayListTask);
                playHandler.postDelayed(refreshPlayListTask, 2000);
            }
        }
    };

    /*表示是否是歌单的最后一页*/
    public static boolean isPlayListLastPage = false;
	private int lrcOffset = 0;//当前歌曲的歌词偏移量
    /** 保存随机状态变量 **/
    private boolean hasGetRandom = false;

    private boolean isPlayModelSet = false;
    /** 是否已尝试播放下一首 **/
    private boolean triedPlayNext = false;
	/**
	 * Restored together with playListResId from the "imusic" preferences in the constructor, and
	 * written back by updatePlayListResIdAndType.
	 */
	private int playListType = 0;

	/**
	 * Runs once, from getInstance. It keeps the application context, registers the headset state
	 * and media-button listeners and a content observer on the PlayModel table (descendants
	 * included), and restores the saved list id and type.
	 */
	private MusicPlayManager(Context context) {
		if (this.context == null) {
			Context mContextApplication = context.getApplicationContext();
			if (mContextApplication != null) {
				this.context = mContextApplication;
			}else {
				this.context = context;
			}
			// 监听耳机插入插出状态
			HeadsetUtil.registHeadsetStateListener(this.context, headsetStateListener);
			registHeadsetMediaButtonClickListener();
			this.context.getContentResolver().registerContentObserver(
					DefaultDAO.getContentResolverUri(this.context, PlayModel.class), true, playListObserver);
			try {
				playListResId = SharedPreferencesUtil.getLongConfig(this.context, "imusic", "current_playlist_resid", 0L);
				playListType = SharedPreferencesUtil.getIntConfig(this.context, "imusic", "current_playlist_type", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls each live listener synchronously while holding the list lock, and collects cleared
	 * references to remove afterwards; removing them inside the for-each would throw
	 * ConcurrentModificationException.
	 */
	private void notifyPlayModelChange(PlayModel currentAudio){
		if (PatchProxy.isSupport(new Object[]{currentAudio}, this, changeQuickRedirect, false, 11602, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{currentAudio}, this, changeQuickRedirect, false, 11602, new Class[]{PlayModel.class}, Void.TYPE);
			return;
		}
		synchronized (playModelChangeListeners) {
			List<WeakReference<PlayModelChangeListener>> invalid = new ArrayList<>();
			for (WeakReference<PlayModelChangeListener> ref : playModelChangeListeners) {
				PlayModelChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playModelChange(currentAudio);
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playModelChangeListeners.removeAll(invalid);
			}
		}

	}

	/**
	 * Same prune-while-notifying loop as notifyPlayModelChange, used after setPlayMode has stored
	 * the new mode.
	 */
	private void notifyPlayModeChange(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11603, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11603, new Class[0], Void.TYPE);
			return;
		}
		synchronized (playModeChangeListeners) {
			List<WeakReference<PlayModeChangeListener>> invalid = new ArrayList<WeakReference<PlayModeChangeListener>>();
			for (WeakReference<PlayModeChangeListener> ref : playModeChangeListeners) {
				PlayModeChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playModeChange();
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playModeChangeListeners.removeAll(invalid);
			}
		}

	}

	/**
	 * Same loop for status listeners; called from the status handler for every service status and
	 * from the what-0 path when a local file is missing.
	 */
	private void notifyPlayStatusChange(Status status){
		if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 11604, new Class[]{Status.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 11604, new Class[]{Status.class}, Void.TYPE);
			return;
		}
		synchronized (playStatusChangeListeners) {
			List<WeakReference<PlayStatusChangeListener>> invalid = new ArrayList<WeakReference<PlayStatusChangeListener>>();
			for (WeakReference<PlayStatusChangeListener> ref : playStatusChangeListeners) {
				PlayStatusChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playStatusChange(status);
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playStatusChangeListeners.removeAll(invalid);
			}
		}

	}

	/**
	 * Same loop for image listeners; getSingerInfo calls it once a singer picture URL has been
	 * stored on the model.
	 */
	private void notifySongerImageChange(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11605, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11605, new Class[0], Void.TYPE);
			return;
		}
		synchronized (songerImageChangeListeners) {
			List<WeakReference<SongerImageChangeListener>> invalid = new ArrayList<WeakReference<SongerImageChangeListener>>();
			for (WeakReference<SongerImageChangeListener> ref : songerImageChangeListeners) {
				SongerImageChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.songerImageChange();
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				songerImageChangeListeners.removeAll(invalid);
			}
		}

	}

	/**
	 * Lazily builds the handler the player service calls on status changes. It uses the main
	 * looper of the first caller's context, so status callbacks run on the main thread.
	 */
	Handler getHandler(Context context ) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11606, new Class[]{Context.class}, Handler.class)) {
			return (Handler) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11606, new Class[]{Context.class}, Handler.class);
		}
		if (messageHandler == null)
			messageHandler = new Handler(context.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 11593, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 11593, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // For paused, stopped, completed or ended states, the elapsed seconds of a
                        // musicType-0 track go to Umeng. The model is read from the database row
                        // flagged playing, not from currentModel. For example, resID 42 stopped at
                        // 95 s gives a string that begins "42_" and ends "_95".
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.paused || MusicPlayerServiceManager.getPlayerStatus() == Status.stopped || MusicPlayerServiceManager.getPlayerStatus() == Status.playbackCompleted || MusicPlayerServiceManager.getPlayerStatus() == Status.end) {
                            PlayModel currentAudio = getCurrentPlayInfo(false);
                            if (currentAudio != null && currentAudio.musicType == 0) {
                                if (MusicPlayManager.this.playOperateSource == 4 || MusicPlayManager.this.playOperateSource == 3) {
                                    Umeng.onLineTimes(MusicPlayManager.this.context, new StringBuilder(String.valueOf(currentAudio.resID)).append("_").append(Umeng.source).append("_").append(Umeng.position).append("_手动_").append(MusicPlayerServiceManager.getCurrentPostion() / 1000).toString());
                                } else {
                                    Umeng.onLineTimes(MusicPlayManager.this.context, new StringBuilder(String.valueOf(currentAudio.resID)).append("_").append(Umeng.source).append("_").append(Umeng.position).append("_自动_").append(MusicPlayerServiceManager.getCurrentPostion() / 1000).toString());
                                }
                            }
                        }
                        // Paused cancels the listen-price timer. Started restarts it at
                        // listen_time seconds, so the default "10" gives 10 × 1000 = 10000 ms.
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.paused) {
                            getPlayHandler2().removeCallbacks(MusicPlayManager.this.listenPriceCheckTask);
                        } else if (MusicPlayerServiceManager.getPlayerStatus() == Status.started) {
                            getPlayHandler2().removeCallbacks(MusicPlayManager.this.listenPriceCheckTask);
                            long repeatTime = 1000 * Long.parseLong(NetConfig.getStringConfig("listen_time", "10"));
                            getPlayHandler2().postDelayed(MusicPlayManager.this.listenPriceCheckTask, repeatTime);
                        }
                        // On completion, a finished advertise ring is reported and the real track
                        // is played. Any other finished track is reported once and playback
                        // advances.
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.playbackCompleted) {
                            MusicPlayManager.this.setPlayOperateSource(3);
                            if (getPlayModel() == null) {
                                return;
                            }
                            // advertiseRing is only read after isPlayAdvertiseRing passes, and
                            // that flag is set only after playAdvertiseRing has filled
                            // advertiseRing.
                            if (MusicPlayManager.this.isPlayAdvertiseRing && MusicPlayerServiceManager.getMusicUrl().equals(getPlayModel().advertiseRing.ringUrl)) {
                                MusicPlayManager.this.isPlayAdvertiseRing = false;
                                try {
                                    CmdResPlayNotify notify = new CmdResPlayNotify();
                                    notify.request.resId = MusicPlayManager.this.currentModel.advertiseRing.advertiseId;
                                    notify.request.parentPath = MusicPlayManager.this.currentModel.parentPath;
                                    notify.request.playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                    NetworkManager.getInstance().connector(MusicPlayManager.this.context, notify, new QuietHandler(MusicPlayManager.this.context) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void networkEnd(Object transData) {
                                            if (PatchProxy.isSupport(new Object[]{transData}, this, changeQuickRedirect, false, 11589, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{transData}, this, changeQuickRedirect, false, 11589, new Class[]{Object.class}, Void.TYPE);
                                            } else if (MusicPlayManager.this.context != null) {
                                                MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                            }
                                        }

                                        @Override
                                        public void networkError(Object transData, String code, String msg) {
                                            if (PatchProxy.isSupport(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11590, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11590, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                return;
                                            }
                                            super.networkError(transData, code, msg);
                                            if (MusicPlayManager.this.context != null) {
                                                MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                            }
                                        }
                                    });
                                } catch (Exception throwable) {
                                    throwable.printStackTrace();
                                }
                                play(getPlayModel());
                            } else {
                                try {
                                    int lastPlayer = AppUtils.getLastPlayer(MusicPlayManager.this.context);
                                    PlayModel playModel = getCurrentPlayInfo(false);
                                    // With last-player 110, the finished track is also reported
                                    // through PrivateFmManager, using the configured sid and the
                                    // elapsed seconds.
                                    if (lastPlayer == 110 && playModel != null) {
                                        long userId = NetConfig.getIntConfig("sid", 0);
                                        long playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                        PrivateFmManager.getInstance().getPrivateFmNotify(MusicPlayManager.this.context, "200", userId, 2, playModel.getContentId(), playTime, null);
                                    }
                                } catch (Exception throwable2) {
                                    throwable2.printStackTrace();
                                }
                                // Already reported by playCountTask: PLAY_MODE_SINGLE (2) replays
                                // the same model and any other mode calls playNext, then the
                                // user-score broadcast is sent.
                                if (MusicPlayManager.this.currentModel.isSendPlaySuccessMsg) {
                                    if (MusicPlayManager.this.getPlayMode() == 2) {
                                        play(getPlayModel());
                                    } else {
                                        playNext(false);
                                    }
                                    if (MusicPlayManager.this.context != null) {
                                        MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                    }
                                } else {
                                    // Not yet reported: the flag is set first so another status
                                    // callback cannot report the same play twice. Then the report
                                    // is sent, listen history is added except for types 83, 85 and
                                    // 82, and playback advances as above.
                                    MusicPlayManager.this.currentModel.isSendPlaySuccessMsg = true;
                                    try {
                                        CmdResPlayNotify notify = new CmdResPlayNotify();
                                        notify.request.resId = MusicPlayManager.this.currentModel.resID;
                                        notify.request.parentPath = MusicPlayManager.this.currentModel.parentPath;
                                        notify.request.resType = MusicPlayManager.this.currentModel.type;
                                        notify.request.playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                        NetworkManager.getInstance().connector(MusicPlayManager.this.context, notify, new QuietHandler(MusicPlayManager.this.context) {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void networkEnd(Object transData) {
                                                if (PatchProxy.isSupport(new Object[]{transData}, this, changeQuickRedirect, false, 11591, new Class[]{Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{transData}, this, changeQuickRedirect, false, 11591, new Class[]{Object.class}, Void.TYPE);
                                                } else if (MusicPlayManager.this.context != null) {
                                                    MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                                }
                                            }

                                            @Override
                                            public void networkError(Object transData, String code, String msg) {
                                                if (PatchProxy.isSupport(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11592, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11592, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                    return;
                                                }
                                                super.networkError(transData, code, msg);
                                                if (MusicPlayManager.this.context != null) {
                                                    MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                                }
                                            }
                                        });
                                        if (!(MusicPlayManager.this.context == null || MusicPlayManager.this.currentModel == null || MusicPlayManager.this.currentModel.type == 83 || MusicPlayManager.this.currentModel.type == 85 || MusicPlayManager.this.currentModel.type == 82)) {
                                            ListenHistoryService.getInstance(MusicPlayManager.this.context).syncAddListenHistory(MusicPlayManager.this.currentModel, null);
                                        }
                                        if (getPlayMode() == 2) {
                                            play(getPlayModel());
                                        } else {
                                            playNext(false);
                                        }
                                    } catch (Exception throwable22) {
                                        throwable22.printStackTrace();
                                    }
                                }
                            }
                            // Set after every completion, whichever branch ran, so the next what-0
                            // start is reported as automatic.
                            MusicPlayManager.this.playType = "autoPlay";
                        }
                        // Runs for every status after the branches above, so status listeners and
                        // the notification button follow the service state.
                        notifyPlayStatusChange(getPlayStatus());
                        updatePlayButton(getPlayStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
		return messageHandler;
	}
    public void setHasGetRundom(boolean tag) {
        this.hasGetRandom = tag;
    }

	/**
	 * Returns the shared instance, building it from the given context on first use; PatchProxy may
	 * return another result instead.
	 */
	public static MusicPlayManager getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class}, MusicPlayManager.class)) {
			return (MusicPlayManager)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class}, MusicPlayManager.class);
		} else {
			if (instance == null)
				instance = new MusicPlayManager(context);
			return instance;
		}
	}

    /**
     * 注册耳机按钮监听器
     */
    public void registHeadsetMediaButtonClickListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11608, new Class[0], Void.TYPE);
            return;
        }
        // All media-button listeners are removed before this one is added, so repeated calls do
        // not register mediaButtonListener more than once.
        HeadsetUtil.unregistAllMediaButtonStateListener();
        HeadsetUtil.registHeadsetMediaButtonClickListener(context, mediaButtonListener);
    }
	/**
	 * 获取当前正在播放的音乐模型，为空时通过getCurrentPlayInfo(false)读取
	 */
	public PlayModel getPlayModel() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11609, new Class[0], PlayModel.class)) {
			return (PlayModel)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11609, new Class[0], PlayModel.class);
		} else {
			// Falls back to the database row flagged isPlaying. When none exists the lookup
			// returns null, and setPlayModel ignores null while currentModel is null, so each call
			// queries again until a model is set.
			if(currentModel == null){
				setPlayModel(getCurrentPlayInfo(false));
			}
			return currentModel;
		}
	}

	/**
	 * Ignored only when the old and new models are both null. Otherwise it swaps the model, resets
	 * the lyric offset, copies radio models to RadioManager.currRadio and notifies model
	 * listeners, even when the same model is set again.
	 */
	public void setPlayModel(PlayModel currRadio ) {

		if (PatchProxy.isSupport(new Object[]{currRadio}, this, changeQuickRedirect, false, 11610, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{currRadio}, this, changeQuickRedirect, false, 11610, new Class[]{PlayModel.class}, Void.TYPE);
		}else if (currentModel != null || currRadio != null) {
			if (currRadio != null && currRadio.isRadio()) {
				RadioManager.currRadio = currRadio;
			}
			currentModel = currRadio;
			lrcOffset = 0;
			if(!playModelChangeListeners.isEmpty()){
				notifyPlayModelChange(currRadio);
			}
			isPlayModelSet = true;
		}
	}

	public int getPlayModelLrcOffset() {
		return lrcOffset;
	}
	public void setPlayModelLrcOffset(int lrcOffset) {
		this.lrcOffset = lrcOffset;
	}
	public boolean hasTryPlayNext() {
		return triedPlayNext;
	}

	public void setHasTryPlayNext(boolean triedPlayNext) {
		this.triedPlayNext = triedPlayNext;
	}

	/**
	 * Compares live references by identity, so a listener is never stored twice. Cleared
	 * references stay in the list until the next notify pass prunes them.
	 */
	public void addPlayModelChangeListener(PlayModelChangeListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 11611, new Class[]{PlayModelChangeListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 11611, new Class[]{PlayModelChangeListener.class}, Void.TYPE);
			return;
		}
		synchronized (playModelChangeListeners) {

			boolean exist = false;
			for(WeakReference<PlayModelChangeListener> tmp : playModelChangeListeners){
				if (tmp.get() != null && tmp.get() == listener) {
					exist = true;
					break;
				}
			}
			if(!exist) playModelChangeListeners.add(new WeakReference<PlayModelChangeListener>(listener));
		}
	}
    private boolean playingFlag = false;
    boolean stateFlag;

    /**
     * 添加播放顺序改变监听器
     *
     */
    public void addPlayModeChangeListener(PlayModeChangeListener playModeChangeListener) {
        if(PatchProxy.isSupport(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11612,new Class[]{PlayModeChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModeChangeListener},this,changeQuickRedirect,false,11612,new Class[]{PlayModeChangeListener.class},Void.TYPE);
            return;
        }
        // Same identity-based duplicate check as addPlayModelChangeListener, for play-mode
        // listeners.
        synchronized (playModeChangeListeners) {
            boolean exist = false;
            for (WeakReference<PlayModeChangeListener> weakReference : playModeChangeListeners) {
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
        // The loop breaks right after remove, so the iterator is never advanced over the changed
        // list. Only the first matching live reference is removed.
        synchronized (playModelChangeListeners) {
            for (WeakReference<PlayModelChangeListener> weakReference : playModelChangeListeners) {
                if (weakReference.get() != null && weakReference.get() == playModelChangeListener) {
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
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,11619,new Class[]{},Status.class)){
            return (Status) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,11619,new Class[]{},Status.class);
        }
        // Reads the service-side status on every call; no status is cached in this class.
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
        // The list is created on first use. Views are matched with equals, unlike listeners, which
        // are matched by identity.
        if (picViews == null) {
            picViews = new ArrayList<>();
        }
        boolean exist = false;
        for (WeakReference<IMSimpleDraweeView> weakReference : picViews) {
            if (weakReference.get() != null && weakReference.get().equals(imageView)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            WeakReference<IMSimpleDraweeView> weakReference = new WeakReference<>(imageView);
            picViews.add(weakReference);
            // A newly added view triggers an immediate picture refresh. Removing the pending post
            // first turns several quick adds into one refresh.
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
        // Only empties the list and keeps the object, so picViews stays non-null and the reset
        // tasks still run their image code.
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
        // Only started counts as playing; preparing, prepared, paused and every other state return
        // false.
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
        if(PatchProxy.isSupport(new Object[]{new Byte(isUnbindService?(byte)1:(byte)0)},this,changeQuickRedirect,false,11624,new Class[]{Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isUnbindService?(byte)1:(byte)0)},this,changeQuickRedirect,false,11624,new Class[]{Boolean.TYPE},Void.TYPE);
            return;
        }
        // Always stops the service player and releases CRPlayer. The service is unbound and
        // commandReceiver unregistered only when the caller asks for it and a binding exists.
        MusicPlayerServiceManager.stop();
        CRPlayer.getInstance().releaseFromPlayer();
        playingFlag = false;
        //需要时解绑播放服务并注销广播接收器
        if (isUnbindService) {
            if (advertiseRingService != null) {
                MusicPlayerServiceManager.unbindService(advertiseRingService);
                advertiseRingService = null;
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
        // Does nothing during a phone call; isPhoneCalling has already shown a warning toast in
        // that case.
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
        // Skipped during a call. CRPlayer is released first, and a failure there is logged without
        // blocking the resume.
        if (!isPhoneCalling()) {
            try {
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
        // Empty lists and positions outside 0..size-1 are ignored. The loop then rewrites every
        // isPlaying flag so only the chosen index is true; for example, pos 2 in a list of 5
        // leaves only item 2 flagged.
        if (playList == null || playList.size() <= 0 || playList.size() <= pos || pos < 0) {
            return;
        }
        int length = playList.size();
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

            // Two models are the same song when both have positive database ids and the ids match.
            // Otherwise musicType 0 compares resID, type, singer and name (type 85 compares
            // musicUrl alone), and musicType 1 compares musicUrl. Both cases also need equal
            // musicType, isAddByNextPlay and addTime.
            if (playModel.id > 0 && getPlayModel().id > 0) {
                flagResId = playModel.id == getPlayModel().id;
            }
            if (!flagResId) {
                if (playModel.musicType == 0) {
                    flagResId = playModel.resID == getPlayModel().resID
                            && playModel.type == getPlayModel().type
                            && TextUtils.equals(playModel.songerName, getPlayModel().songerName)
                            && TextUtils.equals(playModel.musicName, getPlayModel().musicName);
                    if (playModel.type == 85) {
                        flagResId = TextUtils.equals(playModel.musicUrl,getPlayModel().musicUrl);
                    }
                } else if (playModel.musicType == 1) {
                    flagResId = playModel.musicUrl != null && playModel.musicUrl.equals(getPlayModel().musicUrl);
                }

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
        // Re-selecting the track that is started, preparing or paused does not restart it. A
        // paused track resumes; otherwise a ClickSameSongAndPlayStateNoChangeEvent is posted.
        // Listen history is still updated for types 83, 85, 5, 82 or tag 84.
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
        // A different track cancels any pending one-shot hook set by updatePlayNextChangeListener.
        if (playNextChangeListener != null) {
            playNextChangeListener = null;
        }
        // The old track stops before the null check, so play(null) silences playback and then
        // shows the warning toast.
        stopPlayMusic(false);

        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            // Cleared so playCountTask and the completion handler report this play, even if the
            // same model object was played and reported before.
            playModel.isSendPlaySuccessMsg = false;
            if (!isPhoneCalling()) {
                try {

                    // The 550 ms reset is cancelled if loadPic receives a picture request first.
                    // setPlayModel must run before loadAndPlay because the what-0 handler plays
                    // getPlayModel(), not its argument.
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
        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11629,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11629,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        // Skips the same-song check. Quality 2 is sent with playFromMobile true, so preparePlay
        // keeps that quality for the ring request instead of reading the network's sound-quality
        // setting.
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
                // Same path as playSQ with quality 5.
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
                // Same path as playSQ with quality 0.
                preparePlay(playModel, true, 0, getPlayHandler2());
            }
        }
    }


    public void playSoundRadio(PlayModel playModel) {

        if(PatchProxy.isSupport(new Object[]{playModel},this,changeQuickRedirect,false,11632,new Class[]{PlayModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{playModel},this,changeQuickRedirect,false,11632,new Class[]{PlayModel.class},Void.TYPE);
            return;
        }
        // Bypasses preparePlay: the model's existing musicUrl goes straight to the what-0 handler,
        // and resetLastPlayerTask is posted at once instead of after 550 ms.
        stopPlayMusic(false);

        if (playModel == null) {
            AppUtils.showToastWarn(context, "歌曲不存在 ");
        } else {
            if (!isPhoneCalling()) {
                try {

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
        // Last-player 110 is written before anything else, so a null model falls into playNext's
        // 110 branch, which plays or fetches the next private FM song.
        stopPlayMusic(false);
        AppUtils.setLastPlayer(context, 110);
        if (playModel == null) {
            playNext(false);
        } else {
            if (!isPhoneCalling()) {
                try {
                    // resetPlayerTask writes 110 again after 200 ms. Listen history is added for
                    // each private FM start, without the type filter used by play(PlayModel).
                    getPlayHandler2().postDelayed(resetPlayerTask, 200);
                    setPlayModel(playModel);
                    loadAndPlay(playModel, getPlayHandler2());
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
        // The argument must be an ArrayList, because it is cast to reach the ArrayList overload of
        // savePlayModelList. That overload rewrites the table on this thread; refreshPlayList then
        // reloads playList from it, and the list id and type are reset to 0 first.
        if(silentPlayModels == null || silentPlayModels.size() <= 0){
            return;
        }
        updatePlayListResIdAndType(0,0);
        savePlayModelList((ArrayList<PlayModel>) silentPlayModels);
        refreshPlayList();

        // Starts the first model flagged isPlaying, or the first model when none is flagged.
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
	// 播放地址无效时最多连续跳过的歌曲数
	private int maxRetryCount = 3;
	/**
	 * Counts consecutive failed starts in the what-0 path and is reset to 0 when a start reaches
	 * the service. With maxRetryCount 3, failures one to three skip to the next track and the
	 * fourth in a row stops.
	 */
	private int retryCount = 0;

	/**
	 * Builds the picHandler field lazily as the callback for private FM fetches. On what 0 it
	 * replaces playList with the fetched songs and passes it to playPrivateFm(List). An empty
	 * result clears playList, so that call returns at once. A null response leaves playList as it
	 * was and plays it again.
	 */
	private Handler getPrivateFmHandler() {
		if (picHandler == null) {
			picHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case 0:
							cmd_get_privatefm_songs cmd = (cmd_get_privatefm_songs) msg.obj;
							if (cmd != null && cmd.response != null) {
								List<MySong> songList = cmd.response.songs;
								if (playList == null) {
									playList = new ArrayList<PlayModel>();
								}
								playList.clear();
								if (songList != null && songList.size() > 0) {
									for (MySong song : songList) {
										addPrivateFmSong(song);
									}
								}
							}
							playPrivateFm(playList);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		return picHandler;
	}
	
	/**
	 * Builds a PlayModel with parentPath "200" and packs the song's tag fields into the flag JSON.
	 * It is musicType 1 when DownloadManager finds it downloaded by name and singer. It is
	 * appended to playList, which must already be non-null; errors drop the song.
	 */
	private void addPrivateFmSong(MySong mySong) {
		try {
			PlayModel playModel = new PlayModel();
			playModel.resID = mySong.resId;
			playModel.parentId = mySong.parentId;
			playModel.type = mySong.resType;
			Flag flag = new Flag();
			flag.mvFlag = mySong.mv_tag;
			flag.hqFlag = mySong.hq_tag;
			flag.sqFlag = mySong.sq_tag;
			flag.surpassFlag = mySong.surpass_tag;
			flag.contentId = mySong.content_id;
			flag.subscribe_tag = mySong.subscribe_tag;
			flag.listen_subscribe_tag = mySong.listen_subscribe_tag;
			flag.crFlag = mySong.crFlag;
			playModel.flag = flag.toJSON(null).toString();
			
			playModel.musicName = mySong.song_name;
			playModel.songerName = mySong.singer_name;

			playModel.parentPath = "200";

			playModel.musicType = DownloadManager.getInstance().isDoenload(context, mySong.song_name, mySong.singer_name)
					? 1
					: 0;
			SongManager.updatePlayModelUrlAndQuality(context, playModel, mySong.m_qqlist);
						
			playModel.isPlaying = false;
			
			playList.add(playModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * first calls this method. Its what 0 is the one place where a model is actually handed to the
	 * player service.
	 */
	private Handler getPlayHandler2() {
		if (playHandler == null) {
			playHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						PlayModel playModel = getPlayModel();
						if (playModel != null) {
							boolean useHttp = false;
							// The "useHttpURL" marker tells this handler to keep a network URL
							// instead of swapping in a downloaded file.
							if (msg.obj != null && msg.obj instanceof String && "useHttpURL".equals((String)msg.obj)) {
								useHttp = true;
							}
							String localFilePath = null;
							if (playModel.musicType == 0) {
								// For musicType 0 the download lookup runs when the URL is empty,
								// or when it is a network URL and the sender did not send
								// "useHttpURL". A local path is kept as it is.
								if (!URLUtil.isNetworkUrl(playModel.musicUrl) || !useHttp) {
									if (TextUtils.isEmpty(playModel.musicUrl) || URLUtil.isNetworkUrl(playModel.musicUrl)) {
										localFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
										String rootPath = FileUtils.getMusicCachePath(context);
										File file = new File(rootPath);
										// The cache directory is created when missing; mkdir
										// creates only the last level of the path.
										if (!file.exists()) {
											file.mkdir();
										}
										if (!TextUtils.isEmpty(localFilePath)) {
											System.out.println("===>>>hasDownload setPath:" + localFilePath);
										} else {
											localFilePath = null;
										}
									}
								}
							} else if (playModel.musicType == 1) {
								if (playModel.musicUrl != null && playModel.musicUrl.startsWith("http://")) {
									String musicLocalFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
									if (!TextUtils.isEmpty(musicLocalFilePath)) {
										localFilePath = musicLocalFilePath;
									}
								}
							}
							if (!TextUtils.isEmpty(localFilePath)) {
								playModel.musicUrl = localFilePath;
								// A downloaded file replaces the URL. Offline, lyrics, flag and
								// pictures are then re-read from local storage for it.
								if (!NetworkUtil.isNetworkConnectivity(context)) {
									refreshLocalMusicInfo(playModel);
								}
							}
							
							// Clears isPlaying on every stored row and then writes this model with
							// the flag set. This write happens only for musicType 0, or for
							// musicType 1 with a URL, so afterwards getCurrentPlayInfo finds this
							// row.
							synchronized (playModel) {
								playModel.isPlaying = true;
								DefaultDAO dao = new DefaultDAO(context);
								dao.executeSQL("update " + DatabaseHelper.getTableName(playModel.getClass()) + " set  isPlaying=0 where isPlaying <> 0");
								if (playModel.musicType == 1 && !TextUtils.isEmpty(playModel.musicUrl)) {
									// Local musicType-1 rows with a resID are matched by resID,
									// type and file suffix, so an mp3 and a flac of the same song
									// stay separate rows. Without a resID the URL is the key.
									if (playModel.resID != 0) {
										String fileSuffix = null;
										List<PlayModel> items = dao.queryToModel(PlayModel.class, true, "resID=? and type=? and isRadio=0 and musicType=1", 
												new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) }, "id asc");
										if (items != null && items.size() > 0) {
											fileSuffix = getFileSuffix(playModel.musicUrl);
											boolean isExists = false;
											for (PlayModel item : items) {
												if (fileSuffix.equals(getFileSuffix(item.musicUrl))) {
													try {
														long count = dao.update(playModel, null, "id=?", new String[] { String.valueOf(item.id) });
														isExists = true;
														Log.d("MusicPlayManager", "Database PlayModel is Update >>>>" + count);
														break;
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											if (!isExists) {
												try {
													dao.insert(playModel);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										} else {
											dao.insertOrUpdate(playModel, null, "resID=? and type=? and musicType=1", 
													new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) });
										}
									} else {
										dao.insertOrUpdate(playModel, new String[] { "isPlaying" }, "musicUrl=? and musicType=1", 
												new String[] { playModel.musicUrl });
									}
									ListenHistoryService.getInstance(context).syncAddListenHistory(playModel, null);
								} else if (playModel.musicType == 0) {
									dao.insertOrUpdate(playModel, null, "resID=? and type=? and musicType=0", 
											new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) });
								}
							}

							MusicPlayerConfig.initConfig(context);
							// For one specific device model, playback is always set to "online".
							// Otherwise cardPlayModel or noCardPlayModel, chosen by whether an SD
							// card is present, selects "online" or "download".
							if ("Full AOSP on godbox".equalsIgnoreCase(android.os.Build.MODEL)) {
								MusicPlayerConfig.setConfig("onlinemusic", "online");
							} else if (PhoneUtil.isHaveSDCard()) {
								if (NetConfig.getStringConfig("cardPlayModel", "online").equals("online")) {
									MusicPlayerConfig.setConfig("onlinemusic", "online");
								} else {
									MusicPlayerConfig.setConfig("onlinemusic", "download");
								}
							} else {
								if (NetConfig.getStringConfig("noCardPlayModel", "online").equals("online")) {
									MusicPlayerConfig.setConfig("onlinemusic", "online");
								} else {
									MusicPlayerConfig.setConfig("onlinemusic", "download");
								}
							}
							
							//设置缓冲大小
							MusicPlayerConfig.setConfig("bufferSize", "5");
							// 列表中的机型或配置关闭时不设置固定最大缓冲
							List<String> phoneList = Arrays.asList(context.getResources().getStringArray(
									com.fenberen.common.R.array.not_set_fixed_maxbuffer));
							if (phoneList.contains(android.os.Build.MODEL) || NetConfig.getIntConfig("isSetFixedBuffer", 1) == 0) {
								MusicPlayerConfig.setConfig("setFixedMaxBuffer", "false");
							} else {
								MusicPlayerConfig.setConfig("setFixedMaxBuffer", "true");
							}
							// An empty URL is a failed start. A toast gives the reason, then up to
							// maxRetryCount consecutive skips go to the next track before the
							// error state is shown and playback stops.
							if (TextUtils.isEmpty(playModel.musicUrl)) {
								if (playModel.musicType == 0) {
									if (!playModel.allowMusicListen()) {
										AppUtils.showToastWarn(context, "该歌曲资源不支持试听");
									} else if (!NetworkUtil.isNetworkConnectivity(context)) {
										AppUtils.showToastWarn(context, "网络连接失败，无法播放在线歌曲");
									}
								} else {
									AppUtils.showToast(context, "歌曲播放地址获取失败");
								}
								retryCount++;
								if (retryCount <= maxRetryCount) {
									playNext(false);
									break;
								}
								updatePlayButton(Status.error);
								break;
							} else {
								// A network URL on a mobile network the user has disallowed stops
								// here without counting a retry. A local path whose file is
								// missing counts a retry and skips onward.
								if (URLUtil.isNetworkUrl(playModel.musicUrl) && !isNetworkAllowed(context, true)) {
									updatePlayButton(Status.error);
									break;
								} else if (!URLUtil.isNetworkUrl(playModel.musicUrl) && !FileUtil.fileExists(playModel.musicUrl)) {
									AppUtils.showToastWarn(context, "歌曲不存在");
									updatePlayButton(Status.error);
									notifyPlayStatusChange(Status.stopped);
									retryCount++;
									if (retryCount <= maxRetryCount) {
										playNext(false);
										break;
									}
									break;
								} else {
									if (URLUtil.isNetworkUrl(playModel.musicUrl) && !NetworkUtil.isNetworkConnectivity(context)) {
										AppUtils.showToast(context, "无可用网络连接");
									}
									if (playModel != null && playModel.musicUrl != null) {
										System.out.println("===>>>MusicPlayerService url=" + playModel.musicUrl);
									}
									// The service is bound once, and later plays reuse the binding
									// and just stop the current player. The player type passed
									// here is therefore chosen from the URL of the model that
									// caused the binding.
									if (advertiseRingService == null) {
										System.out.println("===>>>MusicPlayerService cw==null");
										advertiseRingService = MusicPlayerServiceManager.bindService(context, playModel.musicUrl, getPlayerType(playModel));
									} else {
										MusicPlayerServiceManager.stop();
									}
									// A start that reaches the service resets the
									// consecutive-failure count.
									retryCount = 0;
								}
							}
							Log.d("MusicPlayManager", "getPlayHandler playModel.musicUrl:" + playModel.musicUrl);
							setPlayModel(playModel);
							MusicPlayerServiceManager.play(playModel.musicUrl);

							AppUtils.initNotification(context);
							updatePlayButton(Status.idle);
							AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
							IntentFilter filter = new IntentFilter("com.android.music.musicservicecommand");
							filter.addAction("yulong.alert.start");
							filter.addAction("yulong.alert.finish");
							filter.addAction("android.intent.action.EVENT_REMINDER_FIRED");
							filter.addAction("com.android.music.musicservicecommand.pause");
							context.registerReceiver(commandReceiver, filter);
							// Status callbacks go to the main-looper handler from getHandler().
							// Play counting starts 3 s in and then polls every 5 s.
							MusicPlayerServiceManager.registerPlayerStatusChangeHandler(getHandler(context));
							getHandler(context).removeCallbacks(playCountTask);
							getHandler(context).postDelayed(playCountTask, 3000);
							removeCallbacks(refreshPicTask);
							// Network streams wait 3 s before the picture refresh; local files
							// refresh at once.
							if (URLUtil.isNetworkUrl(playModel.musicUrl)) {
								postDelayed(refreshPicTask, 3000);
							} else {
								post(refreshPicTask);
							}
							AppUtils.showNotification(context);
							if (playModel.musicType == 0) {
								// The switch has only a default branch, so every play mode reports
								// the same way: "autoPlay" after an automatic advance, otherwise
								// an active start, each with the elapsed seconds.
								switch (getPlayMode()) {
								default:
									try {//资源id_来源_位置_播放方式_当前进度(秒)
										if(playType.equals("autoPlay")) {
											Umeng.onLineType(context, playModel.resID + "_" +Umeng.source+"_" + Umeng.position +"_自动_"  + getCurrentPostion() / 1000);
										}
										else {
											Umeng.onLineType(context, playModel.resID + "_" +Umeng.source+"_"+ Umeng.position +"_主动_" + getCurrentPostion() / 1000);
										}
									} catch (Exception e) {
									}
									playType = "click";
									break;
								}
							}
							
							// Only musicType 0 tracks trigger the data-usage toast check in
							// FreeDataUtils.
							try {
								//流量检测
								if(playModel.musicType == 0) {
									FreeDataUtils.getInstance().showPlayMusicFreeDataToast(context);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					// what 1: cancel any pending picture refresh and run the reset task now.
					// preparePlay sends this when it gives up on a track.
					case 1:
						removeCallbacks(refreshPicTask);
						removeCallbacks(resetLastPlayerTask);
						post(resetLastPlayerTask);
						break;
					// what 2: sent after CmdGetRing has filled in a model that is already playing;
					// play counting and the picture refresh are re-armed 1.5 s later.
					case 2:
						getHandler(context).postDelayed(playCountTask, 1500);
						postDelayed(refreshPicTask, 1500);
						break;
					}
				}
			};
		}
		return playHandler;
	}
	
	/**
	 * 播放歌曲列表
	 * @param playList
	 */
	public void play(final List<PlayModel> playList) {
		// Plays a list that has no owning resource, so the stored list id and type are reset to 0.
		playAndUpdatePlayListIdAndType(playList, 0, 0);
	}

    /**
     * 播放列表，并更新列表的资源id与来源类型
     */
    public void playAndUpdatePlayListIdAndType(List<PlayModel> playList,
            long poolId_id, int from_type) {
        if (PatchProxy.isSupport(new Object[]{playList, new Long(poolId_id), new Integer(from_type)}, this, changeQuickRedirect, false, 11639, new Class[]{List.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playList, new Long(poolId_id), new Integer(from_type)}, this, changeQuickRedirect, false, 11639, new Class[]{List.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // CRPlayer is released before the empty-list check, so even an empty call releases it.
        try {
            CRPlayer.getInstance().releaseFromPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 两者必须同时存在，保证playList与id和from_type是一致的
        if (playList == null || playList.size() <= 0)
            return;
        // The flagged model, or the first one, is started before the list is saved. When play()
        // runs, playList still holds the previous list.
        updatePlayListResIdAndType(poolId_id, from_type);

        boolean play = false;

        for (PlayModel model : playList) {
            if (model.isPlaying) {
                play(model);
                play = true;
                break;
            }
        }
        if (!play) {
            PlayModel model = playList.get(0);
            play(model);
        }

        // The list is adopted in memory at once, but the table is rewritten on a background
        // thread.
        savePlayModelList(playList, false);

    }

    /**
     * 随机播放 <br>
     * 描述：随机播放
     */
    public void playRandom(List<PlayModel> playModels) {
        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 11640, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 11640, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (playModels == null || playModels.size() == 0) {
            AppUtils.showToastWarn(context, "没有歌曲");
            return;
        }

        // Flags one random index as playing and switches to PLAY_MODE_RANDOM before playing; for
        // example, 10 models give an index in 0..9.
        Random rand = new Random();
        int playingIndex = rand.nextInt(playModels.size());
        for (int i = 0; i < playModels.size(); i++) {
            if (i == playingIndex) {
                playModels.get(playingIndex).isPlaying = true;
            } else {
                playModels.get(i).isPlaying = false;
            }
        }
        setPlayMode(1);
        play(playModels);
    }

    /**
     * 顺序播放 <br>
     * 描述：顺序播放
     */
    public void playAll(List<PlayModel> playModels) {
        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 11641, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 11641, new Class[]{List.class}, Void.TYPE);
        } else {
            // Sets PLAY_MODE_LIST and flags only the first model, so the list starts from the top.
            // An empty list reaches play(List), which ignores it.
            setPlayMode(0);
            for (int i = 0; i < playModels.size(); i++) {
                playModels.get(i).isPlaying = i == 0 ? true : false;
            }
            play(playModels);
        }
    }

    public void playAll(List<PlayModel> playModels, boolean reset) {
        if (PatchProxy.isSupport(new Object[]{playModels, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11642, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11642, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        setPlayMode(0);
        // reset true keeps the caller's isPlaying flags, so playback starts at whichever model
        // they flagged, or at the first when none is.
        if (!reset)
            for (int i = 0; i < playModels.size(); i++) {
                playModels.get(i).isPlaying = i == 0 ? true : false;
            }
        play(playModels);
    }

    /**
     * 播放指定铃声 <br>
     * 描述：播放指定铃声
     */
    public void play(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 11643, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 11643, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // Builds a one-off musicType-1 model. File URIs use their path, content URIs read the
        // _data column, and other schemes keep the URI string. The name starts as the URI path and
        // the singer as a fixed placeholder.
        if (uri == null || this.context == null)
            return;

        try {

            PlayModel model = new PlayModel();
            model.songerName = "未知";
            model.musicName = uri.getPath();
            System.out.println("===>>>the file Scheme<" + uri.getScheme());
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                model.musicName = new File(uri.getPath()).getName();
                model.musicUrl = uri.getPath();
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {

                // Only the first cursor row is read. When the _data file is missing, the URL is
                // still set and the name stays the URI path.
                Cursor c = context.getContentResolver().query(uri, null, null, null, null);
                try {
                    if (null != c && c.moveToNext()) {
                        for (int index = 0; index < c.getColumnCount(); index++) {
                            if (c.getColumnName(index).equals("_data")) {
                                model.musicUrl = c.getString(index);
                                File file = new File(model.musicUrl);
                                if(file.exists()){
                                    model.musicName = file.getName();
                                }
                                break;
                            }
                        }

                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

            } else {
                model.musicUrl = uri.toString();
            }
            // 去掉扩展名
            int dotIndex = model.musicName.lastIndexOf(".");
            // Drops everything after the last dot, so "song.live.mp3" becomes "song.live"; a name
            // with no dot is kept whole.
            if (dotIndex >= 0) {
                model.musicName = model.musicName.substring(0, dotIndex);
            }

            // Appended to the in-memory list only; it is not saved to the database, and
            // refreshPlayList would drop it.
            model.musicType = 1;
            getPlayList().add(model);
            if (!isPhoneCalling()) {
                play(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放广告铃声 <br>
     * 描述：请求广告铃声并播放
     */
    public void playAdvertiseRing(final PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11644, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11644, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        // Fetches an advertise ring and plays it before the track. The completion branch of
        // getHandler() later reports the ring and then plays the model itself.
        CmdGetAdvertiseRing cmdGetAdvertiseRing = new CmdGetAdvertiseRing();

        NetworkManager mgr = NetworkManager.getInstance();
        mgr.connector(this.context, cmdGetAdvertiseRing,
                new QuietHandler(this.context) {
                    public void networkEnd(Object resp) {
                        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 11560, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 11560, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                // Uses the first ring in the response. Any exception here,
                                // including an empty result, skips to the next track.
                                model.advertiseRing = ((CmdGetAdvertiseRing) resp).response.result.get(0);
                                if (advertiseRingService == null) {
                                    advertiseRingService = MusicPlayerServiceManager.bindService(
                                            MusicPlayManager.this.context,
                                            model.advertiseRing.ringUrl);
                                } else {
                                    MusicPlayerServiceManager.stop();
                                }
                                // The flag is set only after advertiseRing is filled, which the
                                // completion handler depends on when it compares URLs.
                                isPlayAdvertiseRing = true;
                                MusicPlayerServiceManager.play(model.advertiseRing.ringUrl);

                                MusicPlayerServiceManager.registerPlayerStatusChangeHandler(getHandler(MusicPlayManager.this.context));

                                applyAdvertise(model);
                            } catch (SecurityException ex) {
                                playNext(false);
                                ex.printStackTrace();
                            } catch (Exception e) {
                                playNext(false);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 收听计费检查后添加到下一首播放
     *
     * @param model
     */
    public void listenPriceCheckAndAddToNextPlay(final PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11645, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11645, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        if (model != null) {
            // Priced resources first go through checkResRole with a progress dialog. what 0 starts
            // a purchase that receives the dialog reference, what 1 closes the dialog and queues
            // the track, and what 2 only closes it. Models with no flag or no price are queued at
            // once.
            if (model.flag != null && model.priceResCheck()) {
                final AtomicReference<String> dialogRef = new AtomicReference<String>();
                String dialogId = DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null);
                dialogRef.set(dialogId);
                ServiceManager.getInstance().checkResRole(context,
                        String.valueOf(model.resID),
                        false, new Handler() {
                            public void handleMessage(Message msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11561, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11561, new Class[]{Message.class}, Void.TYPE);
                                    return;
                                }
                                super.handleMessage(msg);
                                try {
                                    switch (msg.what) {
                                        case 0:
                                            ServiceManager.getInstance().purchaseListenResource(
                                                    MusicPlayManager.this.context, model,
                                                    5, 1,
                                                    false, dialogRef);
                                            break;
                                        case 1:
                                            DialogManager
                                                    .closeDialog(dialogRef
                                                            .get());
                                            addToNextPlay(model);
                                            break;
                                        case 2:
                                            DialogManager
                                                    .closeDialog(dialogRef
                                                            .get());
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                addToNextPlay(model);
            }
        }
    }

    /**
     * 添加到下一首播放
     */
    public void addToNextPlay(PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11646, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11646, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        // model为空
        if (model == null)
            return;
        // Moves or inserts the model so it plays right after the current track. An existing copy
        // is found by resID and type (both non-zero) or by musicUrl.
        boolean isUrl = !TextUtils.isEmpty(model.musicUrl);
        List<PlayModel> srcPlayModels = getPlayList();
        try {
            int size = srcPlayModels.size();
            PlayModel tempPlayModel = null;
            for (int i = 0; i < size; i++) {
                tempPlayModel = srcPlayModels.get(i);
                if (tempPlayModel != null) {
                    // If the matching copy is the current track or already sits right after it,
                    // nothing moves and only the toast shows. Otherwise the copy is removed so it
                    // can be reinserted.
                    if (tempPlayModel.resID != 0 && model.resID != 0
                            && tempPlayModel.resID == model.resID
                            && tempPlayModel.type == model.type) {
                        PlayModel tempPlayModel2 = srcPlayModels.get(i - 1 < 0 ? 0 : i - 1);
                        if (tempPlayModel2.equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        if (srcPlayModels.get(i).equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        srcPlayModels.remove(i);
                        break;
                    }

                    if ((isUrl && model.musicUrl.equals(tempPlayModel.musicUrl))) {
                        PlayModel tempPlayModel2 = srcPlayModels.get(i - 1 < 0 ? 0 : i - 1);
                        if (tempPlayModel2.equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        if (srcPlayModels.get(i).equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        srcPlayModels.remove(i);
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // currentPosition stays 0 when the current model is not found, so the insert then goes
        // after the first item.
        if (srcPlayModels.size() > 0) {
            List<PlayModel> leftPlayModels = new ArrayList<>();
            List<PlayModel> rightPlayModels = new ArrayList<>();
            PlayModel pm = getPlayModel();
            // 读取当前音乐的位置
            int currentPosition = 0;
            if (pm != null) {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.equals(pm)) {
                        currentPosition = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.isPlaying) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            // isAddByNextPlay and addTime are part of play()'s same-song check, so the inserted
            // copy counts as a different entry from an older copy.
            model.isAddByNextPlay = true;
            model.addTime = System.currentTimeMillis();
            rightPlayModels.add(model);
            // Example: list [A,B,C,D] with current B at index 1 gives left [A,B] and right
            // [X,C,D], so the list becomes [A,B,X,C,D].
            for (int i = 0; i < srcPlayModels.size(); i++) {

                if (i <= currentPosition) {
                    leftPlayModels.add(srcPlayModels.get(i));
                } else {
                    rightPlayModels.add(srcPlayModels.get(i));
                }
            }

            srcPlayModels.clear();
            srcPlayModels.addAll(leftPlayModels);
            srcPlayModels.addAll(rightPlayModels);
            leftPlayModels.clear();
            rightPlayModels.clear();
            // Saved without changing the list id or type. An empty list instead starts a new
            // one-item list through play(List), which resets them to 0.
            savePlayModelList(srcPlayModels, false);
        } else {
            List<PlayModel> list = new ArrayList<>();
            model.isPlaying = true;
            model.isAddByNextPlay = true;
            model.addTime = System.currentTimeMillis();
            list.add(model);
            play(list);
        }
        if (context != null) {
            try {
                Intent add_next_play = new Intent("action_add_to_next_play");
                context.sendBroadcast(add_next_play);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toast shows on both the insert path and the empty-list path.
        AppUtils.showToast(context, "已添加到下一首播放");
    }

    /**
     * 立即收听
     */
    public void addToPlay(PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11647, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11647, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        if (model == null)
            return;
        // For any last-player value other than 100, the current list is cleared first, so the
        // model starts a fresh one-item list.
        if (AppUtils.getLastPlayer(context) != 100) {
            getPlayList().clear();
        }
        boolean isUrl = !TextUtils.isEmpty(model.musicUrl);
        List<PlayModel> srcPlayModels = getPlayList();
        int needDeletePosition = -1;
        try {
            int size = srcPlayModels.size();
            PlayModel temp = null;
            // The loop does not break, so when several copies match, the last one's index is
            // played.
            for (int i = 0; i < size; i++) {
                temp = srcPlayModels.get(i);
                if (temp != null) {
                    if (temp.resID != 0 && model.resID != 0
                            && temp.resID == model.resID
                            && temp.type == model.type) {
                        needDeletePosition = i;
                    } else if ((isUrl && model.musicUrl.equals(temp.musicUrl))) {
                        needDeletePosition = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (needDeletePosition != -1) {
            // 已经存在，直接播放
            play(needDeletePosition);
        } else if (srcPlayModels.size() > 0) {
            List<PlayModel> leftPlayModels = new ArrayList<>();
            List<PlayModel> rightPlayModels = new ArrayList<>();
            PlayModel pm = getPlayModel();
            // 读取当前音乐的位置
            int currentPosition = 0;
            if (pm != null) {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.equals(pm)) {
                        currentPosition = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.isPlaying) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            model.isPlaying = true;
            rightPlayModels.add(model);
            for (int i = 0; i < srcPlayModels.size(); i++) {
                // Every existing model is unflagged and the new one flagged, so
                // playAndUpdatePlayListIdAndType starts the new model.
                srcPlayModels.get(i).isPlaying = false;
                if (i <= currentPosition) {
                    leftPlayModels.add(srcPlayModels.get(i));
                } else {
                    rightPlayModels.add(srcPlayModels.get(i));
                }
            }

            srcPlayModels.clear();
            srcPlayModels.addAll(leftPlayModels);
            srcPlayModels.addAll(rightPlayModels);
            leftPlayModels.clear();
            rightPlayModels.clear();
            // The stored resource id and playListType are passed back so the list keeps its current id
            // and type after the insertion.
            playAndUpdatePlayListIdAndType(srcPlayModels, playListResId,
                    playListType);
        } else {
            List<PlayModel> list = new ArrayList<>();
            model.isPlaying = true;
            list.add(model);
            play(list);
        }
        if (context != null) {
            try {
                Intent add_next_play = new Intent("action_add_to_next_play");
                context.sendBroadcast(add_next_play);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playNextByExoplayer(String curUrl, String bugUrl) {
        if (PatchProxy.isSupport(new Object[]{curUrl, bugUrl}, this, changeQuickRedirect, false, 11648, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curUrl, bugUrl}, this, changeQuickRedirect, false, 11648, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // Posts playNext(false) to the play handler, so the switch runs on that handler's thread
        // rather than the caller's.
        getPlayHandler2().post(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11562, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11562, new Class[0], Void.TYPE);
                } else {
                    playNext(false);
                }
            }
        });

    }
    boolean statusFlag;

    private String cachedString = null;


    public void playNext(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11649, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11649, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // During a call nothing happens; isPhoneCalling has already shown the toast.
            if (isPhoneCalling()) {
                return;
            }
            // Only a started player is stopped here; play() stops the player again before loading
            // the next model.
            if (isPlaying()) {
                MusicPlayerServiceManager.stop();
            }
            // A pending one-shot hook takes priority over every other rule and is used up.
            if (this.playNextChangeListener != null) {
                playNextChangeListener.playNextChange();
                this.playNextChangeListener = null;
            } else {
                final int lastPlayer = AppUtils.getLastPlayer(context);
                // isSuccess is passed to getNextPlayInfo as its isRadio argument, so true steps
                // through the radio rows in list order. Last-player 100 steps through the saved
                // list.
                if (lastPlayer == 100) {
                    play(getNextPlayInfo(true, isSuccess));
                } else if (lastPlayer == 110) {
                    PlayModel nextPlayModel = getNextPlayInfo(true, isSuccess);
                    // Last-player 110 fetches a new private FM batch when there is no next model
                    // or list, when the next model is the list's first (as after wrapping from the
                    // end), or when it is not in playList. Otherwise it plays that model.
                    if (nextPlayModel == null || playList == null || playList.size() <= 0 || nextPlayModel.equals(playList.get(0)) || !playList.contains(nextPlayModel)) {
                        PrivateFmManager.getInstance().getPrivateFmSongs(context, "privatefm_5", "200", 1, 1, getPrivateFmHandler());
                    } else {
                        playPrivateFm(nextPlayModel);
                    }

                } else {
                    // Other last-player values may load another page first: -1 or -2 from
                    // isNextOrPrePageRadio go to getOtherpage, and any other result plays the next
                    // model directly.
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
        // Always steps back through getNextPlayInfo, without the hook, last-player branches or
        // page loading that playNext uses.
        MusicPlayerServiceManager.stop();
        play(getNextPlayInfo(false, isSuccess));
    }

    public int getCurrentPostion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Integer.TYPE)).intValue();
        }
        try {
            // Besides returning the position, this posts the listen-price check once a track that
            // needs it passes listen_time seconds, so callers polling the position also enforce
            // the limit.
            if (currentModel != null && currentModel.flag != null) {
                if (currentModel.needListenPriceCheck()) {
                    int time = Integer.parseInt(NetConfig.getStringConfig("listen_time", "10"));
                    if (MusicPlayerServiceManager.getCurrentPostion() / 1000 >= time) {
                        getPlayHandler2().removeCallbacks(listenPriceCheckTask);
                        getPlayHandler2().post(listenPriceCheckTask);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // A seek to or past listen_time on a track that needs the listen-price check is
            // refused and runs the check instead. With the default 10 s, a seek to 12000 ms gives
            // 12 ≥ 10, so the player does not move.
            if (currentModel != null && currentModel.flag != null) {
                if (currentModel.needListenPriceCheck()) {
                    int time = Integer.parseInt(NetConfig.getStringConfig("listen_time", "10"));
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

    /** 获取播放列表 */
    public List<PlayModel> getPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], List.class);
        }
        // Loads non-radio rows in id order on first use. After that the in-memory list is returned
        // and may differ from the table until it is saved.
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
        // Replaces the in-memory list with a fresh read, dropping unsaved changes such as the item
        // added by play(Uri).
        playList = new DefaultDAO(context).queryToModel(PlayModel.class,
                true, "isRadio=0", null, "id asc");
    }

    /** 保存列表 */
    public void savePlayModelList(final ArrayList<PlayModel> models) {
        if (PatchProxy.isSupport(new Object[]{models}, this, changeQuickRedirect, false, 11657, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false, 11657, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // A null or empty list is ignored, so this overload never clears the table. The in-memory
        // copy is a shallow ArrayList clone that shares the PlayModel objects.
        if (models == null || models.isEmpty()) {
            return;
        }
        playList = (List<PlayModel>) models.clone();
        if (context != null) {
            // The table is rewritten on the calling thread. Delete is called with no selection,
            // then the new rows are inserted, under the lock the other queue writes take.
            synchronized (MusicPlayManager.class) {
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
        // Adopts the given list object itself, with no copy, so later changes the caller makes
        // show up in playList.
        if (models == null || models.isEmpty()) {
            return;
        }
        if (playList == null) {
            playList = new ArrayList<PlayModel>();
        }
        // When the last-player value is none of 130, 111 or 122 and the current model is not a
        // sound radio, the play mode saved by savePlayModel is restored.
        final int lastPlayer = AppUtils.getLastPlayer(context);
        if (lastPlayer != 130 && lastPlayer != 111 && lastPlayer != 122 && getPlayModel() != null && !getPlayModel().isSoundRaido()) {
            recoverPlayModeFromRadio();
        }
        playList = models;
        // If nothing is current yet, the first flagged model in the new list becomes current.
        if (getPlayModel() == null) {
            for (PlayModel model : playList) {
                if (model.isPlaying) {
                    setPlayModel(model);
                    break;
                }
            }
        }
        // Lists whose first item is a schedule model stay in memory only and are not written.
        if (playList != null && playList.size() > 0 && !playList.get(0).isSchedule() && context != null) {
            // The write runs later and reads the playList field at that time, so it stores
            // whichever list is current then; writes run one at a time, so two never interleave.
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
                            // The thread reads the playList field when it runs, so it writes
                            // whatever list is current by then; the class lock makes each
                            // delete-and-insert pair run as a unit.
                            DefaultDAO dao = new DefaultDAO(context);
                            synchronized (MusicPlayManager.class) {
                                dao.delete(PlayModel.class, null, null);
                                dao.insertList(playList);
                            }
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
        // Deletes every PlayModel row, radio rows included, but leaves playList in memory
        // untouched; callers refresh it afterwards when needed.
        new DefaultDAO(context).delete(PlayModel.class, null, null);
    }

    public List<PlayModel> getRadioList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], List.class);
        }
        // Read fresh from the database on every call; radio rows never enter playList.
        List<PlayModel> mRadioList = new DefaultDAO(context).queryToModel(
                PlayModel.class, true, "isRadio<>0", null, "id asc");
        return mRadioList;
    }

    public void setPlayMode(int playMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playMode)}, this, changeQuickRedirect, false, 11661, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playMode)}, this, changeQuickRedirect, false, 11661, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored with commit(), which writes synchronously, in the preferences named after the
        // package; mode listeners are told afterwards.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("PLAY_MODE", playMode).commit();
        notifyPlayModeChange();
    }

    public int getPlayMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 0 (PLAY_MODE_LIST) when no mode was ever stored.
        int playMode = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("PLAY_MODE", 0);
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
            // Returns the first flagged row of the requested kind. The query has no ordering, so
            // with several flagged rows the database decides which comes first. Errors and no
            // match both give null.
            if (isRadio) {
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
        // The page number is stored in preferences and advanced before the request, so a failed
        // request still moves to the next page next time.
        int page = SharedPreferencesUtil.getIntConfig(context, "imusic", "playlistsong_page", 0);
        page += 1;
        SharedPreferencesUtil.setConfig(context, "imusic", "playlistsong_page", Integer.valueOf(page));
        final ArrayList<PlayModel> models = new ArrayList<PlayModel>();
        // From page 2 on, the current list is kept with its flags cleared and the new songs are
        // appended after it. The first new song is flagged, so it starts playing.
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
        // Requests 30 songs of the resource returned by getCurrentPlayListResId().
        cmd_getgedan_detail cmd = new cmd_getgedan_detail();
        cmd.request.resid = getCurrentPlayListResId();
        cmd.request.page = page;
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
                            if (isFirst) {
                                playModel.isPlaying = true;
                                isFirst = false;
                            }
                            models.add(playModel);
                        }
                        /**播放新的一页*/
                        play(models);
                    } else {
                        // An empty page marks the last page and plays what was already gathered.
                        // On page 1 that list is empty, so play(List) ignores it.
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
                // Network errors also play the gathered list so playback keeps going.
                play(models);
            }

        });
    }

    public int isNextOrPrePageRadio(boolean next, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(next ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(next ? (byte) 1 : (byte) 0), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11666, new Class[]{Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            // Returns 0 unless the last-player value is 130 and the step reaches an edge. Forward
            // from the second-last item gives -2, from the last item -1, and backward from the
            // first gives 1. Random mode always returns 0.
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
                    // Example with 10 models. Index 8 forward gives nextIndex 9, not below 9, and
                    // index 8 equals size-2, so -2. Index 9 gives nextIndex 10 and -1. Index 3
                    // gives nextIndex 4, which is inside, so 0.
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

    /**
     * getOtherpage 的请求类型
     */
    private static final int NEXT_PLAY_PLAY_LIST_INFO = -1;
    /**
     * pageRequestState holds one of these two values while a page request is running, and 0 when idle.
     */
    private static final int NEXT_PLAY_RADIO_LIST_INFO = -2;

    /**
     * 说明：电台分页请求状态，-1/-2 表示正在加载
     */
    private int pageRequestState = 0;
    /**
     * Set by getNextPlayInfo to the list size, or 3 when the list has 3 items or fewer.
     */
    private int nextPlayListSize = 3;

    /**
     * 查询下一首播放的音乐
     *
     * @param isNext true 下一首,  false 上一首
     * @param isRadio true 电台,  false 列表
     * @return 要播放的音乐，找不到时为 null
     */
    public PlayModel getNextPlayInfo(boolean isNext, boolean isRadio) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11667, new Class[]{Boolean.TYPE, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), new Byte(isRadio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11667, new Class[]{Boolean.TYPE, Boolean.TYPE}, PlayModel.class);
        }
        try {
            // Radio requests always use list order, whatever the stored mode.
            int mPlayMode = isRadio ? 0 : getPlayMode();
            PlayModel currentPlay = getPlayModel();
            List<PlayModel> list = null;
            if (isRadio) {
                list = getRadioList();
            } else {
                list = getPlayList();
            }
            if (list != null && list.size() > 3) {
                nextPlayListSize = list.size();
            } else {
                nextPlayListSize = 3;
            }

            // Random mode draws again once when the pick equals the current model; the second pick
            // is returned even if it matches again.
            if (mPlayMode == 1 && list != null && list.size() > 0) {
                PlayModel pm = null;
                Random random = new Random();
                pm = list.get(random.nextInt(list.size()));
                if (currentPlay != null && pm != null && currentPlay.equals(pm)) {//产生了相同的音乐，需要重新产生
                    pm = list.get(random.nextInt(list.size()));
                }
                return pm;
            } else {
                // Order modes step one place and wrap: next from the last index goes to 0,
                // previous from 0 goes to size-1. A current model that is not in the list gives
                // null.
                if (currentPlay != null) {
                    int position = list.indexOf(currentPlay);
                    if (position >= 0) {//这个音乐在有效的列表里
                        if (isNext) {
                            position += 1;
                        } else {
                            position -= 1;
                        }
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
        // totalCount is a song count, divided into 30-song pages: 65 songs give 65/30 = 2 plus 1
        // for the remainder, 3 pages; 60 give exactly 2.
        int pageCount = maxPage % 30 != 0 ? maxPage / 30 + 1 : maxPage / 30;
        // When every page is loaded, it plays the next model of the current list and marks the
        // page state idle.
        if (currentPage >= pageCount) {//加载完了
            PlayModel pm = getNextPlayInfo(isNext, false);
            play(pm);
            pageRequestState = 0;
            return;
        } else {//分页加载
            int nextPage = -100;
            if (isNext) {
                nextPage = currentPage + 1;
            } else {
                nextPage = currentPage - 1;//上一首，避免有负数
                if (nextPage <= 0) {
                    nextPage = 1;
                }
            }
            final List<PlayModel> temp = new ArrayList<PlayModel>();
            // Paging forward past page 1 keeps the old songs, at most the newest 400, ahead of the
            // new page.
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
                            temp.addAll(list.subList(size - 400, size));
                        } else {//否则就会将全部的List里面的元素加入.
                            temp.addAll(list);
                        }

                        // For a -2 prefetch, playback moves on at once within the current list
                        // while the next page loads behind it.
                        if (errorCode == NEXT_PLAY_RADIO_LIST_INFO && temp.size() > 0) {
                            play(getNextPlayInfo(true, false));
                        }
                    } catch (Exception ex) {
                        Log.e("播放电台错误", ex.getMessage());
                    }
                }
            }
            // pageRequestState holds -1 or -2 while a page request is running, so at most one request runs
            // at a time. The page number is stored before the request is sent.
            if (pageRequestState != NEXT_PLAY_PLAY_LIST_INFO && pageRequestState != NEXT_PLAY_RADIO_LIST_INFO) {//如果没有正在查询，启动新的查询
                pageRequestState = errorCode;
                SharedPreferencesUtil.setConfig(context, "imusic", "page", Integer.valueOf(nextPage));
                // Only a -1 request opens a loading dialog on the top activity; PlayerActivity
                // gets the variant with argument 1.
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
                                    // isFirst starts false and turns true after the first flagged
                                    // song, so at most one song of the new page is flagged.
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
                                        // pageRequestState is read when the response arrives, not when the
                                        // request was sent. A tap made while loading (see the else
                                        // branch) can switch a -2 request to -1, and then the
                                        // first song of the new page is marked as playing.
                                        if (!isFirst && (errorCode == -1 || (errorCode == -2 && pageRequestState == -1))) {
                                            model.isPlaying = true;
                                            isFirst = true;
                                        }
                                        temp.add(model);
                                    }
                                    // Last-player 130 is set before playing. A -2 prefetch that is
                                    // still -2 only caches the merged list. If a tap raised it to
                                    // -1 meanwhile, the merged list is played; play(List) also
                                    // resets the list id and type to 0.
                                    AppUtils.setLastPlayer(context, 130);
                                    if (errorCode == NEXT_PLAY_RADIO_LIST_INFO && pageRequestState == -2) {
                                        savePlayModelList(temp, false);//只缓存列表，不播放
                                    } else {
                                        play(temp);
                                    }
                                } else {
                                    // An empty page still plays the carried-over songs, if there
                                    // are any.
                                    if (temp.size() > 0) {
                                        AppUtils.setLastPlayer(context, 130);
                                        play(temp);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (msg.what == -1) {
                            // what -1 is a failure. A String message, when given, replaces the
                            // default toast, and playback moves on in the current list.
                            String toast = "无网络连接";
                            if (msg.obj != null && msg.obj instanceof String) {
                                toast = (String) msg.obj;
                            }
                            AppUtils.showToast(context, toast);
                            PlayModel pm = getNextPlayInfo(true, false);//切换到下一首
                            play(pm);
                        }
                        // Runs after every outcome: the loading dialog is closed and pageRequestState goes
                        // back to 0 so the next request can start.
                        super.handleMessage(msg);
                        if (currentPath != null) {
                            DialogManager.closeDialog(currentPath);
                        }
                        currentPath = null;
                        pageRequestState = 0;
                    }
                });
            } else {//标记，当前如果正在加载电台数据的时候，再次点击，只标记下一首需要播放的列表类型。
                // A request is already running, so no second one is sent. Only the latest request
                // type is recorded in pageRequestState, and the running callback uses it to decide between
                // playing and caching.
                if (currentPath == null && errorCode == NEXT_PLAY_PLAY_LIST_INFO && activityContext != null) {//表示下一首播放列表处于loading状态
                    if (activityContext instanceof PlayerActivity) {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext, 1);
                    } else {
                        currentPath = DialogManager.showCircleLoadingDialog(activityContext);
                    }
                }
                pageRequestState = errorCode;
            }
        }
    }

    private boolean isRadioRequesting = false;

    public void getNewRadio(int resID, final Handler handler) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resID), handler}, this, changeQuickRedirect, false, 11669, new Class[]{Integer.TYPE, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resID), handler}, this, changeQuickRedirect, false, 11669, new Class[]{Integer.TYPE, Handler.class}, Void.TYPE);
        } else {
            // isRadioRequesting blocks overlapping requests. It is cleared both when the request ends and on
            // error.
            if (!isRadioRequesting) { //防止重复请求
                isRadioRequesting = true;
                CmdGetRadioInfo getCmdGetRadioInfo = new CmdGetRadioInfo();
                // Fetches the first 20 items of the radio, stores them as isRadio rows keyed by
                // resID and type with "flag" as the field list, and sends what 1 with the list. It
                // sends what 0 when the result is empty, of another type, or the request failed.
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
                                new DefaultDAO(context).insertOrUpdateByField(list, new String[]{"flag"}, "resID=? and type=?", new String[]{"resID", "type"});
                                if (handler != null) {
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
                        isRadioRequesting = false; //请求结束
                    }

                    @Override
                    public void networkError(Object object, String code, String message) {
                        if (PatchProxy.isSupport(new Object[]{object, code, message}, this, changeQuickRedirect, false, 11568, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, code, message}, this, changeQuickRedirect, false, 11568, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        isRadioRequesting = false; //请求结束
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
                    // When it fires it sets the last-player value from the list's first item: 100
                    // by default, 111 if isXimalaya(), 122 if isRadio() or isSchedule(), with the
                    // later check winning. Then it plays the list.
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

    /**
     * 在播放列表添加每日寄语模型
     */
    public void inSertDayModelToPlayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0], Void.TYPE);
            return;
        }
        // Runs once per instance and only for last-player 100. Day notifications become
        // musicType-0 models placed before the current list, skipping any the list already
        // contains by equals.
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
                        if (playList.contains(next)) {
                            iterator.remove();
                        }
                    }
                    if (list.size() > 0) {
                        list.addAll(playList);
                        playList.clear();
                        playList.addAll(list);
                    }
                } else {// 否则，将list直接赋值给playList.
                    // With no current list, the first notification is flagged so it starts when
                    // the list is played.
                    list.get(0).isPlaying = true;
                    playList = list;
                }

                // Saved and marked done even when every notification was already in the list and
                // nothing was added.
                savePlayModelList(playList, false);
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
        // Returns false when mobileNetworkEnable is off and the active network is mobile, or when
        // the check throws. No active network counts as allowed.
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
                            // The toast wording depends on Build.MANUFACTURER.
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
        // Normal plays pass quality 0 and playFromMobile false, so preparePlay takes the quality
        // from the Wi-Fi or mobile sound setting instead.
        preparePlay(model, false, 0, handler);
    }

	private boolean playStateFlag = false;

	/**
	 * 已直接通知播放本地文件或流媒体地址
	 */
	private boolean localPlayStarted = false;

	/** 
	 * 播放前准备：优先使用本地文件，必要时向服务器获取歌曲信息后再通知播放。
	 */
	private void preparePlay(PlayModel playModel, boolean playFromMobile, int quality, final Handler uiHandler) {
		// Reset on each call. The CmdGetRing callback reads this field when the response arrives,
		// not the value it had when the request was sent.
		localPlayStarted = false;
		if (playModel.musicType == 0) {// 当播放model是数据库音乐时
			// Without connectivity, a notification that is already showing is refreshed with this
			// track at once.
			boolean connectivity = NetworkUtil.isNetworkConnectivity(context);
			if (!connectivity && AppUtils.isShowingNotification) {
				AppUtils.initNotification(context);
				AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
			}
			// Offline or on a disallowed mobile network, ordinary tracks must come from a
			// downloaded file; radio-like models skip this check.
			if ((!connectivity || !isNetworkAllowed(context, false)) //
					      && !playModel.isSoundRaido() //
					      && !playModel.isXimalaya() //
					      && !playModel.isRadio() //
					      && !playModel.isSchedule())
			{// 首先判断本地文件
				try {
					String localFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
					if (TextUtils.isEmpty(localFilePath)) {
						// No local file and the network is disallowed: send what 1 and show a
						// toast. When the device is connected, isNetworkAllowed(context, true)
						// shows its own Wi-Fi-only toast instead.
						if (!isNetworkAllowed(context, false)) {
							uiHandler.sendEmptyMessage(1);
							if (NetworkUtil.isNetworkConnectivity(context)) {
								if (!isNetworkAllowed(context, true)) {
									return;
								} else {
									AppUtils.showToast(context, "无可用网络连接");
									return;
								}
							}
							AppUtils.showToast(context, "无可用网络连接");
							return;
						}
					}else{
						// The bitrate decides the HQ badge: 129..639 kbps shows it. Files
						// isFFmpegCacheMusic recognises count as 640, so they do not show it.
						int bitrate;
						if (MediaInfoUtils.isFFmpegCacheMusic(localFilePath)) {
							bitrate = 640;
						} else {
							bitrate = MediaInfoUtils.getBitrate(localFilePath);
						}
						if (bitrate > 128 && bitrate < 640) {
							playModel.isShowListenHq = true;
						}else{
							playModel.isShowListenHq = false;
						}
						playModel.musicUrl = localFilePath;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(1);
					if (NetworkUtil.isNetworkConnectivity(context)) {
						if (!isNetworkAllowed(context, true)) {
							return;
						} else {
							AppUtils.showToast(context, "无可用网络连接");
							return;
						}
					}
					AppUtils.showToast(context, "无可用网络连接");
					return;
				}
			}
		
			// 电台、喜马拉雅、节目单类型且已有播放地址时直接播放
			if ( (playModel.isSoundRaido() //
				      || playModel.isXimalaya() //
				      || playModel.isRadio() //
				      || playModel.isSchedule()
				    ) && playModel.musicUrl != null) 
			{
				// Radio-like models with a URL play directly, and a network URL prefers a cached
				// copy when one exists on disk.
				if (URLUtil.isNetworkUrl(playModel.musicUrl) ) {
					// 有本地缓存文件时优先播放缓存
					try {
						String localCacheFilePath = FileUtils.getMusicDownloadPathDetail(context, playModel);
						if (new File(localCacheFilePath).exists()){
							playModel.musicUrl = localCacheFilePath;
							getPlayHandler2().sendEmptyMessage(0);
							Log.d("MusicPlayManager", "getPlayHandler().sendEmptyMessage(0) xmly localcache playModel.musicUrl:" + playModel.musicUrl);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The expression is false only for a network URL on a disallowed network (that
				// call also shows a toast), so local URLs always play.
				if ((URLUtil.isNetworkUrl(playModel.musicUrl) && !isNetworkAllowed(context, true)) == false) {
					getPlayHandler2().sendEmptyMessage(0);
				}
				Log.d("MusicPlayManager", "getPlayHandler().sendEmptyMessage(0) playModel.musicUrl:" + playModel.musicUrl);
				return;
			}	
			else 
			{ // 判断是否有有效的音乐播放地址
				// needGetRing means the online URL must be fetched with CmdGetRing and then played
				// with "useHttpURL".
				boolean needGetRing = false;
				// A URL needs more than 4 characters to count. Shorter or null URLs start nothing
				// here and go straight to the ring request, or to local refresh for downloaded
				// tracks.
				if (playModel.musicUrl != null && !playModel.musicUrl.equals(null) && playModel.musicUrl.length() > 4) {
					// Explicit-quality plays (playSQ and its siblings) always fetch a fresh URL
					// when the network is allowed; otherwise they play a local URL directly.
					if (playFromMobile) {
						if (isNetworkAllowed(context, false)) {
							needGetRing = true;
						} else {
							if (playModel.musicUrl != null && !URLUtil.isNetworkUrl(playModel.musicUrl)) {//判断是否本地URL
								getPlayHandler2().sendEmptyMessage(0);
								localPlayStarted = true;
							}
						}
					} else {
						if (connectivity) {
							// 当为wifi或者4G连接时使用wifi音质设置
							int soundQuality;
							// Wi-Fi and 4G use the Wi-Fi quality setting; other connections use
							// the mobile one.
							if ("wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)) {
								soundQuality = SettingManager.getInstance().getWifiListenSoundQuality(context);
							} else {
								soundQuality = SettingManager.getInstance().getMobListenSoundQuality(context);
							}
							int ffmpegQuality = 1; // 可接受的最低比特率
							int targetQuality = 0; // 实际可用的音质
							// ffmpegQuality is the lowest bitrate a local copy may have. Setting 5
							// with a surpass version needs 321, setting 5 with only SQ or setting
							// 2 with SQ needs 129, and otherwise 1 accepts any file. targetQuality
							// is the level the online URL must match.
							if(soundQuality == 5){
								if(playModel.hasSurpass()){
									ffmpegQuality = 321;
									targetQuality = soundQuality;
								} else if(playModel.hasSQ()){
									targetQuality = 2;
									ffmpegQuality = 129;
								}
							}else if(soundQuality == 2){
								if(playModel.hasSQ()){
									ffmpegQuality = 129;
									targetQuality = soundQuality;
								}
							}
							// 默认没有匹配的音质
							boolean hasRightQuality = false;
							// 判断是否有下载文件
							String downloadPath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
							// A finished download (not a .imusic file) always qualifies; only mp3
							// downloads are measured for the HQ badge.
							if (!TextUtils.isEmpty(downloadPath) && !downloadPath.endsWith(".imusic")) {
								hasRightQuality = true;
								if (downloadPath.endsWith(".mp3")) {
									int bitrate = MediaInfoUtils.getBitrate(downloadPath);
									if(bitrate > 128){
										playModel.isShowListenHq = true;
									}else{
										playModel.isShowListenHq = false;
									}
								} else {
									playModel.isShowListenHq = false;
								}
							} else { // 判断是否本地缓存文件
								// Otherwise a local URL on the model qualifies if its bitrate
								// reaches ffmpegQuality; for example, a 320 kbps file fails the
								// 321 floor.
								if (URLUtil.isNetworkUrl(playModel.musicUrl) == false) {
									
									int bitrate = 0;
									if(MediaInfoUtils.isFFmpegCacheMusic(playModel.musicUrl)&& FileUtil.fileExists(playModel.musicUrl)){
										bitrate = 640;
									} else {
										bitrate = MediaInfoUtils.getBitrate(playModel.musicUrl);
									}
									if(bitrate >= ffmpegQuality){
										hasRightQuality = true;
										if(bitrate > 128 && bitrate < 640){
											playModel.isShowListenHq = true;
										}else{
											playModel.isShowListenHq = false;
										}
										downloadPath = playModel.musicUrl;
									}
								}
								// Last chance: the download path, which may be a .imusic file, is
								// measured against the same floor.
								if(hasRightQuality == false){
									int bitrate;
									if (MediaInfoUtils.isFFmpegCacheMusic(downloadPath)) {
										bitrate = 640;
									} else {
										bitrate = MediaInfoUtils.getBitrate(downloadPath);
									}
									if(bitrate >= ffmpegQuality){
										 hasRightQuality = true;
										 if(bitrate > 128 && bitrate < 640){
											 playModel.isShowListenHq = true;
										}else{
											playModel.isShowListenHq = false;
										}
									}
								}
							}
							// A qualifying file plays directly. Its flag is recovered from the
							// newest visible download record whose resJson has the same resId.
							if (hasRightQuality) {
								playModel.musicUrl = downloadPath;
								// 从下载信息表中取出flag携带信息
								try {
									DefaultDAO dao = new DefaultDAO(context);
									List<DownloadInfo> downloadInfos = dao.queryToModel(DownloadInfo.class, true, "visible=?", new String[]{"1"},"id desc");
									Iterator<DownloadInfo> downloadInfoIterator  = downloadInfos.iterator();
									while(downloadInfoIterator.hasNext()){
										DownloadInfo downloadInfo = downloadInfoIterator.next();
										Log.d("DownloadInfo","mDownloadInfo:"+downloadInfo.musicName + "  " + downloadInfo.resJson);
										if(!TextUtils.isEmpty(downloadInfo.resJson)){
											JSONObject resjsonObject = new JSONObject(downloadInfo.resJson);
											long resID = JSONUtil.getLong(resjsonObject, "resId", 0L);
											if(resID == playModel.resID){
												playModel.flag =  JSONUtil.getString(resjsonObject,"flag","");
												Log.d("DownloadInfo","flag:"+playModel.flag);
												break;
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								getPlayHandler2().sendEmptyMessage(0);// 直接通知播放
								localPlayStarted = true;
							} else {
								if (isNetworkAllowed(context, false)) {
									if (URLUtil.isNetworkUrl(playModel.musicUrl) == true) {
										// 当前流媒体地址的音质已满足设置时直接播放该地址
										boolean useHttpUrl = false;
										// The current online URL is reused when it already
										// matches: lossless for target 5, HQ-flagged for target 2,
										// or any URL when the setting is 0. Otherwise a fresh URL
										// is requested.
										if (MediaInfoUtils.isLosslessMusic(playModel.musicUrl)) {

											if (targetQuality == 5) {
												useHttpUrl = true;
											}
										} else if (playModel.isShowListenHq) {
											if (targetQuality == 2) {
												useHttpUrl = true;
											}
										} else {
											if (soundQuality == 0) {
												useHttpUrl = true;
											}
										}
										if (useHttpUrl) {
											Message msg = new Message();
											msg.what = 0;
											msg.obj = "useHttpURL";
											getPlayHandler2().sendMessage(msg);
											localPlayStarted = true;
										} else {
											needGetRing = true;
										}
									} else {
										needGetRing = true;
									}
								} else {
									// On a disallowed network only a local URL is tried; a network
									// URL starts nothing here.
									if (playModel.musicUrl != null && !URLUtil.isNetworkUrl(playModel.musicUrl)) {// 判断是否本地URL
										getPlayHandler2().sendEmptyMessage(0);
										localPlayStarted = true;
									}
								}
							}
						} else {
							// 网络不可用时，流媒体地址有对应本地文件则改为播放本地文件
							if (URLUtil.isNetworkUrl(playModel.musicUrl)) {
								// No connectivity: a network URL is switched to its downloaded
								// copy when one exists, and then whatever URL remains is sent to
								// play.
								String downloadPath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
								if(!TextUtils.isEmpty(downloadPath)){
									int bitrate; 
									if(MediaInfoUtils.isFFmpegCacheMusic(downloadPath)){
										bitrate = 640;
									}else{
										bitrate = MediaInfoUtils.getBitrate(downloadPath);
									}
									if(bitrate > 128 && bitrate < 640){
										playModel.isShowListenHq = true;
									}else{
										playModel.isShowListenHq = false;
									}
									playModel.musicUrl = downloadPath;
								}
							} 
							getPlayHandler2().sendEmptyMessage(0);
							localPlayStarted = true;
							needGetRing = false;
						}
					}
				} else {
					needGetRing = false;
				}
				// isDoenload, checked by name and singer, decides the last step: downloaded tracks
				// only refresh local info, and all others request ring data.
				boolean isDownload = false;// 是否下载
				MenuAttribute attr = MenuConverter.getMenuAttribute(playModel);
				isDownload = DownloadManager.getInstance().isDoenload(context, attr.musicName, attr.songerName);
				attr.isDownload = isDownload;
				
				
				// If something already started, going offline refreshes a downloaded track and
				// sends what 0 again, then stops; a disallowed network also stops quietly. If
				// nothing started, a disallowed network stops with a toast.
				if (localPlayStarted) {// 说明已经进入播放
					if (!NetworkUtil.isNetworkConnectivity(context)) {//网络不可用
						if (attr.isDownload) {// 且该音乐已下载
							refreshLocalMusicInfo(playModel);
							uiHandler.sendEmptyMessage(0);
						}
						return;
					}
					
					if (!isNetworkAllowed(context, false)) {
						return;
					}
				} else {
					if(!isNetworkAllowed(context, true)){
						return;
					}
				}

				getPlayHandler2().removeCallbacks(listenPriceCheckTask);// 播放前把上一单曲超时监听去掉
				
				if (attr.isDownload) {//为下载音乐，更新信息
					refreshLocalMusicInfo(playModel);
					uiHandler.sendEmptyMessage(0);
					return;
				} else {//非下载音乐
					// 获取铃声动态地址信息
					CmdGetRing cmdGetRing = new CmdGetRing();
					// The request sends kind 4 and resType 5 with the model's parent id and path;
					// bitRate is the quality worked out above.
					cmdGetRing.request.kind = 4;
					final long resId = playModel.resID;
					cmdGetRing.request.resId = resId;
					cmdGetRing.request.resType = 5;
					cmdGetRing.request.parentId = playModel.parentId;
					cmdGetRing.request.parentPath = playModel.parentPath;

					// 按当前网络的音质设置请求
					if (!playFromMobile) {
						// Only normal plays take the quality from settings; explicit-quality plays
						// keep the value they passed in.
						if ("wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)) {
							quality = SettingManager.getInstance().getWifiListenSoundQuality(context);
						} else {
							quality = SettingManager.getInstance().getMobListenSoundQuality(context);
						}
					}
					cmdGetRing.request.bitRate = quality;

					final PlayModel model = playModel;
					final boolean needGetRingF = needGetRing;
					NetworkManager.getInstance().connector(context, cmdGetRing, new QuietHandler(context) {

						@Override
						public void networkError(Object transData, String statusCode, String responseMessage) {
							super.networkError(transData, statusCode, responseMessage);
							// A network error, like a null response below, reports failure with
							// what 1.
							uiHandler.sendEmptyMessage(1);
						}

						@Override
						public void networkEnd(Object transData) {

							if (transData == null) {
								uiHandler.sendEmptyMessage(1);
							} else {
								CmdGetRing back = (CmdGetRing) transData;
								// The response overwrites the name, singer and lyrics on the model
								// object that was passed in, even if another track became current
								// meanwhile.
								model.musicName = back.response.songer;// 歌名
								model.songerName = back.response.singger;// 获取歌手
								model.lrc = back.response.lyric;
								model.translatelrc = back.response.translateLyric;
								try {
									if(TextUtils.isEmpty(back.response.fullListUrl)){
										 CountlyAgent.onEvent(context, "getring_error", resId+"");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 未直接播放本地文件时使用服务器返回的在线播放地址
								if (localPlayStarted == false)
									model.musicUrl = back.response.fullListUrl;// 在线播放地址

								// finishTime, when sent, makes playCountTask report at that second
								// instead of near the end of the track.
								if(back.response.finishTime != null){
									model.finishTime = back.response.finishTime;
								}
								try {
									// popupMode defaults to 1 when the response leaves it out.
									model.popupMode = back.response.popupMode == null ? 1 : back.response.popupMode;
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								
								if(back.response.albumId != null && back.response.albumId > 0){
									model.albumId = back.response.albumId;
								}
								model.album = back.response.album;
								model.albumPic = back.response.albumPic;
								
								if(back.response.singerId != null && back.response.singerId > 0){
									model.singerId = back.response.singerId;
								}
								
								model.singerPic = back.response.singerPic;
								
								// The HQ badge from the server is used only for an online URL; a
								// local file keeps the badge measured from its bitrate.
								if(localPlayStarted == false && back.response.listenHq != null){//是否显示高音质标志
									model.isShowListenHq = back.response.listenHq == 1 ? true : false;
								}
								
								if(back.response.isSubscribeHQ  != null){// 是否订购高音质服务
									model.isSubscribeHQ =  back.response.isSubscribeHQ == 1 ? true : false;
									
								}
								if(back.response.flag != null){
									// A positive contentId from the response is copied into the
									// flag before the flag is stored as JSON.
									if(back.response.contentId > 0){
										back.response.flag.contentId = back.response.contentId;
									}
									model.flag = back.response.flag.toJSON(null).toString();
								}
								//完成入库
								DefaultDAO dao = new DefaultDAO(context);
								// The enriched model is upserted by resID, type and musicType 0
								// before playback continues.
								dao.insertOrUpdate(model, null, "resID=? and type=? and musicType=0",new String[]{String.valueOf(model.resID),String.valueOf(model.type)});

								
								// 判断是否有广告
								if (model.flag != null && model.hasAdvertise()) {
									// A model with an advertise plays the ring first; the lyric
									// saving, picture caching and start messages below are then
									// skipped.
									playAdvertiseRing(model);
								} else {
									isPlayAdvertiseRing = false;
									//保存歌词本地文件
									saveLyricFile(model, back.response.lyric);
									//当歌词不为空时，保存翻译歌词
									if(back.response != null){
										if(!TextUtils.isEmpty(back.response.lyric)){
											saveTranslatedLyricFile(model, back.response.translateLyric);
										}
									}
									//边听边存开启时，缓存歌曲图片
									if(SettingManager.getInstance().getListensaveCheck(context)){
										//获取SD卡中缓存根路径
										final String musicDowanloadPath = DownloadManager.getInstance().getMusicDowanloadPath(context, model.resID,model.musicName,model.songerName);
										// The picture thread returns early when the song's
										// download folder already has files, so pictures are
										// cached only once per song.
										new Thread(){
											public void run() {
												super.run();
												try {
													File picParentFile = new File(musicDowanloadPath);
													if(picParentFile.exists() && picParentFile.isDirectory()){
														if(picParentFile.list().length > 0){
															return;
														}
													}
													List<PicInfo> pics = back.response.pics;
													if(pics != null){
														for(PicInfo pic : pics){
															if(!TextUtils.isEmpty(pic.picUrl)){
																// currentTag holds only the most recently started
																// download; the what-1 case of its handler cancels
																// that download.
																currentTag = DownloadFileUtil.download(context, pic.picUrl, musicDowanloadPath + "/" + System.currentTimeMillis(), new Handler(Looper.getMainLooper()){

																	@Override
																	public void handleMessage(Message msg) {
																		switch (msg.what) {
																		case 1:
																			if(currentTag != null){
																				DownloadFileUtil.cancelDownloadTaskByUrl(currentTag);
																				currentTag = null;
																			}
																			break;
																		default:
																			break;
																		}
																	}
																	
																});
															}
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											};
										}.start();
									}
									//设置歌曲多图信息
									List<String> picUrls = null;
									// picInfos is replaced only when the response has pictures; a
									// missing list is caught and leaves the old pictures.
									try {
										List<PicInfo> pics = back.response.pics;
										for(PicInfo pic : pics){
											if(picUrls == null){
												picUrls = new ArrayList<String>();
											}
											picUrls.add(pic.picUrl);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(picUrls != null){
										model.picInfos = picUrls;
									}
									// Three outcomes. A track already playing locally just takes
									// the new model and what 2. A refetch plays the new online URL
									// with "useHttpURL" and sends what 2. Otherwise what 0 plays
									// whatever URL the model now has.
									if (localPlayStarted) {
										setPlayModel(model);
										uiHandler.sendEmptyMessage(2);
										localPlayStarted = false;// 重置
									} else if (needGetRingF) {
										Message msg = new Message();
										msg.what = 0;
										msg.obj = "useHttpURL";
										getPlayHandler2().sendMessage(msg);
										setPlayModel(model);
										uiHandler.sendEmptyMessage(2);
									} else {
										uiHandler.sendEmptyMessage(0);
									}
									
									// 需要试听计价检查时，按播放来源处理单曲超时
									if (model.flag != null && model.needListenPriceCheck()) {
										// For listen-price tracks, an automatic advance (source 3)
										// cancels the pending start and skips to the next track,
										// and a tap (source 4) plays and arms the timeout.
										if (playOperateSource == 3) {
											getPlayHandler2().removeMessages(0);
											playNext(false);
										} else if (playOperateSource == 4) {
											long timeInterval = Long.parseLong(NetConfig.getStringConfig("listen_time", "10")) * 1000L;
											getPlayHandler2().postDelayed(listenPriceCheckTask, timeInterval);
										}
										// When listen-and-save is on and the model needs a
										// download or price check, the saved copy of the song is
										// deleted in the background.
										new Thread(){
											@Override
											public void run() {
												super.run();
												try {
													if(SettingManager.getInstance().getListensaveCheck(context) && (model.downloadResCheck() || model.priceResCheck())){
														String path = FileUtils.getMusicDownloadPath(context, model);
														File file = new File(path);
														if(file != null && file.exists()){
															file.delete();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}.start();
									}
								}
							}

						}

					});
					
				}
			}
		}else
        {
			//播放本地音乐
			this.isPlayAdvertiseRing = false;
			// Local files refresh lyrics and pictures and start at once, and no advertise ring is
			// pending for them.
			refreshLocalMusicInfo(playModel);
			uiHandler.sendEmptyMessage(0);
			//如果有本地歌词文件，则根据其md5向服务器获取歌词
			try {
				if(context != null && playModel !=null && playModel.lrc instanceof File){
					long resID = playModel.resID;
					String musicName = playModel.musicName;
					String singerName = playModel.songerName;
					
					// A lyric lookup needs either a resID or both a name and a singer. An existing
					// .lrc file is sent by MD5, and a non-empty server lyric replaces it on disk
					// and on the model.
					if(resID > 0 || (!TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(singerName))){
						File lrc = (File) playModel.lrc;
						if(lrc != null && lrc.exists()){
							String md5str = MD5Util.getFileMD5String(lrc);
							if(!TextUtils.isEmpty(md5str)){
								CmdGetLyric cmdGetLyric = new CmdGetLyric();
								cmdGetLyric.request.song_id = (int) resID;
								cmdGetLyric.request.song_name = musicName;
								cmdGetLyric.request.singer_name = singerName;
								cmdGetLyric.request.md5Str = md5str;
								final PlayModel model = playModel;
								NetworkManager.getInstance().connector(context, cmdGetLyric, new QuietHandler(context){

									@Override
									public void networkEnd(Object transData) {
										if(!(transData instanceof CmdGetLyric)){
											return;
										}
										try {
											CmdGetLyric back = (CmdGetLyric) transData;
											if(!TextUtils.isEmpty(back.response.lyric)){
												//保存到本地
												saveLyricFile(model, back.response.lyric);
												model.lrc = back.response.lyric;
												//保存翻译歌词
												if(!TextUtils.isEmpty(back.response.translateLyric)){
													model.translatelrc = back.response.translateLyric;
													saveTranslatedLyricFile(model, back.response.translateLyric);
												}
												// The model is set again only if it is still
												// current, so listeners get the new lyrics without a
												// newer track being replaced.
												if(getPlayModel() == model){
													setPlayModel(model);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
								});
							}
							
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

    boolean flagA;
    /**
     * Only the first refreshPic of a network track may use the cached singer picture from
     * preferences.
     */
    private boolean firstRefresh = true;

    public void refreshPic(PlayModel playModel) {
            // The picture is chosen in this order: first picInfos entry; a radio-like model's
            // singerPic; a singer lookup for local untagged files; the cached picture on the first
            // refresh; otherwise the default.
            if (playModel != null && playModel.picInfos != null && playModel.picInfos.size() > 0 && !TextUtils.isEmpty(playModel.picInfos.get(0))) {
                // 多张图片策略
                String picUrl = playModel.picInfos.get(0);
                // http picture URLs of radio or isXimalaya() models are passed through
                // AppUtils.setUrlDomainProxy before loading.
                if(picUrl != null && picUrl.startsWith("http") && (playModel.isRadio() || playModel.isXimalaya())) {
                    picUrl = AppUtils.setUrlDomainProxy(picUrl);
                }
                loadPic(false, picUrl);
                // 将歌手图片进行缓存
                SharedPreferencesUtil.setConfig(context, "imusic", "v4LastResId", (Long) playModel.resID);
                // The resID and URL are stored so a later first refresh of the same track can show
                // this picture before ring data arrives.
                if(TextUtils.isEmpty(picUrl)) {
                    SharedPreferencesUtil.setConfig(context, "imusic", "v4LastSingerPicUrl", "");
                } else {
                    SharedPreferencesUtil.setConfig(context, "imusic", "v4LastSingerPicUrl", picUrl);
                }
            }else if(playModel != null && (playModel.isSoundRaido() || playModel.isXimalaya() ||  playModel.isRadio() || playModel.isSchedule()) && !TextUtils.isEmpty(playModel.singerPic)){
                // singerPic is appended only when picInfos already exists; with a null list
                // nothing changes and the views keep their current picture.
                if (playModel.picInfos != null) {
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
                    // The cached URL is used only for the same resID, and only when it starts with
                    // "http:" or the download path; otherwise the default picture is shown.
                    if(cacheResId == playModel.resID) {
                        String lastPicUrl = SharedPreferencesUtil.getStringConfig(context, "imusic", "v4LastSingerPicUrl", "");
                        if (!TextUtils.isEmpty(lastPicUrl) && (lastPicUrl.startsWith("http:") || lastPicUrl.startsWith(FileUtils.getMusicDownloadPath(context)))) {
                            if(playModel.picInfos == null) {
                                playModel.picInfos = new ArrayList<String>();
                            }
                            if(playModel.picInfos.size() == 0) {
                                playModel.picInfos.add(lastPicUrl);
                            }
                            loadPic(false, lastPicUrl);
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
        // loadPic with true resets the mini-player image, and the notification gets the no-picture
        // drawable.
        loadPic(true, "default");
        setNotificationPic(context.getResources().getDrawable(com.fenberen.common.R.drawable.music_no_pic_def));
    }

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
                                        // Only an http picture URL is accepted; it becomes the
                                        // model's only picture and image listeners are told.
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
                                // Network errors always fall back to the default picture, whatever
                                // isShowDefaultPic says.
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
            // ColorDrawables are skipped, and only an existing notification is updated.
            // OutOfMemoryError while building the drawable is caught as well.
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
            // Only started shows the pause icon; every other status, including idle and error,
            // shows the play icon.
            if (status == Status.started) {
                AppUtils.setRemoteView(context, com.fenberen.common.R.id.ib_pausePlay, com.fenberen.common.R.drawable.statusbar_pause_button);
            } else {
                AppUtils.setRemoteView(context, com.fenberen.common.R.id.ib_pausePlay, com.fenberen.common.R.drawable.statusbar_play_button);
            }
            AppUtils.showNotification(context);
        }
    }

    void loadPic(boolean showDefaultPic, String picUrl) {
        // The field is overwritten before the loop, so views are compared with the new request
        // value.
        defaultPlayType = picUrl;

        if (picViews != null) {
            // A picture request cancels the pending reset task, so that task cannot wipe the
            // picture set here.
            getPlayHandler2().removeCallbacks(resetLastPlayerTask);
            for (WeakReference<IMSimpleDraweeView> picViewRef : picViews) {
                if(picViewRef.get() == null){
                    continue;
                }
                IMSimpleDraweeView imageViewAware = picViewRef.get();
                // Views whose tag is the same String object as the request are skipped. The
                // comparison is by reference, so an equal but different string loads again.
                if (imageViewAware != null && imageViewAware.getTag() != defaultPlayType) {
                    if (showDefaultPic) {
                        resetSingerImage();
                    } else {
                        // An all-digit value is taken as a drawable resource id. Anything without
                        // an http: or https: prefix is loaded as a file path.
                        if (TextUtils.isDigitsOnly(defaultPlayType)) {
                            ImageLoaderUtils.load(context, imageViewAware, Integer.valueOf(defaultPlayType).intValue());
                            setNotificationPic(context.getResources().getDrawable(Integer.valueOf(defaultPlayType).intValue()));
                        } else {
                            try {
                                String loadUrl = defaultPlayType;
                                if (!loadUrl.startsWith("http:") && !loadUrl.startsWith("https:")) {
                                    loadUrl = "file://" + loadUrl;
                                }
                                ImageLoaderUtils.load(context, imageViewAware, loadUrl);
                                // Only the mini-player image also feeds the notification, through
                                // a separate 300×300 Glide load.
                                if(imageViewAware.getId() == com.fenberen.common.R.id.mini_player_singer_img){
                                    Glide.with(context).load(loadUrl).into(new SimpleTarget<GlideDrawable>(300,300) {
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
                        // The tag stores the requested value, even when loading threw.
                        imageViewAware.setTag(defaultPlayType);
                    }
                }
            }
        }
    }

    private void resetSingerImage() {
        if (picViews != null) {
            for (WeakReference<IMSimpleDraweeView> picViewRef : picViews) {
                if(picViewRef.get() == null){
                    continue;
                }
                IMSimpleDraweeView imageViewAware = picViewRef.get();
                // Only the mini-player image is reset, and its tag becomes "default". Other views
                // keep their picture.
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
            // Fills the flag, lyric files and picture list of a model from local storage. Null
            // URL, name and singer are read as empty strings.
            String musicUrl = model.musicUrl == null ? "" : model.musicUrl;
            String musicName = model.musicName == null ? "" : model.musicName;
            String songerName = model.songerName == null ? "" : model.songerName;

                    // The newest visible download record whose resJson resId matches supplies the
                    // flag. For resID 0, a record with no resId, read as 0, also matches.
                    DefaultDAO dao = new DefaultDAO(context);
                    List<DownloadInfo> downloadInfo = dao.queryToModel(DownloadInfo.class, true, "visible=?", new String[]{"1"}, "id desc");
                    for (DownloadInfo mDownloadInfo : downloadInfo) {
                        Log.d("DownloadInfo","mDownloadInfo:"+mDownloadInfo.musicName+"  "+mDownloadInfo.resJson);
                        if (TextUtils.isEmpty(mDownloadInfo.resJson)) continue;
                        JSONObject jsobj = new JSONObject(mDownloadInfo.resJson);
                        long resId = JSONUtil.getLong(jsobj, "resId", 0);
                        if (resId == model.resID){
                            model.flag = JSONUtil.getString(jsobj, "flag", "");
                            Log.d("DownloadInfo","flag:"+model.flag);
                            break;
                        }
                    }

            String lrcPath = null;
            // "/m/a.b.mp3" gives "/m/a.b.lrc", and a URL with no dot gets ".lrc" appended. An
            // empty URL falls back to <download dir>/<name>-<singer>.lrc.
            if (musicUrl.length() > 0) {
                if (musicUrl.contains(".")) {
                    lrcPath = musicUrl.substring(0, musicUrl.lastIndexOf(".")) + ".lrc";
                } else {
                    if (!musicUrl.trim().equals("")) {
                        lrcPath = musicUrl.trim() + ".lrc";
                    }
                }
            }

            String musicPath = FileUtils.getMusicDownloadPath(context);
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

            // Translated lyrics follow the same rules with the .transaltelrc suffix.
            String lrcPath2 = null;
            Log.d("MusicPlayManager","refreshLocalMusicInfo"+" transaltelrc");
            if (musicUrl.length() > 0) {
                if (musicUrl.contains(".")) {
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
                String translateLrcPath = musicPath + "/" + musicName + "-" + songerName + ".transaltelrc";
                File trLrc = new File(translateLrcPath);
                if (trLrc.exists() && trLrc.isFile()) {
                    model.translatelrc = trLrc;
                }
            }


            // Pictures live in a folder named <name>-<singer> under the download path; without
            // that folder the method ends and picInfos is left as it was.
            String path = musicPath + "/" + musicName + "-" + songerName;
            File f = new File(path);
            if (!f.exists() || !f.isDirectory()) return;

            // 只接受png图片或无扩展名的文件
            File[] files = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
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
            for (File file : files) {
                list.add(file.toString());
            }
            // picInfos is replaced even when the folder holds no matching files, leaving an empty
            // list.
            model.picInfos = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void applyAdvertise(PlayModel playModel) {
        // Shows the advertise's big picture after 3 s and uses its name as the title with no
        // singer. Then it refreshes the notification and tells model listeners.
        if (playModel.hasAdvertise() && playModel.advertiseRing != null) {
            List<String> list = new ArrayList<String>();
            list.add(playModel.advertiseRing.bigPic);
            playModel.picInfos = list;
            getPlayHandler2().removeCallbacks(refreshPicTask);
            getPlayHandler2().postDelayed(refreshPicTask, 3000);
        }
        if(!TextUtils.isEmpty(playModel.advertiseRing.advertiseName)) {
            playModel.musicName = playModel.advertiseRing.advertiseName;
            playModel.songerName = "";
        }
        AppUtils.initNotification(context);

        updatePlayButton(Status.idle);
        AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
        notifyPlayModelChange(playModel);
    }

	/**
	 * 是否正在通话
	 * @return
	 */
	boolean isPhoneCalling() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11684, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11684, new Class[0], Boolean.TYPE)).booleanValue();
		} else if (this.context != null && AppUtils.isCalling(this.context)) {
			AppUtils.showToastWarn(this.context, "正在通话中，请稍后尝试");
			return true;
		} else {
			return false;
		}
	}

	private String getPlayerType(PlayModel currRadio) {
		// URLs containing .ape or .flac, matched on the lowercased URL, or files
		// isFFmpegCacheMusic recognises, get "FFMPEG_PLAYER". Everything else gets
		// "MusicExoPlayer".
		if (PatchProxy.isSupport(new Object[]{currRadio}, this, changeQuickRedirect, false, 11685, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{currRadio}, this, changeQuickRedirect, false, 11685, new Class[]{PlayModel.class}, String.class);
		} else if (currRadio != null && currRadio.musicUrl != null && (currRadio.musicUrl.toLowerCase().contains(".ape") || currRadio.musicUrl.toLowerCase().contains(".flac") || MediaInfoUtils.isFFmpegCacheMusic(currRadio.musicUrl))) {
			return "FFMPEG_PLAYER";
		} else {
			Log.d("MusicPlayerService", "MusicPlayerService KernelVersion=" + ExoUtil.getKernelVersion() + ", SDK_INT=" + ExoUtil.SDK_VERSION);
			return "MusicExoPlayer";

		}
	}

	private String getFileSuffix(String PathStr) {
		if (PatchProxy.isSupport(new Object[]{PathStr}, this, changeQuickRedirect, false, 11686, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{PathStr}, this, changeQuickRedirect, false, 11686, new Class[]{String.class}, String.class);
		} else if (TextUtils.isEmpty(PathStr)) {
			return "";
		} else {
			String suffix = "";
			// Substrings are checked in the order mp3, flac, ape, wav, and the match is
			// case-sensitive, so "x.mp3.flac" gives ".mp3". Unknown types give an empty string,
			// which matches other unknown-type rows in the caller.
			if (PathStr.contains(".mp3")) {
				suffix = ".mp3";
			} else if (PathStr.contains(".flac")) {
				suffix = ".flac";
			} else if (PathStr.contains(".ape")) {
				suffix = ".ape";
			} else if (PathStr.contains(".wav")) {
				suffix = ".wav";
			}
			return suffix;

		}
	}

	/**
	 * 将当前播放对象置空并隐藏通知
	 */
	public void setCurPlayModelToNull() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11687, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11687, new Class[0], Void.TYPE);
			return;
		}
		try {
			// The reset task runs after 550 ms unless a picture request cancels it. Listeners
			// receive null if a model was set, and the notification is hidden.
			getPlayHandler2().postDelayed(resetLastPlayerTask, 550);
			setPlayModel(null);

			AppUtils.hideNotification(this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除指定播放歌曲
	 * @param sModelToRemove
	 */
	public void removePlaySong(PlayModel sModelToRemove) {
		if (PatchProxy.isSupport(new Object[]{sModelToRemove}, this, changeQuickRedirect, false, 11688, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{sModelToRemove}, this, changeQuickRedirect, false, 11688, new Class[]{PlayModel.class}, Void.TYPE);
			return;
		} else if (this.playList != null && this.playList.size() > 1) {
			// With two or more items, the first equal model is removed, advancing first if it is
			// current, and the list is saved in the background. The next pick is made while the
			// model is still in the list.
			int i = 0;
			while (i < this.playList.size()) {
				PlayModel sModel = this.playList.get(i);
				if (sModel.equals(sModelToRemove)) {
					if (sModel.equals(getPlayModel())) {
						playNext(false);
					}
					this.playList.remove(sModel);
					break;
				} else {
					i++;
				}
			}
			savePlayModelList(this.playList, false);
			return;
		} else if (this.playList != null && this.playList.size() == 1) {
			// With one item, the table is cleared before the reload, so playList ends up empty and
			// the mini-player image is reset.
			clearPlayList();
			this.playList.remove(sModelToRemove);
			this.playList = null;
			refreshPlayList();
			resetSingerImage();
		}
	}

	public void removePlaySong(String title) {
		if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 11689, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 11689, new Class[]{String.class}, Void.TYPE);
			return;
		}
		try {
			// Titles are matched by substring: the singer and resID must appear, plus the song
			// name or, for an .m3u8 title, the model's URL. The mini player is refreshed; the list
			// is not saved.
			if (TextUtils.isEmpty(title) || this.playList == null || this.playList.size() <= 1) {
				if (this.playList != null && this.playList.size() == 1) {
					clearPlayList();
					this.playList.remove(0);
					this.playList = null;
					refreshPlayList();
					resetSingerImage();
				}
				return;
			}
			int i = 0;
			while (i < this.playList.size()) {
				PlayModel sModel = this.playList.get(i);
				if (title.contains(sModel.songerName) && title.contains("" + sModel.resID) && (title.contains(sModel.musicName) || (title.toLowerCase().contains(".m3u8") && title.contains(sModel.musicUrl)))) {
					if (sModel.equals(getPlayModel())) {
						playNext(false);
					}
					this.playList.remove(sModel);
					break;
				} else {
					i++;
				}
			}
			MiniPlayerManager.getInstance(this.activityContext).updateMiniViewList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removePlaySongTest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Removes index 1 whatever it holds; errors, such as a list shorter than two, are only
			// logged.
			this.playList.remove(1);
			MiniPlayerManager.getInstance(this.activityContext).updateMiniViewList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除此播放列表
	 */
	public void removePlayList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11691, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11691, new Class[0], Void.TYPE);
			return;
		}
		// Clears the table and the in-memory list, drops the current model, zeroes the list id and
		// type, and resets the mini-player image 350 ms later.
		clearPlayList();
		refreshPlayList();
		setPlayModel(null);
		// getPlayModel() finds no flagged row after the clear, so listeners get null here as well
		// as any null sent by setPlayModel.
		notifyPlayModelChange(this.getPlayModel());
		updatePlayListResIdAndType(0, 0);
		new Handler().postDelayed(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], Void.TYPE);
					return;
				} else {
					resetSingerImage();
				}
			}
		}, 350);
	}

	/**
	 * 更新当前播放列表的资源Id和类型
	 * @param playListResId
	 * @param playListType
	 */
	public void updatePlayListResIdAndType(long playListResId, int playListType) {
		if (PatchProxy.isSupport(new Object[]{new Long(playListResId), new Integer(playListType)}, this, changeQuickRedirect, false, 11692, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(playListResId), new Integer(playListType)}, this, changeQuickRedirect, false, 11692, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Kept both in fields and in the "imusic" preferences, so the constructor can restore them
		// after a restart.
		this.playListResId = playListResId;
		this.playListType = playListType;
		SharedPreferencesUtil.setConfig(this.context, "imusic", "current_playlist_resid", Long.valueOf(playListResId));
		SharedPreferencesUtil.setConfig(this.context, "imusic", "current_playlist_type", Integer.valueOf(playListType));
	}

	/**
	 * 返回当前播放列表Id
	 * @return
	 */
	public long getCurrentPlayListResId() {
		return this.playListResId;
	}

	/**
	 * 返回当前播放列表类型
	 * @return
	 */
	public int getCurrentPlayListType() {
		return this.playListType;
	}

	private void saveLyricFile(PlayModel playModel, String lyricStr) {
		if (PatchProxy.isSupport(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11693, new Class[]{PlayModel.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11693, new Class[]{PlayModel.class, String.class}, Void.TYPE);
			return;
		} else if (playModel != null && this.context != null) {
			// The lyric is written on a background thread to <path>.lrc for two base paths. The
			// file deleted first is the base path itself, not the .lrc file; an empty lyric writes
			// nothing.
			final String downloadPath = DownloadManager.getInstance().getMusicDowanloadPath(this.context, playModel.resID, playModel.musicName, playModel.songerName);
			final String downloadPath2 = FileUtils.getMusicDownloadPathDetailNoSuffix(this.context, playModel);
			new Thread() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11585, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11585, new Class[0], Void.TYPE);
						return;
					}
					super.run();
					try {
						String aimPathDetail = downloadPath + ".lrc";
						File file = new File(downloadPath);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

						aimPathDetail = downloadPath2 + ".lrc";
						file = new File(downloadPath2);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * 获取音乐的图片Pic路径，优先取picInfos中的第一张
	 * @param playModel
	 * @return
	 */
	public String getPlayModelPic(PlayModel playModel) {
		if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 11694, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 11694, new Class[]{PlayModel.class}, String.class);
		}
		String singerPic = null;
		// Returns the first picture available without loading it: the first picInfos entry, then a
		// radio-like singerPic (appended only if picInfos exists), a local folder picture,
		// singerPic, then the cached picture of the last resID. Returns null when none applies,
		// and may append to picInfos on the way.
		if (playModel != null && playModel.picInfos != null && playModel.picInfos.size() > 0 && !TextUtils.isEmpty((String) playModel.picInfos.get(0))) {
			singerPic = (String) playModel.picInfos.get(0);
		} else if (playModel != null && (playModel.isSoundRaido() || playModel.isXimalaya() || playModel.isRadio() || playModel.isSchedule()) && !TextUtils.isEmpty(playModel.singerPic)) {
			if (playModel.picInfos != null) {
				playModel.picInfos.add(playModel.singerPic);
				if (playModel.picInfos.size() > 0) {
					singerPic = (String) playModel.picInfos.get(0);
				}
			}
		} else if (playModel != null && playModel.resID == 0 && playModel.musicType == 1 && !TextUtils.isEmpty(playModel.songerName)) {
			singerPic = getLocalMusicPicPath(playModel);
		} else if (playModel != null && !TextUtils.isEmpty(playModel.singerPic)) {
			singerPic = playModel.singerPic;
		} else if (playModel != null && playModel.resID > 0 && SharedPreferencesUtil.getLongConfig(this.context, "imusic", "v4LastResId", Long.valueOf(0)) == playModel.resID) {
			// The cached URL counts only if it starts with "http:" or the download path; then it
			// is also appended to picInfos.
			try {
				String lastPicUrl = SharedPreferencesUtil.getStringConfig(this.context, "imusic", "v4LastSingerPicUrl", "");
				if (TextUtils.isEmpty(lastPicUrl) || !(lastPicUrl.startsWith("http:") || lastPicUrl.startsWith(FileUtils.getMusicDownloadPath(this.context)))) {
					lastPicUrl = null;
				} else {
					if (playModel.picInfos == null) {
						playModel.picInfos = new ArrayList<>();
					}
					playModel.picInfos.add(lastPicUrl);
				}
				singerPic = lastPicUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return singerPic;
	}

	public String getLocalMusicPicPath(PlayModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11695, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11695, new Class[]{PlayModel.class}, String.class);
		}
		// Replaces picInfos with the folder's .png and extension-less files when the folder
		// exists, then returns the first entry. Returns an empty string when there is none or the
		// model is null.
		String singerPic = "";
		if (model == null) {
			return singerPic;
		}
		try {
			String musicName = model.musicName == null ? "" : model.musicName;
			String singerName = model.songerName == null ? "" : model.songerName;
			String savePath = FileUtils.getMusicDownloadPath(this.context) + "/" + musicName + "-" + singerName;
			File file = new File(savePath);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles(new FilenameFilter() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public boolean accept(File dir, String filename) {
						if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 11586, new Class[]{File.class, String.class}, Boolean.TYPE)) {
							return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 11586, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
						} else if (filename == null) {
							return false;
						} else if (!filename.contains(".")) {
							return true;
						} else {
							int pos = filename.lastIndexOf(".");
							if (pos != -1 && "png".equals(filename.substring(pos + 1))) {
								return true;
							} else {
								return false;
							}
						}
					}
				});

				List<String> picList = new ArrayList<>();
				for (File f : files) {
					picList.add(f.toString());
				}
				model.picInfos = picList;
			}
			if (model.picInfos != null && model.picInfos.size() > 0) {
				singerPic = (String) model.picInfos.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return singerPic;
	}

	private void saveTranslatedLyricFile(PlayModel playModel, String lyricStr) {
		if (PatchProxy.isSupport(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11696, new Class[]{PlayModel.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11696, new Class[]{PlayModel.class, String.class}, Void.TYPE);
			return;
		}
		Log.d("MusicPlayManager", "updateTransalteLrcFile");
		// Same two base paths as saveLyricFile with the .transaltelrc suffix. The network path
		// calls it only when the plain lyric is non-empty.
		if (playModel != null && this.context != null) {
			final String downloadPath = DownloadManager.getInstance().getMusicDowanloadPath(this.context, playModel.resID, playModel.musicName, playModel.songerName);
			final String downloadPath2 = FileUtils.getMusicDownloadPathDetailNoSuffix(this.context, playModel);
			new Thread() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11588, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11588, new Class[0], Void.TYPE);
						return;
					}
					super.run();
					try {
						String aimPathDetail = downloadPath + ".transaltelrc";
						File file = new File(downloadPath);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

						aimPathDetail = downloadPath2 + ".transaltelrc";
						file = new File(downloadPath2);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void savePlayModel(Context mPlayerContext) {
		if (PatchProxy.isSupport(new Object[]{mPlayerContext}, this, changeQuickRedirect, false, 11697, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mPlayerContext}, this, changeQuickRedirect, false, 11697, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// Saves the current play mode as prePlayerMode unless the last-player value is 130, 111 or
		// 122 or the model is a sound radio. It then always forces PLAY_MODE_LIST;
		// recoverPlayModeFromRadio restores the saved mode later.
		int channelId = AppUtils.getLastPlayer(mPlayerContext);
		PlayModel playModel = MusicPlayManager.getInstance(mPlayerContext).getPlayModel();
		if (channelId != 130 && channelId != 111 && channelId != 122 && playModel != null && !playModel.isSoundRaido()) {
			SharedPreferencesUtil.setConfig(mPlayerContext, "imusic", "prePlayerMode", Integer.valueOf(MusicPlayManager.getInstance(mPlayerContext).getPlayMode()));
		}
		setPlayMode(0);
	}

	public void recoverPlayModeFromRadio() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11698, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11698, new Class[0], Void.TYPE);
			return;
		}
		// -1 means nothing was saved. Only 0, 1 or 2 are restored, and the key is removed after
		// use so the mode is restored once.
		int playModePre = SharedPreferencesUtil.getIntConfig(context, "imusic", "prePlayerMode", -1);
		if (playModePre == 0 || playModePre == 1 || playModePre == 2) {
			MusicPlayManager.getInstance(context).setPlayMode(playModePre);
			SharedPreferencesUtil.setConfig(context, "imusic", "prePlayerMode", Integer.valueOf(-1));
			SharedPreferencesUtil.removeConfig(context, "imusic", "prePlayerMode");
		}
	}

	public int getPlayModelPositionInList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11699, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11699, new Class[0], Integer.TYPE)).intValue();
		} else {
			// Returns the index of the current model in playList by equals, or -1. playList and
			// the current model must both be non-null.
			PlayModel playModel = getPlayModel();
			for (int i = 0; i < playList.size(); i++) {
				if (playModel.equals(playList.get(i))) {
					return i;
				}
			}
			return -1;
		}
	}

}
