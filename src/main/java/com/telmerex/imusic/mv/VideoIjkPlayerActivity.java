package com.telmerex.imusic.mv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.telmerex.globalLibrary.util.TelephoneListener.TelephoneMonitor;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.zeroflowpackage.UpdataFreeDateTagEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.live.widget.media.IjkVideoView;
import com.telmerex.imusic.mv.utils.Util;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.base.BaseFragmentActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FreeDataUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdMvPlayNotify;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.util.IMStreamProxy;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoIjkPlayerActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Consulted by every PatchProxy.isSupport guard in this class and its inner classes to decide
     * whether a call is redirected or falls through to the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Interval in milliseconds between UPDATE_TIME_INFO ticks; each tick queues the next one, so
     * while the loop runs the seek bar and the time labels refresh about once a second.
     */
    public static final int FRESH_UI_TIME = 1000;
    /**
     * Message codes for uiHandler. The handler also uses the bare numbers 10001 to 10004 for the
     * touch and control-visibility latches, and 10087 and 10088 for the results of the speed
     * check.
     */
    public static final int UPDATE_BUFFER = 1;
    public static final int UPDATE_TIME_INFO = 2;
    public static final int SHOW_LOADING = 3;
    public static final int HIDE_LOADING = 4;
    public static final int UPDATE_PLAY_BUTTON = 5;
    public static final int RESET_PLAY_STANDARD = 6;
    /**
     * Static, so other classes can read it without an instance. startPlay sets it, pausePlay
     * clears it, and onDestroy clears it at the end.
     */
    public static boolean isVideoPlaying = false;
    /**
     * Last buffered mark in seek-bar units, which updateProgress sets to the duration in
     * milliseconds. It is static, so a new instance of this activity starts with the previous
     * value until the first buffer update replaces it.
     */
    private static int secondaryProgress = 0;
    /**
     * Filled once by initScreenSize; adjustVideoScale fits the video into this box.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Current source address. A definition change replaces it when a non-empty URL comes back;
     * replay and error recovery reload from it.
     */
    private String videoUrl = "";
    private String picUrl = "";
    private TextView mvNameText;
    private TextView mvSingerText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView notificationText;
    private TextView sharpnessText;
    private SeekBar seekBar;
    private ImageView playPauseBtn;
    private ImageView shareBtn;
    private ImageView backBtn;
    private RelativeLayout topControl;
    private LinearLayout footControl;
    private RelativeLayout freeDataTagLayout;
    private LinearLayout loadingLayout;
    private IjkVideoView videoView = null;
    /**
     * Set in onPrepared and cleared only by releasePlayer. Until it is true, startPlay, pausePlay,
     * updateProgress and user seeks do nothing. Loading a new URI for a definition change does not
     * clear it.
     */
    private boolean isPrepared;
    /**
     * Created once on the main thread in initUiHandler. Player callbacks and the speed-check
     * worker thread post to it so that all view changes happen on the main thread.
     */
    private Handler uiHandler;

    //自动暂停，自动播放标志
    private boolean wantPlay;
    /**
     * When true, the next startPlay that actually starts also seeks to savedPosition and then
     * clears the flag. The definition popup, the confirmed speed dialog and a network recovery set
     * it so that playback continues from the old spot.
     */
    private boolean needSeekOnResume;

    //用户操作跳转的进度标志
    private boolean seekByUser;

    /**
     * Set by the ringing handler while the video is not yet prepared; onPrepared then pauses right
     * after it starts playback and clears the flag.
     */
    private boolean playAfterPrepare = false;
    /**
     * Snapshot taken in onPause for the delayed restore task in onResume.
     */
    private int positionWhenPaused = -1;
    private boolean wasPlayingWhenPaused = false;

    //视频准备完成的时间
    private long prepareTime = 0;

    //监听数据连接状态变化
    TelephonyManager telephonyManager;

    /**
     * The setup order matters. The views must be found before initPlayerListeners and
     * initDefinitionPopup use them, and uiHandler is created only after the URI is set, so nothing
     * earlier on this path may post to it. Any exception is printed, and the activity stays open
     * with whatever was set up before the failure.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10634, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10634, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        try{
            // Window features must be requested before setContentView adds content, or the
            // platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_video_ijk_player);

            AppUtils.addActivity(this);

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            initScreenSize();

            // This telephony listener only shows network-type toasts when data connects. onDestroy
            // removes it with LISTEN_NONE.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            networkStateListener = new NetworkTypeStateListenert();
            telephonyManager.listen(
                        networkStateListener,
                        PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                | PhoneStateListener.LISTEN_DATA_ACTIVITY);

            // Unplugging the headset pauses playback; the registration is undone in onDestroy.
            HeadsetUtil.registHeadsetStateListener(this, headsetListener);

            registerTelephoneListener();

            Bundle bundle = getIntent().getExtras();
            // The name and singer may be empty; setTitleAndSinger shows a placeholder for either
            // one.
            mvName = (String) bundle.get("mvName");
            mvSinger = (String) bundle.get("mvSinger");
            String mvPath = (String) bundle.get("mvPath");
            picUrl = (String) bundle.get("picUrl");
            isLocalMv = bundle.getBoolean("localMv", false);

            // The type extra maps in reverse order onto the internal level: type 1 gives level 2,
            // type 2 gives level 1, and anything else gives level 0, including a missing extra,
            // which getInt reads as 0. Levels 2, 1 and 0 go with the labels 超清, 高清 and 标清 on
            // sharpnessText.
            int type = bundle.getInt("type");
            if(type == 1) {
                definitionType = 2;
            } else if(type == 2) {
                definitionType = 1;
            } else {
                definitionType = 0;
            }

            // resId and parentId arrive as Long objects. parentId falls back to 0 below, while
            // resId may stay null; the definition paths test it for null and zero before they
            // request a URL.
            resId = (Long)bundle.get("resId");
            parentId = (Long)bundle.get("parentId");

            if(parentId == null) {
                parentId = 0L;
            }

            videoUrl = mvPath;

            // With no address there is nothing to play, so the activity closes before any player
            // or handler state is built.
            if (TextUtils.isEmpty(videoUrl)) {
                VideoIjkPlayerActivity.this.finish();
                return;
            }

            initMusicPlayManager();
            initViews();
            initPlayerListeners();
            initDefinitionPopup();

            String mp4Path = videoUrl;

            // When the stream proxy is active, the remote URL is swapped for the proxy's local URL
            // before the player gets it. The same rewrite is repeated wherever a URI is set again.
            if (IMProxyUtil.getInstance().isUsingProxy()) {
                mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
            }

            Log.i("test", mp4Path);

            videoView.setVideoURI(Uri.parse(mp4Path));

            setTitleAndSinger(mvName, mvSinger);

            initUiHandler();

            com.telmerex.globalLibrary.util.NetworkUtil.registNetworkConnectivityChangeListener(this, networkListener);

            // Shows the spinner, or the no-network toast when offline. It stays up until
            // startPlay, BUFFERING_END or a progress change during playback hides it.
            showLoading();

            //上报计数-统计MV播放页面访问数
            CountlyAgent.onEvent(this, "page_mv", mvName);

            // Registers onEventMainThread for free-data tag updates; onDestroy unregisters it.
            EventBus.getDefault().register(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    Long resId;
    Long parentId;
    private MusicPlayManager musicPlayManager;

    /**
     * Keeps the app's music player manager so that the audio-focus listener can stop background
     * music instead of pausing the video.
     */
    private void initMusicPlayManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10635, new Class[0], Void.TYPE);
            return;
        }

        musicPlayManager = MusicPlayManager.getInstance(this);
    }

    Button superDefinitionBtn;
    Button highDefinitionBtn;
    Button normDefinitionBtn;
    /**
     * Level of the source that is loaded now (0, 1 or 2). It changes only when the URL for a
     * requested level arrives. Buffering at levels 1 and 2 counts toward a speed check.
     */
    int definitionType;
    PopupWindow definitionPopup;

    /**
     * Local files have no other levels, so the label is hidden and no popup is built;
     * definitionPopup then stays null and the label gets no click listener. At level 0 the label
     * keeps its text from the layout.
     */
    private void initDefinitionPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10636, new Class[0], Void.TYPE);
            return;
        }

        sharpnessText = (TextView)findViewById(R.id.sharpness);
        if (isLocalMv) {
            sharpnessText.setVisibility(View.INVISIBLE);
        } else {
            sharpnessText.setBackgroundResource(R.drawable.mv_pop_shape);
            View popupView = getLayoutInflater().inflate(R.layout.mv_popup, null);
            superDefinitionBtn = (Button)popupView.findViewById(R.id.super_definition);
            highDefinitionBtn = (Button)popupView.findViewById(R.id.hight_definition);
            normDefinitionBtn = (Button)popupView.findViewById(R.id.norm_definition);
            normDefinitionBtn.setOnClickListener(this);
            superDefinitionBtn.setOnClickListener(this);
            highDefinitionBtn.setOnClickListener(this);

            if(definitionType == 2){
                sharpnessText.setText("超清");
            } else if(definitionType == 1) {
                sharpnessText.setText("高清");
            }

            definitionPopup = new PopupWindow(popupView,
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            definitionPopup.setFocusable(true);
            // A focusable popup with a background drawable closes when the user touches outside
            // it.
            definitionPopup.setBackgroundDrawable(new BitmapDrawable());

            sharpnessText.setOnClickListener(this);
        }
    }

    /**
     * One click handler serves the play/pause button, the definition label, share, download and
     * the three popup buttons. The final branch handles the popup picks.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10637, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10637, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = v.getId();
        if (id == R.id.play_pause_btn) {
            // A manual toggle restarts the count of consecutive stalls, so buffering the user
            // caused does not lead to a speed check.
            bufferingCount = 0;
            if (videoView.isPlaying()) {
                // Clearing wantPlay keeps BUFFERING_END and buffer updates from restarting
                // playback the user paused.
                wantPlay = false;
                pausePlay();
                uiHandler.removeMessages(UPDATE_TIME_INFO);
            } else {
                //播放之前和播放过程中通过网络监听事件已经检测过网络，这里主要是
                //pausePlay 后，手动再点击播放。
                if(pausedByNetwork && !com.telmerex.globalLibrary.util.NetworkUtil.isNetworkConnectivity(this)) {
                    AppUtils.showToast(this, "当前无网络,请检查网络连接。");
                    return;
                }
                wantPlay = true;
                startPlay();
                // Starts the tick loop again; the pause branch removed it.
                uiHandler.sendEmptyMessageDelayed(UPDATE_TIME_INFO, FRESH_UI_TIME);
            }
        } else if (id == R.id.sharpness) {
            int defPosition[] = new int[2];
            v.getLocationOnScreen(defPosition);
            // Shows the popup 140 dp above the top-left corner of the label, using the label's
            // screen coordinates.
            definitionPopup.showAtLocation(v, Gravity.NO_GRAVITY, defPosition[0], defPosition[1] - ViewUtil.dip2px(this, 140));
        } else if (id == R.id.imgshare) {
            try {
                // Opening share or download pauses the video and clears wantPlay, so it stays
                // paused until the user presses play.
                ShareManager.showShareAlbumDialog(this, resId, 1, mvName, mvSinger);
                try {
                    CountlyAgent.onEvent(this, "activity_mv_share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoView != null && videoView.isPlaying()) {
                    wantPlay = false;
                    pausePlay();
                    uiHandler.removeMessages(UPDATE_TIME_INFO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.download_btn) {
            try {
                DownloadManager.getInstance().downloadMv(this, resId, "mv", picUrl, null, true);
                if (videoView != null && videoView.isPlaying()) {
                    wantPlay = false;
                    pausePlay();;
                    uiHandler.removeMessages(UPDATE_TIME_INFO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The three buttons are set to white whatever the choice. definitionChanged is set for
            // levels 2 and 1 but not for 0, so only those picks leave the next stall uncounted.
            if (id == R.id.super_definition) {
                sharpnessText.setText("超清");
                superDefinitionBtn.setTextColor(Color.WHITE);
                highDefinitionBtn.setTextColor(Color.WHITE);
                normDefinitionBtn.setTextColor(Color.WHITE);
                currentDefinition = 2;
                definitionChanged = true;
            } else if (id == R.id.hight_definition) {
                sharpnessText.setText("高清");
                superDefinitionBtn.setTextColor(Color.WHITE);
                highDefinitionBtn.setTextColor(Color.WHITE);
                normDefinitionBtn.setTextColor(Color.WHITE);
                currentDefinition = 1;
                definitionChanged = true;
            } else if (id == R.id.norm_definition) {
                sharpnessText.setText("标清");
                superDefinitionBtn.setTextColor(Color.WHITE);
                highDefinitionBtn.setTextColor(Color.WHITE);
                normDefinitionBtn.setTextColor(Color.WHITE);
                currentDefinition = 0;
            }
            if (definitionPopup != null && definitionPopup.isShowing()) {
                definitionPopup.dismiss();
            }

            // The position is saved before the pause so that startPlay can seek the new source
            // back to it once the URL callback sets needSeekOnResume.
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                pausePlay();
                uiHandler.removeMessages(UPDATE_TIME_INFO);
            }

            // With a null or zero resId no URL is requested; the label already shows the new
            // level, and the video stays paused at savedPosition.
            if (resId != null && resId != 0) {
                AppUtils.getMvUrl(this, resId, parentId, currentDefinition, new AppUtils.MvNetworkEndInterface() {
                    @Override
                    public void onEnd(String mvPath) {
                        if (PatchProxy.isSupport(new Object[]{mvPath}, this, changeQuickRedirect, false, 10617, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mvPath}, this, changeQuickRedirect, false, 10617, new Class[]{String.class}, Void.TYPE);
                            return;
                        }

                        // An empty URL leaves videoUrl and definitionType as they were, so the old
                        // source stays loaded and paused. A non-empty one reloads the view, and
                        // playback resumes through onPrepared.
                        if (!TextUtils.isEmpty(mvPath)) {
                            videoUrl = mvPath;
                            definitionType = currentDefinition;
                            needSeekOnResume = true;

                            String mp4Path = videoUrl;
                            if (IMProxyUtil.getInstance().isUsingProxy()) {
                                mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
                            }
                            videoView.setVideoURI(Uri.parse(mp4Path));
                        }
                    }
                });
            }
        }
    }

    //网速检测标志，保证只能同时开一个线程检测。
    private boolean speedChecking = false;

    /**
     * Runs at most one measurement at a time, and none while a suggestion dialog is open
     * (definitionDialogKey is non-null). The worker sets speedChecking itself; switchDefinition
     * clears it after showing the dialog.
     */
    private void checkNetSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10638, new Class[0], Void.TYPE);
            return;
        }

        if (definitionDialogKey == null && !speedChecking) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10622, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10622, new Class[0], Void.TYPE);
                        return;
                    }

                    speedChecking = true;
                    // The measured speed divided by 1024.0 is compared with HD. A suggestion is
                    // posted every time: level 1 (10087) only when the source is level 2 and the
                    // speed is above HD, and level 0 (10088) in all other cases, so a source at
                    // level 1 always gets the level 0 suggestion.
                    double netSpeed = com.telmerex.globalLibrary.util.NetworkUtil.getNetSpeed(VideoIjkPlayerActivity.this) / 1024.0;
                    if (netSpeed > HD && definitionType == 2) {
                        uiHandler.obtainMessage(10087).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(10088).sendToTarget();
                    }
                }
            }).start();
        }
    }

    /**
     * Finds the views and wires the buttons, the seek bar and the back button. It must run before
     * any method that touches these views.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10639, new Class[0], Void.TYPE);
            return;
        }

        playPauseBtn = (ImageView) findViewById(R.id.play_pause_btn);
        playPauseBtn.setImageResource(R.drawable.mv_play_selector);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        shareBtn = (ImageView) findViewById(R.id.imgshare);
        shareBtn.setOnClickListener(this);
        currentTimeText = (TextView) findViewById(R.id.current_time_textview);
        totalTimeText = (TextView) findViewById(R.id.total_time_textview);
        mvNameText = (TextView) findViewById(R.id.mv_name_textview);
        mvSingerText = (TextView) findViewById(R.id.mv_singer_textview);
        notificationText = (TextView) findViewById(R.id.notification_textview);
        videoView = (IjkVideoView) findViewById(R.id.mv_videoview);
        seekBar = (SeekBar) findViewById(R.id.mv_seekBar);

        // Local files have nothing to download, so the button is hidden and gets no listener.
        if (isLocalMv) {
            findViewById(R.id.download_btn).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.download_btn).setOnClickListener(this);
        }

        topControl = (RelativeLayout) findViewById(R.id.top_controll);
        topControl.setBackgroundResource(R.drawable.mv_top);
        footControl = (LinearLayout) findViewById(R.id.foot_controll_ll);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingProgress_ll);

        playPauseBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // seekByUser leaves the rebuffering after a seek out of the stall count. No seek is
            // issued for position 0 or before preparation, but the spinner is still requested.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 10623, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 10623, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }

                Log.d(TAG, "onStopTrackingTouch");
                seekByUser = true;
                int progress = seekBar.getProgress();
                uiHandler.obtainMessage(SHOW_LOADING).sendToTarget();
                if (progress > 0 && isPrepared) {
                    videoView.seekTo(progress);
                }
                if(!isLocalMv && !networkConnected) {
                    //手动暂停，松手时网络不可用，进行相同操作
                    pausePlay();
                    wantPlay = false;
                    pausedByNetwork = true;
                    // The position is kept so that networkListener can resume here when the
                    // connection returns, through needSeekOnResume.
                    savedPosition = videoView.getCurrentPosition();
                    uiHandler.removeMessages(UPDATE_TIME_INFO);
                    AppUtils.showToast(VideoIjkPlayerActivity.this, "当前无网络,加载失败。");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 10624, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 10624, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }

                Log.d(TAG, "onStartTrackingTouch");
            }

            // This fires for programmatic setProgress calls from the tick as well as for drags, so
            // the offline check below runs about once a second during playback.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10625, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10625, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }

                Log.d(TAG, "onProgressChanged progress:" + progress);
                // The first progress change while playing clears a spinner left by a seek or a
                // stall.
                if (isLoading && videoView.isPlaying()) {
                    hideLoading();
                }

                //进度在缓冲进度-2000以上，非本地播放且无网络时，暂停播放
                if(progress < duration
                        && progress > secondaryProgress - 2000
                        && !isLocalMv
                        && videoView.isPlaying()
                        && !networkConnected) {
                    // For example, with a duration of 200000 and a buffered mark of 80000,
                    // playback pauses once progress passes 78000 while offline. pausedByNetwork
                    // then lets networkListener resume it.
                    pausePlay();
                    wantPlay = false;
                    pausedByNetwork = true;
                    savedPosition = videoView.getCurrentPosition();
                    uiHandler.removeMessages(UPDATE_TIME_INFO);
                    hideLoading();
                    AppUtils.showToast(VideoIjkPlayerActivity.this, "当前无网络,加载失败。");
                }
            }
        });

        // The back button releases the player and then finishes. When Build.MANUFACTURER contains
        // the name checked here, the video is paused first and the release and finish are delayed
        // by 20 ms through a new main-thread Handler; on other devices they run at once.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10627, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10627, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                Log.d(TAG, "click backBtn");
                if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                    if (videoView.isPlaying()) {
                        wantPlay = false;
                        pausePlay();
                        uiHandler.removeMessages(UPDATE_TIME_INFO);
                    }

                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10626, new Class[]{Message.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10626, new Class[]{Message.class}, Void.TYPE);
                                return;
                            }

                            super.handleMessage(msg);
                            try{
                                releasePlayer();
                                VideoIjkPlayerActivity.this.finish();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 20);
                } else {
                    releasePlayer();
                    VideoIjkPlayerActivity.this.finish();
                }
            }
        });

        freeDataTagLayout = (RelativeLayout) findViewById(R.id.player_freedata_tag_rel);
        updateFreeDataTag();
    }

    /**
     * Touches toggle the controls with a 500 ms latch. After a show, message 10003 sets
     * controlsHiding so the next touch hides them; after a hide, 10004 clears it so the next touch
     * shows them. A second touch within 500 ms of a show calls showControls again, which does
     * nothing while the controls are visible. Message 10001 clears isTouchPaused 2 s later.
     * Nothing happens while isTouchPaused is true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10640, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10640, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        if (!isTouchPaused) {
            if (!controlsHiding) {
                showControls();
                uiHandler.sendEmptyMessageDelayed(10001, 2000);
                uiHandler.sendEmptyMessageDelayed(10003, 500);
            } else {
                hideControls();
                uiHandler.sendEmptyMessageDelayed(10004, 500);
            }
        }
        return super.onTouchEvent(event);
    }

    private void onControlsToggled(boolean visible) {
    }

    /**
     * Attaches every player callback. The view must exist, and uiHandler must exist before any
     * callback fires.
     */
    private void initPlayerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10641, new Class[0], Void.TYPE);
            return;
        }

        try {
            videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {

                // Every size report refits the view using full-screen scaling.
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 10628, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 10628, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    Log.d(TAG, "OnVideoSizeChanged (" + width + "," + height + ")");
                    adjustVideoScale(1);
                }
            });

            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 10629, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 10629, new Class[]{IMediaPlayer.class}, Void.TYPE);
                        return;
                    }

                    Log.d(TAG, "<<<<<<<<<<onPrepared");
                    // Stamped so that a BUFFERING_START within 200 ms is treated as the initial
                    // load rather than a stall.
                    prepareTime = System.currentTimeMillis();
                    try{
                        Umeng.MvPlayStart(VideoIjkPlayerActivity.this, "" + parentId, sharpnessText.getText().toString(), mvName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Resetting the stage lets the 25, 50 and 75 percent events fire again for a
                    // replay or a new definition source.
                    playProgressStage = 0;
                    isPrepared = true;
                    adjustVideoScale(1);
                    // startPlay runs before the tick restarts, so savedPosition still holds the
                    // pre-switch position when needSeekOnResume asks for the seek; the first tick
                    // would overwrite it with the new source's position.
                    startPlay();
                    isReady = true;
                    uiHandler.obtainMessage(UPDATE_TIME_INFO).sendToTarget();

                    //来电时已置标志，准备完成后应该暂停播放一下。
                    if (playAfterPrepare) {
                        pausePlay();
                        playAfterPrepare = false;
                    }
                }
            });

            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 10632, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 10632, new Class[]{IMediaPlayer.class}, Void.TYPE);
                        return;
                    }

                    Log.d(TAG, "onCompletion");

                    try {
                        Umeng.MvPlayEnd(VideoIjkPlayerActivity.this, ""+parentId, sharpnessText.getText().toString(), mvName);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Replay clears the saved position and both notify flags, so the replay is
                    // reported to the server again, then reloads the same address; playback
                    // restarts through onPrepared. Return releases the player and finishes.
                    DialogManager.showAlertDialog(VideoIjkPlayerActivity.this, "提示:", "当前播放已结束。", false, "重播", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View button) {
                            if (PatchProxy.isSupport(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10630, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10630, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            }

                            savedPosition = 0;
                            notifiedServerSuccess = false;
                            notifiedServer = false;

                            String mp4Path = videoUrl;
                            if (IMProxyUtil.getInstance().isUsingProxy()) {
                                mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
                            }

                            videoView.setVideoURI(Uri.parse(mp4Path));
                            return true;
                        }
                    }, "返回", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View button) {
                            if (PatchProxy.isSupport(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10631, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10631, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            }

                            releasePlayer();
                            VideoIjkPlayerActivity.this.finish();
                            return true;
                        }
                    });
                }
            });

            videoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 10604, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 10604, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    Log.d(TAG, "onBufferingUpdate percent:" + percent);
                    // Converts the percentage into seek-bar units: at 40 percent with a maximum of
                    // 200000 the buffered mark is 80000. The value is posted to uiHandler rather
                    // than applied here.
                    uiHandler.obtainMessage(UPDATE_BUFFER, (percent * seekBar.getMax() / 100), 0).sendToTarget();
                }
            });

            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10605, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10605, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    }

                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            //准备之后的200ms内，第一次会走这里，说明视频新读取，不存在缓存
                            if(prepareTime > 0
                                    && (System.currentTimeMillis() - prepareTime) <= 200) {
                                prepareTime = 0;
                                showLoading();
                                return true;
                            }

                            // A later BUFFERING_START is treated as a stall. Playback pauses, but
                            // wantPlay stays true, so BUFFERING_END or a growing buffer mark
                            // resumes it.
                            showLoading();
                            if (videoView.isPlaying()) {
                                pausePlay();
                                wantPlay = true;

                                //超清或者高清时，连续两次缓冲后检测当前网速
                                if(definitionType != 0) {
                                    // Buffering right after a user seek or a definition switch is
                                    // not counted, and both flags are used up here. For example,
                                    // two stalls at level 2 with no seeks bring bufferingCount to
                                    // 2; if the network is up, the count is reset and a speed
                                    // check starts.
                                    if (!seekByUser && !definitionChanged) {
                                        bufferingCount++;
                                    }
                                    seekByUser = false;
                                    definitionChanged = false;
                                    if (bufferingCount == 2 && networkConnected) {
                                        bufferingCount = 0;
                                        checkNetSpeed();
                                    }
                                }
                                playPauseBtn.setImageResource(R.drawable.mv_play_selector);
                            }
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // Playback resumes only if it is wanted; a pause by the user keeps
                            // wantPlay false and the video stays paused.
                            if (!videoView.isPlaying() && wantPlay) {
                                startPlay();
                            }
                            hideLoading();
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                            break;
                        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                            //交错模式
                            Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                            break;
                        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                            Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                            break;
                        default:
                            break;
                    }

                    // Returning true marks every info event as handled.
                    return true;
                }
            });

            // Recovery reloads the current address and seeks to savedPosition, the last position
            // the tick saw or one saved before a pause. The error codes are only logged, and
            // returning true marks the error as handled.
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10606, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10606, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    }

                    Log.d(TAG, "OnErrorListener what:" + what + " extra:" + extra);
                    int markPosition = savedPosition;
                    videoView.reset();
                    uiHandler.removeMessages(UPDATE_TIME_INFO);
                    String mp4Path = videoUrl;
                    if (IMProxyUtil.getInstance().isUsingProxy()) {
                        mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
                    }
                    videoView.setVideoURI(Uri.parse(mp4Path));
                    Log.d(TAG, "markPosition" + markPosition);
                    videoView.seekTo(markPosition);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //记录暂停前的播放位移
    int savedPosition;
    /**
     * Refreshed from the player on each tick; it is also the maximum of the seek bar.
     */
    int duration = 0;
    /**
     * Together the two flags send the play notification once per play. notifiedServer is set when
     * a request goes out and cleared on a network error, so a later tick retries;
     * notifiedServerSuccess is set when the server answers.
     */
    private boolean notifiedServerSuccess = false;
    boolean notifiedServer = false;
    //标记三个播放阶段，保证对应的友盟调用一次
    int playProgressStage = 0;
    /**
     * True while the spinner is visible. It is set and cleared only inside uiHandler, so it
     * changes one message after showLoading or hideLoading.
     */
    boolean isLoading = false;

    /**
     * Starts only when prepared and when the player is either stopped or behind savedPosition. The
     * second case lets a freshly loaded source that plays from its start be pulled forward. Audio
     * focus for the music stream is requested on every start.
     */
    private void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10642, new Class[0], Void.TYPE);
            return;
        }

        try {
            if (isPrepared && (!videoView.isPlaying() || videoView.getCurrentPosition() < savedPosition)) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                videoView.start();

                // Pause, seek and start restarts the new source at the old spot. The flag is
                // cleared so later starts do not seek again.
                if (savedPosition > 0 && needSeekOnResume) {
                    Log.d(TAG, "" + savedPosition + needSeekOnResume);
                    videoView.pause();
                    videoView.seekTo(savedPosition);
                    videoView.start();
                    needSeekOnResume = false;
                }

                isVideoPlaying = true;
                // The play/pause icon is refreshed 100 ms later so that it matches the player's
                // state after the start.
                uiHandler.sendEmptyMessageDelayed(UPDATE_PLAY_BUTTON, 100);
                hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before preparation. It does not change wantPlay, so each caller sets that flag
     * to say whether buffering events may resume playback.
     */
    private void pausePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10643, new Class[0], Void.TYPE);
            return;
        }

        if (isPrepared) {
            try {
                Umeng.MvPlayPause(this, "" + parentId, sharpnessText.getText().toString(), mvName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.pause();
            isVideoPlaying = false;
            uiHandler.sendEmptyMessageDelayed(UPDATE_PLAY_BUTTON, 100);
        }
    }

    /**
     * Removes the pending buffer, tick and spinner messages (not UPDATE_PLAY_BUTTON or the control
     * messages), cleans the view and clears isPrepared, after which startPlay and pausePlay do
     * nothing. The back button and the Return choice call it before finishing, and onDestroy calls
     * it as well.
     */
    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10644, new Class[0], Void.TYPE);
            return;
        }

        removeUiMessages();
        if (videoView != null) {
            videoView.clearFocus();
            videoView.clean();
        }
        isPrepared = false;
    }

    private void removeUiMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], Void.TYPE);
            return;
        }

        if (uiHandler != null) {
            uiHandler.removeMessages(UPDATE_BUFFER);
            uiHandler.removeMessages(UPDATE_TIME_INFO);
            uiHandler.removeMessages(SHOW_LOADING);
            uiHandler.removeMessages(HIDE_LOADING);
        }
    }

    /**
     * An empty name or singer is shown as the placeholder text instead of a blank label.
     */
    private void setTitleAndSinger(String mvName, String mvSinger) {
        if (PatchProxy.isSupport(new Object[]{mvName, mvSinger}, this, changeQuickRedirect, false, 10646, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mvName, mvSinger}, this, changeQuickRedirect, false, 10646, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        String mvNameStr = TextUtils.isEmpty(mvName) ? "未知" : mvName;
        String mvSingerStr = TextUtils.isEmpty(mvSinger) ? "未知" : mvSinger;
        mvNameText.setText(mvNameStr);
        mvSingerText.setText(mvSingerStr);
    }

    /**
     * Milestones use the integer ratio times = duration / position. With a duration of 200000,
     * times is 4 for positions 40001 to 50000 (stage 0 to 1), 2 for 66667 to 100000 (stage 1 to
     * 2), and 1 above 100000, where the 75 percent check applies. A stage advances only from the
     * one before it, so a seek past a window before it is reached leaves the later events unsent
     * for this source.
     */
    private void updateProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10647, new Class[0], Void.TYPE);
            return;
        }

        if (isPrepared) {
            savedPosition = (int)videoView.getCurrentPosition();
            duration = (int)videoView.getDuration();
            seekBar.setMax(duration);
            seekBar.setProgress(savedPosition);

            if(savedPosition > 0) {
                int times = duration / savedPosition;
                if(times == 4) {
                    if(playProgressStage == 0) {
                        try {
                            Umeng.MvPlay25(VideoIjkPlayerActivity.this, parentId+"", sharpnessText.getText().toString(), mvName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playProgressStage = 1;
                    }
                } else if(times == 2) {
                    if(playProgressStage == 1) {
                        try {
                            Umeng.MvPlay50(VideoIjkPlayerActivity.this, parentId+"", sharpnessText.getText().toString(), mvName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playProgressStage = 2;
                    }
                } else if(times == 1) {
                    // When times is 1, the remainder equals duration minus position. The third
                    // stage waits for three quarters of the duration, and requiring a remainder
                    // above 3 skips it in the last few milliseconds before the end.
                    int remainder = duration % savedPosition;
                    if(remainder > 3 && savedPosition * 4L >= duration * 3L) {
                        if(playProgressStage == 2) {
                            try {
                                Umeng.MvPlay75(VideoIjkPlayerActivity.this, parentId+"", sharpnessText.getText().toString(), mvName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            playProgressStage = 3;
                        }
                    }
                }
            }

            currentTimeText.setText(Util.getTimeStr(savedPosition));
            totalTimeText.setText(Util.getTimeStr(duration));

        }

        // The server notification goes out once the video is actually playing beyond position 0;
        // the flags keep it to one request unless that request fails.
        if(!notifiedServerSuccess && !notifiedServer) {
            if(videoView.isPlaying() && videoView.getCurrentPosition() > 0) {
                notifiedServer = true;
                notifyHandler.removeMessages(0);
                notifyHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Does nothing if the spinner is already up. When offline it posts the no-network toast
     * (10002) instead, and the SHOW_LOADING case checks networkConnected again.
     */
    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10648, new Class[0], Void.TYPE);
            return;
        }

        if(!isLoading) {
            if(!networkConnected) {
                uiHandler.sendEmptyMessage(10002);
            } else {
                uiHandler.sendEmptyMessage(SHOW_LOADING);
            }
        }
    }

    /**
     * Always posts HIDE_LOADING, even when no spinner is visible; the handler just sets the layout
     * to GONE.
     */
    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10649, new Class[0], Void.TYPE);
            return;
        }

        uiHandler.sendEmptyMessage(HIDE_LOADING);
    }

    /**
     * 初始化UI Handler, 主要是为了定时更新视频的时间、页面状态等等
     */
    private void initUiHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10650, new Class[0], Void.TYPE);
            return;
        }

        // The handler is created only once; a second call keeps the existing one and its queued
        // messages.
        if (uiHandler == null) {
            uiHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10611, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10611, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }

                    super.handleMessage(msg);
                    Log.d(TAG, "in uiHandler : msg.what" + msg.what);
                    switch (msg.what) {
                        case UPDATE_BUFFER:
                            // Only a changed buffer mark is handled. If playback is wanted, the
                            // player is paused (for example by a stall), and the buffer now
                            // reaches past the current progress, playback restarts: with progress
                            // at 60000, a new mark of 62000 resumes it.
                            if (msg.arg1 != secondaryProgress) {
                                secondaryProgress = msg.arg1;
                                seekBar.setSecondaryProgress(secondaryProgress);
                                try {
                                    if (!videoView.isPlaying() && wantPlay && (secondaryProgress > seekBar.getProgress())) {
                                        startPlay();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 10002:
                            AppUtils.showToast(VideoIjkPlayerActivity.this, "当前无网络,加载失败。");
                            break;
                        case UPDATE_TIME_INFO:
                            // updateProgress runs, then the next tick is queued, so the loop
                            // continues until UPDATE_TIME_INFO is removed. A sender that queues
                            // this message while one is already pending adds a parallel chain, and
                            // removeMessages stops all of them.
                            updateProgress();
                            uiHandler.sendEmptyMessageDelayed(UPDATE_TIME_INFO, FRESH_UI_TIME);
                            break;
                        case SHOW_LOADING:
                            // The spinner is shown only while online.
                            if (loadingLayout != null && networkConnected) {
                                isLoading = true;
                                loadingLayout.setVisibility(View.VISIBLE);
                                if (playPauseBtn != null) {
                                    // Refreshes the icon while loading, because a stall may just
                                    // have paused the player.
                                    uiHandler.obtainMessage(UPDATE_PLAY_BUTTON).sendToTarget();
                                }
                            }
                            break;
                        case HIDE_LOADING:
                            if (loadingLayout != null) {
                                isLoading = false;
                                loadingLayout.setVisibility(View.GONE);
                            }
                            break;
                        case UPDATE_PLAY_BUTTON:
                            if (playPauseBtn != null) {
                                if (videoView.isPlaying()) {
                                    playPauseBtn.setImageResource(R.drawable.mv_pause_selector);
                                } else {
                                    playPauseBtn.setImageResource(R.drawable.mv_play_selector);
                                }
                            }
                            break;
                        case RESET_PLAY_STANDARD:
                            // Posted 2 s after adjustVideoScale finds no video size at level 1 or
                            // 2.
                            resetToNormalDefinition();
                            break;
                        case 10003:
                            controlsHiding = true;
                            break;
                        case 10004:
                            controlsHiding = false;
                            break;
                        case 10001:
                            isTouchPaused = false;
                            break;
                        case 10087:
                            // These are results of the speed check, posted from the worker thread.
                            // The stall count is reset so the next suggestion needs two new
                            // stalls.
                            bufferingCount = 0;
                            switchDefinition("HD");
                            break;
                        case 10088:
                            bufferingCount = 0;
                            switchDefinition("ND");
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }


    //当前网络是否可用
    private boolean networkConnected = true;
    /**
     * A reconnect resumes only playback that was paused for lack of network, with needSeekOnResume
     * set so startPlay returns to savedPosition. A disconnect only records the state and clears
     * the spinner; the pause itself happens in onProgressChanged or onStopTrackingTouch.
     */
    private NetworkUtil.NetworkConnectivityChangeListener networkListener = new NetworkUtil.NetworkConnectivityChangeListener() {
        @Override
        public void networkConnectivityChange(boolean isNetWorkConnect) {
            if (PatchProxy.isSupport(new Object[]{(byte)(isNetWorkConnect ? 1 : 0)}, this, changeQuickRedirect, false, 10621, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(byte)(isNetWorkConnect ? 1 : 0)}, this, changeQuickRedirect, false, 10621, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }

            //本地播放不再此列
            if (isLocalMv) {
                return;
            }

            if (isNetWorkConnect) {
                Log.d(TAG, "isNetWorkConnect--true");
                networkConnected = true;
                if(pausedByNetwork) {
                    needSeekOnResume = true;
                    pausedByNetwork = false;
                    startPlay();
                    uiHandler.sendEmptyMessageDelayed(UPDATE_TIME_INFO, FRESH_UI_TIME);
                }
            } else {
                Log.d(TAG, "isNetWorkConnect--false");
                networkConnected = false;
                if(isLoading) {
                    AppUtils.showToast(VideoIjkPlayerActivity.this, "当前网络已断开。");
                    hideLoading();
                }
            }
        }
    };

    /**
     * controlsHiding tells onTouchEvent whether the next touch should hide the controls (true) or
     * show them. While isTouchPaused is true, touches are ignored and hideControlsTask keeps
     * postponing itself.
     */
    boolean isTouchPaused = false;
    private boolean controlsHiding = false;
    /**
     * Does nothing while the controls are visible. Each real show queues hideControlsTask for
     * DELAY_FOR_HIDE_CONTROLS, 5000 ms later.
     */
    private void showControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10652, new Class[0], Void.TYPE);
            return;
        }

        if (!controlsVisible) {
            if(topControl != null) {
                topControl.setVisibility(View.VISIBLE);
            }

            if(footControl != null) {
                footControl.setVisibility(View.VISIBLE);
            }
            if (uiHandler != null) {
                uiHandler.postDelayed(hideControlsTask, DELAY_FOR_HIDE_CONTROLS);
            }
            controlsVisible = true;
            onControlsToggled(controlsVisible);
        }
    }

    /**
     * Removes the queued auto-hide task, so a manual hide is not followed by a late run of the
     * task queued by showControls.
     */
    private void hideControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], Void.TYPE);
            return;
        }

        if (controlsVisible) {
            topControl.setVisibility(View.INVISIBLE);
            footControl.setVisibility(View.INVISIBLE);
            uiHandler.removeCallbacks(hideControlsTask);
            controlsVisible = false;
            onControlsToggled(controlsVisible);
        }
    }

    /**
     * 监控3G,2G切换
     *
     */
    private static class NetworkTypeStateListenert extends PhoneStateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * As a static nested class, this listener keeps no reference to the activity and shows its
         * toasts through the application instance. When data connects, it shows the 3G message if
         * NetworkUtil reports 3G, otherwise the 2G message if the wap check matches, and nothing
         * in any other case.
         */
        public void onDataConnectionStateChanged(int state, int networkType) {
            if (PatchProxy.isSupport(new Object[]{state, new Integer(networkType)}, this, changeQuickRedirect, false, 10633, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, new Integer(networkType)}, this, changeQuickRedirect, false, 10633, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }

            if (state == TelephonyManager.DATA_CONNECTED) {
                if (com.telmerex.globalLibrary.util.NetworkUtil.is3GConnectivity(ImusicApplication.getInstence())) {
                    AppUtils.showToast(ImusicApplication.getInstence(),
                            "当前为3G网络连接。"
                    );
                } else if (com.telmerex.globalLibrary.util.NetworkUtil.isCTWapConnectivity(ImusicApplication.getInstence())) {
                    AppUtils.showToast(ImusicApplication.getInstence(),
                            "当前为2G网络连接。"
                    );
                }
            }
            super.onDataConnectionStateChanged(state, networkType);
        }
    }


    /*
     * 发送MV播放页状态广播
     */
    private Handler broadcastHandler = new Handler() {
        // Each message sends the page-state broadcast with the STARED extra. It is sent once, 300
        // ms after the first delayed resume task, and again from onDestroy.
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10616, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10616, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            Intent processBroadcast = new Intent("com.telmerex.imusic.mvprocessbroadcast");
            processBroadcast.putExtra("STARED", "STARED");
            VideoIjkPlayerActivity.this.sendBroadcast(processBroadcast);

            super.handleMessage(msg);
        }
    };

    /**
     * Makes the resume task send the broadcast only on the first resume.
     */
    private boolean broadcastSent = false;
    /**
     * True between onPause and onResume; it stops the audio-focus GAIN case from restarting
     * playback.
     */
    private boolean inBackground = false;

    //上次按返回键的时间
    private long lastBackPressTime = 0;

    private static final long DELAY_FOR_HIDE_CONTROLS = 5 * 1000;
    private boolean controlsVisible;
    /**
     * While isTouchPaused is true, the task reposts itself every second instead of hiding, and it
     * hides once the flag clears.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10615, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10615, new Class[0], Void.TYPE);
                return;
            }

            if(!isTouchPaused) {
                hideControls();
                controlsHiding = false;
            } else if (uiHandler != null) {
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Back needs two presses within 2000 ms to finish. A press at t shows the toast, a second
     * press at t+1500 finishes, and a second press at t+2500 shows the toast again. This path does
     * not release the player itself; onDestroy does.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 10655, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 10655, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                AppUtils.showToast(this, "再按一次退出MV播放");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                VideoIjkPlayerActivity.this.finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clearing wantPlay keeps buffering events from restarting playback while the activity is in
     * the background. The position and playing state saved here are restored in onResume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], Void.TYPE);
            return;
        }

        try {
            inBackground = true;
            positionWhenPaused = videoView.getCurrentPosition();
            wasPlayingWhenPaused = videoView.isPlaying();
            Log.d(TAG, "onPause mPositionWhenPaused:" + positionWhenPaused);
            pausePlay();
            wantPlay = false;
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The restore work runs in a task delayed by 1 s on uiHandler, while the free-data toast is
     * shown at once. Any exception is printed, and super.onResume still runs.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10657, new Class[0], Void.TYPE);
            return;
        }

        try {
            inBackground = false;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10618, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10618, new Class[0], Void.TYPE);
                        return;
                    }

                    if (!broadcastSent) {
                        broadcastSent = true;
                        broadcastHandler.sendEmptyMessageDelayed(0, 300);
                    }
                    // The controls are shown, and 10001 clears isTouchPaused 2 s later, as on a
                    // touch.
                    showControls();
                    uiHandler.sendEmptyMessageDelayed(10001, 2000);
                    // positionWhenPaused starts at -1, so this only runs after an onPause with a
                    // positive position. seekTo alone does not start playback; restoring wantPlay
                    // lets BUFFERING_END or UPDATE_BUFFER resume it if it was playing.
                    if (positionWhenPaused > 0) {
                        wantPlay = wasPlayingWhenPaused;
                        videoView.seekTo(positionWhenPaused);
                    }

                    //更新提示信息
                    String toastText = NetConfig.getStringConfig("toastText", "");
                    if (!TextUtils.isEmpty(toastText)) {
                        notificationText.requestFocus();
                        notificationText.setText(toastText);
                    }
                    Log.d(TAG, "onResume...mWasPlayingWhenPaused:" + wasPlayingWhenPaused);
                }
            }, 1000);

            FreeDataUtils.getInstance().showPlayMVFreeDataToast(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onResume();
    }

    boolean isReady = true;

    /**
     * Teardown order: report the exit, give up audio focus, unregister the headset listener,
     * release the player, unregister the network and telephone listeners, send the final state
     * broadcast and leave EventBus; a failure is printed and skips the rest of that block. The
     * steps after super.onDestroy sit outside the try, so the pending notify messages are dropped,
     * the data-state listener is stopped and the static playing flag is cleared even when the
     * teardown throws.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], Void.TYPE);
            return;
        }

        try{
            try {
                Umeng.MvPlayExit(VideoIjkPlayerActivity.this, ""+parentId, sharpnessText.getText().toString(), mvName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            AppUtils.removeActivity(this);
            Log.d(TAG, "onDestroy...");
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager = null;
            }
            //反注册设备插拔消息监听
            HeadsetUtil.unregistHeadsetStateListener(this, headsetListener);
            releasePlayer();
            //反注册网络状态监听
            com.telmerex.globalLibrary.util.NetworkUtil.unRegisterNetworkConnectivityChangeListener(this, networkListener);
            unregisterTelephoneListener();

            broadcastHandler.sendEmptyMessage(0);

            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        notifyHandler.removeMessages(0);
        if (telephonyManager != null) {
            telephonyManager.listen(networkStateListener, PhoneStateListener.LISTEN_NONE);
            networkStateListener = null;
        }
        isVideoPlaying = false;
    }

    /**
     * 耳机插拔监听器
     */
    private HeadsetUtil.IHeadsetState headsetListener = new HeadsetUtil.IHeadsetState() {

        // Unplugging pauses the video and clears wantPlay, so it stays paused until the user
        // presses play. Plugging in does nothing.
        @Override
        public void headsetPull(String filterAction, boolean currentState) {
            if (PatchProxy.isSupport(new Object[]{filterAction, new Byte(currentState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10603, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{filterAction, new Byte(currentState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10603, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            } else if (videoView != null && videoView.isPlaying()) {
                wantPlay = false;
                pausePlay();
            }
        }

        @Override
        public void headsetPlug(String filterAction, boolean currentState) {
        }
    };


    /**
     * Set when playback stops for lack of network. networkListener resumes only in that case, and
     * the play button refuses to start while it is set and the device is offline.
     */
    private boolean pausedByNetwork = false;

    /**
     * Sends CmdMvPlayNotify for resId and parentId through NetworkManager. Success sets
     * notifiedServerSuccess; an error clears notifiedServer, so updateProgress sends again on a
     * later tick.
     */
    private Handler notifyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10609, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10609, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            CmdMvPlayNotify cmd = new CmdMvPlayNotify();
            cmd.request.resId = resId;
            cmd.request.parentId = parentId;
            NetworkManager.getInstance().connector(VideoIjkPlayerActivity.this, cmd, new QuietHandler(VideoIjkPlayerActivity.this){
                @Override
                public void networkEnd(Object res) {
                    if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 10607, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 10607, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    Log.d("NetworkHandler", "freshTimeInfo  send message to notify server success!");
                    notifyHandler.removeMessages(0);
                    notifiedServerSuccess = true;
                }

                @Override
                public void networkError(Object res, String exception, String status) {
                    if (PatchProxy.isSupport(new Object[]{res, exception, status}, this, changeQuickRedirect, false, 10608, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{res, exception, status}, this, changeQuickRedirect, false, 10608, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }

                    notifiedServer = false;
                    super.networkError(res, exception, status);
                }
            });
            super.handleMessage(msg);
        }
    };

    /**
     * Audio focus changed.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 10610, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 10610, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            // On a permanent loss while the video plays: if the music manager reports preparing,
            // error, started or initialized, only the music player is stopped and the video keeps
            // going; in any other state, or with no manager, the video pauses and wantPlay is
            // cleared. A transient loss is ignored. Regaining focus restarts playback unless the
            // activity is in the background.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (videoView.isPlaying()) {
                    if (musicPlayManager != null) {
                        Status status = musicPlayManager
                                .getPlayStatus();
                        if (status == Status.preparing ||
                                status == Status.error ||
                                status == Status.started ||
                                status == Status.initialized) {
                            musicPlayManager.stopPlayMusic(false);
                        } else {
                            wantPlay = false;
                            pausePlay();
                        }
                    } else {
                        wantPlay = false;
                        pausePlay();
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if(!inBackground) {
                    startPlay();
                }
            }
        }
    };

    /**
     * Set in onCreate; onDestroy sets it to null after giving up focus.
     */
    AudioManager audioManager = null;
    String mvName = "";
    String mvSinger = "";
    /**
     * Comes from the localMv extra. Local playback hides the download and definition controls and
     * ignores network changes.
     */
    boolean isLocalMv = false;

    /**
     * 获取屏幕宽高
     */
    private void initScreenSize(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10659, new Class[0], Void.TYPE);
            return;
        }

        // Uses the full width and height of the default display. The values go into static fields
        // that every instance shares.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        screenWidth = defaultDisplay.getWidth();
    }

    /**
     * Adjust the size of the video
     *
     * @param scaleType the zooming mode
     *                  is 0, center zoom mode
     *                  1 is full screen zooming mode
     */
    private void adjustVideoScale(int scaleType){
        if (PatchProxy.isSupport(new Object[]{new Integer(scaleType)}, this, changeQuickRedirect, false, 10660, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scaleType)}, this, changeQuickRedirect, false, 10660, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Both calls in this class pass scaleType 1.
        try {
            int videoWidth = videoView.getVideoWidth();
            int videoHeight = videoView.getVideoHeight();

            switch(scaleType){
                case 0://center zoom mode
                    // A zero video size at level 1 or 2 triggers a toast and, 2 s later,
                    // RESET_PLAY_STANDARD; any other case stretches the view to the whole screen
                    // and keeps the window full screen.
                    if(videoWidth == 0 && videoHeight == 0
                            && (definitionType == 1 || definitionType == 2)) {
                        if(uiHandler != null) {
                            AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，正为您切换标清音质", Toast.LENGTH_LONG);
                            uiHandler.sendEmptyMessageDelayed(RESET_PLAY_STANDARD, 2000);
                        }
                    } else{
                        AppUtils.showToast(this, "本视频仅支持更高级的设备播放，现播放音频数据", Toast.LENGTH_LONG);
                        Log.d(TAG, "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
                        videoView.setVideoScale(screenWidth, screenHeight);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    break;
                case 1://full screen zooming mode
                    // Fits the video inside screenWidth by screenHeight minus 10 while keeping its
                    // aspect ratio. For a 1080x1920 screen the box is 1080x1910; a 1280x720 video
                    // gives 1280*1910 = 2444800 > 1080*720 = 777600, so the height becomes
                    // 1080*720/1280 = 607 and the view is 1080x607.
                    int width = screenWidth;
                    int height = screenHeight-10;

                    if (videoWidth > 0 && videoHeight > 0) {
                        if (videoWidth * height  > width * videoHeight) {
                            height = width * videoHeight / videoWidth;
                        } else if (videoWidth * height  < width * videoHeight) {
                            width = height * videoWidth / videoHeight;
                        }
                    } else{
                        // Any zero or negative dimension ends up here. A zero size at level 1 or 2
                        // shows a toast, queues RESET_PLAY_STANDARD for 2000 ms later and skips
                        // scaling. In every other case a toast is shown and the full box is
                        // applied.
                        if(videoWidth == 0 && videoHeight == 0
                                && (definitionType == 1 || definitionType == 2)
                                ) {
                            if(uiHandler != null) {
                                AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，正为您切换标清音质", Toast.LENGTH_LONG);
                                uiHandler.sendEmptyMessageDelayed(RESET_PLAY_STANDARD, 2000);
                            }
                            break;
                        } else{
                            AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，现播放音频数据", Toast.LENGTH_LONG);
                        }
                    }
                    videoView.setVideoScale(width, height);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到标清并重新获取播放地址
     */
    private void resetToNormalDefinition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], Void.TYPE);
            return;
        }

        // Forces level 0 and reloads. Unlike the popup and dialog paths, it does not set
        // needSeekOnResume, so the new source returns to savedPosition only if that flag is
        // already set.
        if (sharpnessText != null) {
            sharpnessText.setText("标清");
        }
        currentDefinition = 0;

        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            pausePlay();
            uiHandler.removeMessages(UPDATE_TIME_INFO);
        }

        if (resId != null && resId != 0) {
            AppUtils.getMvUrl(this, resId, parentId, currentDefinition, new AppUtils.MvNetworkEndInterface() {
                @Override
                public void onEnd(String mvPath) {
                    if (PatchProxy.isSupport(new Object[]{mvPath}, this, changeQuickRedirect, false, 10619, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mvPath}, this, changeQuickRedirect, false, 10619, new Class[]{String.class}, Void.TYPE);
                        return;
                    }

                    if (!TextUtils.isEmpty(mvPath)) {
                        videoUrl = mvPath;
                        definitionType = currentDefinition;

                        String mp4Path = videoUrl;
                        if (IMProxyUtil.getInstance().isUsingProxy()) {
                            mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
                        }
                        videoView.setVideoURI(Uri.parse(mp4Path));
                    }
                }
            });
        }
    }

    /**
     * 注册来电监听，来电时标记准备完成后暂停
     */
    private void registerTelephoneListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], Void.TYPE);
            return;
        }

        // The AtomicReference only holds the handler until it is passed on. The handler is created
        // here, on the main thread, so ringing messages run there. The value stored under the key
        // ua in MusicPlayerConfig goes to the monitor with it.
        AtomicReference<Handler> actutalHandler = new AtomicReference<Handler>(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10620, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10620, new Class[]{Message.class}, Void.TYPE);
                    return;
                }

                // Only a ringing message (0) is acted on, and only before prepare. It makes the
                // next onPrepared pause right after starting.
                switch (msg.what){
                    case PhoneListener.TYPE_RINGING:
                        if(!isPrepared) {
                            playAfterPrepare = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        TelephoneMonitor.registTelephoneListener(this, MusicPlayerConfig.getString("ua"), actutalHandler.get());
    }

    /**
     * 注销来电监听
     */
    private void unregisterTelephoneListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], Void.TYPE);
            return;
        }

        // Called from onDestroy to undo registerTelephoneListener.
        TelephoneMonitor.unregisTelephoneListener(this);
    }

    /**
     * Key of the open suggestion dialog, or null. A non-null key blocks new speed checks and lets
     * switchDefinition close the old dialog before it shows a new one.
     */
    private String definitionDialogKey = null;
    /**
     * Set by a popup pick of level 1 or 2; the next counted BUFFERING_START clears it instead of
     * counting.
     */
    private boolean definitionChanged = false;
    boolean isReady2 = false;
    /**
     * Level last asked for by the user, a suggestion or a reset. It becomes definitionType only
     * when its URL arrives.
     */
    int currentDefinition = 0;
    NetworkTypeStateListenert networkStateListener;

    /**
     * 连续缓冲次数，超清或高清时达到2次后检测网速
     */
    private int bufferingCount = 0;
    public static int SD = 581;
    /**
     * HD is the threshold that checkNetSpeed compares the scaled speed against.
     */
    public static int HD = 255;

    private static final String TAG = "VideoIjkPlayerActivity";
    /**
     * Tells the dismiss listener whether the dialog closed through its confirm button; in that
     * case playback is left to the new source's onPrepared.
     */
    private boolean dialogConfirmed = false;

    /**
     * Pauses at the current position, clears wantPlay and stops the tick, then shows a cancelable
     * dialog whose message depends on whether the suggestion is HD or ND. Any dialog already open
     * is closed first.
     */
    private void switchDefinition(String definitionName) {
        if (PatchProxy.isSupport(new Object[]{definitionName}, this, changeQuickRedirect, false, 10651, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{definitionName}, this, changeQuickRedirect, false, 10651, new Class[]{String.class}, Void.TYPE);
            return;
        }

        String message = null;
        if ("HD".equals(definitionName)) {
            message = "当前网速较差, 为了流畅播放, 建议切换到高清。";
        } else if ("ND".equals(definitionName)) {
            message = "当前网速较差, 为了流畅播放, 建议切换到标清。";
        }

        savedPosition =  (int)videoView.getCurrentPosition();
        pausePlay();
        wantPlay = false;
        uiHandler.removeMessages(UPDATE_TIME_INFO);
        if (definitionDialogKey != null) {
            DialogManager.closeDialog(definitionDialogKey);
        }
        dialogConfirmed = false;
        definitionDialogKey = DialogManager.showAlertDialog(VideoIjkPlayerActivity.this, "提示", message, true, "确定", new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View button) {
                if (PatchProxy.isSupport(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10613, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, button}, this, changeQuickRedirect, false, 10613, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                }

                // Confirming applies the suggested level to the label and currentDefinition, then
                // fetches its URL. On success, needSeekOnResume makes the new source resume at
                // savedPosition.
                if ("HD".equals(definitionName)) {
                    sharpnessText.setText("高清");
                    superDefinitionBtn.setTextColor(Color.WHITE);
                    highDefinitionBtn.setTextColor(Color.WHITE);
                    normDefinitionBtn.setTextColor(Color.WHITE);
                    currentDefinition = 1;
                } else {
                    sharpnessText.setText("标清");
                    superDefinitionBtn.setTextColor(Color.WHITE);
                    highDefinitionBtn.setTextColor(Color.WHITE);
                    normDefinitionBtn.setTextColor(Color.WHITE);
                    currentDefinition = 0;
                }

                if (resId != null && resId != 0) {
                    AppUtils.getMvUrl(VideoIjkPlayerActivity.this, resId, parentId, currentDefinition, new AppUtils.MvNetworkEndInterface() {
                        @Override
                        public void onEnd(String mvPath) {
                            if (PatchProxy.isSupport(new Object[]{mvPath}, this, changeQuickRedirect, false, 10612, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{mvPath}, this, changeQuickRedirect, false, 10612, new Class[]{String.class}, Void.TYPE);
                                return;
                            }

                            if (!TextUtils.isEmpty(mvPath)) {
                                videoUrl = mvPath;
                                definitionType = currentDefinition;
                                needSeekOnResume = true;
                                String mp4Path = videoUrl;
                                if (IMProxyUtil.getInstance().isUsingProxy()) {
                                    mp4Path = IMStreamProxy.getInstance().getLocalUrl(videoUrl);
                                }
                                videoView.setVideoURI(Uri.parse(mp4Path));
                            }
                        }
                    });
                }
                // Clearing the key and setting dialogConfirmed before the dismiss listener runs
                // means that listener leaves playback alone.
                definitionDialogKey = null;
                dialogConfirmed = true;
                return true;
            }
        }, null, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 10614, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 10614, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }

                Log.d(TAG, "dismiss");
                // Dismissing without confirming resumes the old source where it paused and
                // restarts the tick.
                if (!dialogConfirmed) {
                    wantPlay = true;
                    startPlay();
                    definitionDialogKey = null;
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(UPDATE_TIME_INFO);
                    }
                    dialogConfirmed = false;
                }
            }
        });

        // Cleared here on the main thread once the dialog is up. A new check can start only after
        // definitionDialogKey is back to null.
        speedChecking = false;
    }

    /**
     * EventBus delivers this event on the main thread, so the tag view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataFreeDateTagEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10665, new Class[]{UpdataFreeDateTagEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10665, new Class[]{UpdataFreeDateTagEvent.class}, Void.TYPE);
            return;
        }

        if(event != null) {
            updateFreeDataTag();
        }
    }

    /**
     * Acts only when AppUtil.isITingApp is true. The tag shows for a logged-in user with a
     * positive account id when the iting4G config value is 1, and is hidden otherwise; exceptions
     * are printed.
     */
    private void updateFreeDataTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Void.TYPE);
            return;
        }

        try {
			if(AppUtil.isITingApp(this)) {
                if(freeDataTagLayout != null) {
                    UserInfo user = UserInfoManager.getInstance().getUserInfo();
                    if(user != null
                            && user.loginAccountId != null
                            && user.loginAccountId > 0
                            && NetConfig.getIntConfig("iting4G", 0) == 1) {
                        freeDataTagLayout.setVisibility(View.VISIBLE);
                    } else {
                        freeDataTagLayout.setVisibility(View.GONE);
                    }
                }
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

}
