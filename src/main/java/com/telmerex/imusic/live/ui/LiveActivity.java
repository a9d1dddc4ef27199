/*
 * Plays a live video stream whose address comes from the launching intent, and overlays a layer of
 * scrolling comments (danmaku) that the user can post to and that a poll fills every three
 * seconds. onCreate reads the extras, builds the title bar, looks up views and creates the
 * handlers before starting the poll timer and the player, so getHandler exists before the first
 * poll runs. A Timer thread requests comments, replies arrive on getHandler, and a worker thread
 * places them spaced by the gaps between their creation times, with dateFormat shared under its
 * own lock. Playback is tracked in mPlayState, which the play/pause button, double tap,
 * audio-focus loss and stop move among INIT, PAUSE and PLAYING, while mHandler hides the control
 * bar four seconds after it is shown. Full screen works by requesting landscape or portrait, and
 * onConfigurationChanged then resizes the video and shows or hides the comment layer.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.diy.view.SwitchButton;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.cmd.CmdGetChatVideoLive;
import com.telmerex.iting.musiclib.model.Chat;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetLiveShare;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveActivity extends ProgressBaseActivity implements
        View.OnClickListener {
    /**
     * Stream address from the live_url extra; when it is null the player gets no path at start and
     * onRestart does not reload.
     */
    private String url;
    private String title;
    /**
     * From the live_resid extra, 0 when the extra is absent; returned by getLiveId.
     */
    private long resId;
    /**
     * From live_is_loading_img; when true, closing by back also opens the main activity through
     * toMain.
     */
    private boolean isLoadingImg = false;
    /**
     * Checked at the top of nearly every method here: when PatchProxy.isSupport reports a
     * replacement for that method's index on this field, the arguments go to
     * PatchProxy.accessDispatch and the method returns without running its own body. Boolean
     * arguments are passed boxed as a Byte of 1 or 0.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout layout_controller;// 弹幕编辑区域
    private EditText edittext;
    private ImageView imageView_send;
    private SwitchButton switchBtn;
    /**
     * Looked up by the same id as danmuview, typed through the library interface; set to null in
     * onDestroy, so callers check it for null.
     */
    private IDanmakuView mDanmakuView;

    private DanmakuContext danmakuContext;
    /**
     * Parser handed to prepare and to every DanmakuManager.addDanmaku call; initData creates it
     * with no data loaded.
     */
    private BaseDanmakuParser mParser;
    private Context mContext;
    private DanmakuManager danmakuManager = null;
    /**
     * Runs the poll task on its own background thread rather than the UI thread; cancelled in
     * onDestroy.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Both are created in initHandler on the UI thread: getHandler receives poll replies with what
     * == 1, saveHandler is signalled after a sent comment is saved.
     */
    private Handler getHandler, saveHandler;
    /**
     * SimpleDateFormat keeps mutable state, so the timer thread, the comment worker and the UI
     * thread all synchronize on this object before using it. Parsed createdTime strings must
     * follow the same pattern, with a colon before the milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Creation time of the previously placed chat, used as the baseline for the next offset; it
     * survives from one poll batch to the next and can be null until a parse succeeds.
     */
    private Date danmakuTime = null;
    /**
     * Server time from the latest poll reply; until a reply arrives the timer task fills it from
     * the local clock so every request carries a time.
     */
    private String localTime;

    /**
     * Start of the 6 s window after which the input row may hide; refreshed on every text change
     * and set one second in the past when the field loses focus.
     */
    private long exittextTime = 0;// edittext失去焦点时间
    /**
     * Mirrors whether edittext has focus; while it is true and the text is empty, the input row
     * stays up when the control bar hides.
     */
    private boolean isFource;

    /**
     * Written only by setFullScreen; decides whether the control-bar animation also toggles the
     * title bar and the input row.
     */
    private boolean mIsFullScreenMode = false;
    public RelativeLayout videoRl;
    /**
     * Remains null unless the title_bar_ll lookup in initLiveTitleBar succeeds; hidden with the
     * control bar in full screen and made visible again on return to portrait.
     */
    private LinearLayout titleBarLayout = null;

    private ImageView playPauseIb;
    /**
     * Looked up in initVedioView by the same id as layout_controller; the visibility rules for the
     * comment input row act through this reference.
     */
    public LinearLayout danmuEditLayout;
    public DanmakuView danmuview;

    /**
     * Order matters: the extras are read before initLiveTitleBar shows the title, mContext is set
     * before initVedioView asks it for the audio service, and initHandler runs before initData,
     * whose timer fires its first poll at once with getHandler. Any exception while reading extras
     * is printed, and the fields keep their defaults.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9571, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9571, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity);
        try {
            if (getIntent() != null) {
                this.url = getIntent().getStringExtra("live_url");
                this.title = getIntent().getStringExtra("live_title");
                this.resId = getIntent().getLongExtra("live_resid", 0l);
                this.isLoadingImg = getIntent().getBooleanExtra("live_is_loading_img",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        initLiveTitleBar();
        mContext = this;
        danmakuManager = DanmakuManager.getInstance();  // 获取弹幕管理实例对象
        findViews();    // 查找控件
        initHandler();  // 初始化handler
        initData();     // 初始化数据

        initVedioView();
    }

    /**
     * Loads the ijk native libraries, joins the video view to its media controller, starts
     * playback from url, and then attaches the full-screen, tap, comment-layer and play/pause
     * handlers. videoRl, danmuEditLayout, danmuview and playPauseIb are first assigned here, so
     * code that reads them must run after this method.
     */
    private void initVedioView(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9572, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9572, new Class[]{}, Void.TYPE);
            return;
        }
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Matched by native_profileEnd in onStop and begun again in onRestart.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mVideoView = (WylVideoView)findViewById(R.id.videoview);
        mediaControl = (WylMediaControl)findViewById(R.id.media_control);
        mVideoView.setMediaController(mediaControl);
        mVideoView.requestFocus();
        // Playback is treated as started here rather than at the start() call below: state becomes
        // PLAYING, the bar appears with its auto-dismiss queued, and lasting music-stream focus is
        // requested so that a permanent loss reaches afChangeListener.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9542, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9542, new Class[]{IMediaPlayer.class}, Void.TYPE);
                    return;
                }
                System.out.println("==holder.setOnPreparedListener==");
                mVideoView.start();
                showPlayingState();
                mediaControl.show();
                // showPlayingState already queued one dismissal; the second does no harm, because
                // the first to fire runs showVideoControlBar(false), which removes any dismissal
                // still pending.
                sendDismissVideoControlBarDelay();
                audioManager.requestAudioFocus(afChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        });
        // A null url leaves the view with no path; start() below is called either way.
        if (url != null) {
            mVideoView.setVideoPath(url);
        }
        mVideoView.start();

        halfFullIb = (ImageButton)findViewById(R.id.mediacontroller_half_full_ib);
        halfFullIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9558, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9558, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The choice follows the current orientation: from portrait the button asks for
                // landscape, from any other orientation it asks for portrait.
                boolean isFullScreen = isFullScreen();
                setFullScreen(!isFullScreen);
            }
        });

        videoRl = (RelativeLayout)findViewById(R.id.video_rl);
        danmuEditLayout = (LinearLayout) findViewById(R.id.layout_controller);
        danmuview = (DanmakuView) findViewById(R.id.sv_danmaku);

        playPauseIb = (ImageView) findViewById(R.id.mediacontroller_play_pause);

        // gesture set
        mVideoView.setOnGestureListener(new WylVideoView.OnGestureListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9561, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9561, new Class[]{}, Void.TYPE);
                    return;
                }
                // Toggles from the bar's current visibility: a visible bar slides out, a hidden
                // one slides in.
                boolean controlBarState = (mediaControl.getVisibility() == View.VISIBLE);
                showVideoControlBar(!controlBarState);
            }

            @Override
            public void onDoubleTap() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9562, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9562, new Class[]{}, Void.TYPE);
                    return;
                }
                // A double tap behaves exactly like the play/pause button.
                handleStartPlayVideo();
            }
        });

        // A tap on the comment layer first drops input focus, which, if the field had it, runs
        // edittext's focus listener to backdate exittextTime and schedule the input row's hiding;
        // then it toggles the control bar.
        if (danmuview != null){
            danmuview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9563, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9563, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    edittext.clearFocus();
                    boolean showBar = (mediaControl.getVisibility() == View.VISIBLE);
                    showVideoControlBar(!showBar);
                }
            });
        }


        playPauseIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9564, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9564, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                handleStartPlayVideo();
            }
        });
    }

    /**
     * Slides mediaControl 100 px over 400 ms, in from below when show is true and down and out
     * otherwise, and settles visibility only in onAnimationEnd. Any queued auto-dismiss is removed
     * first so it cannot hide a bar that was just shown; a show queues a fresh one when its
     * animation ends.
     */
    private void showVideoControlBar(final boolean show){
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9573, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9573, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mHandler.removeMessages(MSG_VIDEO_CONTROL_BAR_DISMISS);
        // The bar is made visible before either animation, so a hidden bar can be seen sliding in
        // and a visible one sliding out.
        mediaControl.setVisibility(View.VISIBLE);
        if (mIsFullScreenMode) {
            AppUtils.hideInputKeyboard(this);
        }
        // 通过动画实现隐藏和显示效果
        Animation an = null;
        // TranslateAnimation takes fromX, toX, fromY and toY in pixels: the show starts 100 px
        // lower and ends in place, and the hide runs the other way.
        if (show) {
            an = new TranslateAnimation(0, 0, 100, 0);
        } else {
            an = new TranslateAnimation(0, 0, 0, 100);

        }
        // 设置动画监听器,在动画结束时，判断显示和隐藏，实现显示和隐藏方法
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9565, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9565, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                if (show) {
                    mediaControl.setVisibility(View.VISIBLE);
                    if (mIsFullScreenMode) {
                        danmuEditLayout.setVisibility(View.VISIBLE);
                        titleBarLayout.setVisibility(View.VISIBLE);
                    }
                    sendDismissVideoControlBarDelay();
                } else {
                    mediaControl.setVisibility(View.INVISIBLE);
                    if (mIsFullScreenMode) {
                        titleBarLayout.setVisibility(View.INVISIBLE);
                    }

                    // When the bar hides, the input row follows these rules: empty and unfocused
                    // hides at once; empty and focused stays up for typing; with text it hides
                    // only once exittextTime is more than 6 s old. Example: last keystroke at 0
                    // and auto-dismiss at 4000 ms gives 4000, not above 6000, so the row stays and
                    // is left to the check posted by hideDanmuEditLayout.
                    if (edittext.getText().length() == 0 && !isFource) {
                        danmuEditLayout.setVisibility(View.INVISIBLE);
                    } else if (edittext.getText().length() == 0 && isFource) {
                        danmuEditLayout.setVisibility(View.VISIBLE);
                    } else if ((System.currentTimeMillis() - exittextTime) > 6 * 1000) {
                        danmuEditLayout.setVisibility(View.INVISIBLE);
                    } else {
                        danmuEditLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        an.setDuration(400);
        mediaControl.startAnimation(an);
    }

    /**
     * Posts a check 6 s ahead on a new Handler bound to the calling thread's looper. Checks posted
     * earlier are not removed, but each one re-reads exittextTime, so a check posted before a
     * newer keystroke finds too little time gone and does nothing. Example: focus lost at T sets
     * exittextTime to T-1000, so the check at T+6000 sees 7000 ms, above the strict 6000 limit,
     * and hides the row.
     */
    private void hideDanmuEditLayout(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9574, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9574, new Class[]{}, Void.TYPE);
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9566, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9566, new Class[]{}, Void.TYPE);
                    return;
                }
                if ((System.currentTimeMillis() - exittextTime) > 6 * 1000 && danmuEditLayout.getVisibility() == View.VISIBLE) {
                    danmuEditLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, 6 * 1000);
    }

    /**
     * Queues the auto-dismiss four seconds ahead; callers cancel it by
     * MSG_VIDEO_CONTROL_BAR_DISMISS, which removes every pending copy at once.
     */
    private void sendDismissVideoControlBarDelay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9575, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9575, new Class[]{}, Void.TYPE);
            return;
        }
        Message msg = mHandler.obtainMessage(MSG_VIDEO_CONTROL_BAR_DISMISS);
        mHandler.sendMessageDelayed(msg, 4 * 1000);
    }

    /**
     * The what code for the auto-dismiss message: mHandler acts on it, and showVideoControlBar,
     * showPauseState and showInitStateState remove it.
     */
    private static final int MSG_VIDEO_CONTROL_BAR_DISMISS = 0x1f5;
    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity; there the dismiss runs showVideoControlBar(false).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9567, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9567, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case MSG_VIDEO_CONTROL_BAR_DISMISS:
                    showVideoControlBar(false);
                    break;

            }
        }
    };

    private ImageButton halfFullIb;

    private AudioManager audioManager;
    /**
     * Acts only on AUDIOFOCUS_LOSS; transient losses and regained focus leave playback as it is.
     * The same listener is passed when focus is abandoned in onDestroy.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, 9568, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, 9568, new Class[]{int.class}, Void.TYPE);
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // 失去音频焦点
                pause();
            }
        }
    };

    /**
     * Starts as PLAYING before the stream is prepared, so pressing play/pause before preparation
     * pauses rather than starts. INIT is entered only through stopVideo, PAUSE through
     * showPauseState and PLAYING through showPlayingState.
     */
    private PlayState mPlayState = PlayState.PLAYING;
    /**
     * One toggle shared by the play/pause button and double tap. From INIT the view, hidden by
     * stopVideo, is shown and reloaded from url, and the state stays INIT until onPrepared calls
     * showPlayingState; from PAUSE playback resumes with focus requested again; from PLAYING it
     * pauses. PREPARE leads to no action.
     */
    private void handleStartPlayVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9576, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9576, new Class[]{}, Void.TYPE);
            return;
        }
        if (mPlayState == PlayState.INIT) {
            // With a null or empty url nothing reloads and the screen stays in INIT.
            if (mVideoView != null && !TextUtils.isEmpty(url)) {
                if (mVideoView.getVisibility() != View.VISIBLE) {
                    mVideoView.setVisibility(View.VISIBLE);
                }
                mVideoView.setVideoPath(url);
                mVideoView.start();
            }
        } else if (mPlayState == PlayState.PAUSE) {
            showPlayingState();
            audioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
            mVideoView.start();
        } else if (mPlayState == PlayState.PLAYING) {
            handlePauseVideo();
        }
    }
    /**
     * The icon and state change before the player pauses; showPauseState also keeps the bar on
     * screen by cancelling the auto-dismiss.
     */
    private void handlePauseVideo(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9577, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9577, new Class[]{}, Void.TYPE);
            return;
        }
        showPauseState();
        mVideoView.pause();
    }

    /**
     * Called on permanent audio-focus loss: PLAYING pauses in place, PREPARE stops and resets to
     * INIT, and INIT and PAUSE are left unchanged.
     */
    public void pause(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9578, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9578, new Class[]{}, Void.TYPE);
            return;
        }
        if (mPlayState == PlayState.PLAYING) {
            handlePauseVideo();
        } else if (mPlayState == PlayState.PREPARE) {
            stop();
        }
    }

    /**
     * Does nothing in INIT, so a second call cannot stop the player again.
     */
    public void stop(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9579, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9579, new Class[]{}, Void.TYPE);
            return;
        }
        if (!isInIdleState()) {
            stopVideo(mVideoView);

        }
    }

    /**
     * Hides the view with GONE before stopping it, then resets state and controls to INIT; a null
     * view leaves the state as it was.
     */
    private void stopVideo(WylVideoView videoView){
        if (PatchProxy.isSupport(new Object[]{videoView}, this, changeQuickRedirect, false, 9580, new Class[]{WylVideoView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoView}, this, changeQuickRedirect, false, 9580, new Class[]{WylVideoView.class}, Void.TYPE);
            return;
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
            showInitStateState();
        }
    }

    /**
     * Resets to INIT with the play icon, hides the bar and the input row, and drops the
     * auto-dismiss, which would otherwise make the hidden bar visible again to animate it out.
     */
    private void showInitStateState(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9581, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9581, new Class[]{}, Void.TYPE);
            return;
        }
        mPlayState = PlayState.INIT;
        playPauseIb.setImageResource(R.drawable.library_video_mediacontroller_play);
        // hide control layout and edit layout
        mediaControl.setVisibility(View.INVISIBLE);
        danmuEditLayout.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(MSG_VIDEO_CONTROL_BAR_DISMISS);
    }

    /**
     * True only in INIT; stop and onRestart use it to skip a player that has already been stopped.
     */
    private boolean isInIdleState() {
        return mPlayState == PlayState.INIT ? true : false;
    }

    /**
     * Marks PLAYING, shows the pause icon and queues the four-second auto-dismiss.
     */
    private void showPlayingState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9582, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9582, new Class[]{}, Void.TYPE);
            return;
        }
        mPlayState = PlayState.PLAYING;
        playPauseIb.setImageResource(R.drawable.library_video_mediacontroller_pause);
        sendDismissVideoControlBarDelay();
    }

    /**
     * Marks PAUSE and shows the bar with the play icon; removing the dismiss message leaves the
     * bar up until the user toggles it.
     */
    private void showPauseState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9583, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9583, new Class[]{}, Void.TYPE);
            return;
        }
        mPlayState = PlayState.PAUSE;
        mediaControl.setVisibility(View.VISIBLE);
        playPauseIb.setImageResource(R.drawable.library_video_mediacontroller_play);
        mHandler.removeMessages(MSG_VIDEO_CONTROL_BAR_DISMISS);
    }

    /**
     * Values held in mPlayState; handleStartPlayVideo and pause branch on them.
     */
    private enum PlayState {
        INIT, PREPARE, PLAYING, PAUSE
    }

    /**
     * Changes only the icon, which offers the opposite of the mode just entered; the layout itself
     * changes later in onConfigurationChanged.
     */
    private void setHalfFullScreenState(boolean fullscreen){
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9584, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9584, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (fullscreen) {
            halfFullIb.setImageResource(R.drawable.library_video_mediacontroller_to_half);
        } else {
            halfFullIb.setImageResource(R.drawable.library_video_mediacontroller_to_full);
        }
    }

    private WylVideoView mVideoView;
    public WylMediaControl mediaControl;

    /**
     * Returns 0 when the launching intent carried no live_resid.
     */
    public long getLiveId(){
        return resId;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    /**
     * Reports false; this screen's bar is the title_bar_ll row from its own layout, set up in
     * initLiveTitleBar.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * 初始化标题
     */
    private void initLiveTitleBar(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9585, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9585, new Class[]{}, Void.TYPE);
            return;
        }

        try {
            titleBarLayout = (LinearLayout)findViewById(R.id.title_bar_ll);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The back icon goes through handleClickBack, which leaves full screen before closing; the
        // share icon fetches share details from the server before opening the share page.
        ImageButton left = (ImageButton) findViewById(R.id.title_icon);
        TextView center = (TextView) findViewById(R.id.title_textView);
        // Falls back to the fixed label when live_title was missing or empty.
        center.setText(TextUtils.isEmpty(title) ? "直播" : title);
        left.setBackgroundDrawable(getResources().getDrawable(R.drawable.tilte_menu_drawable_tran));
        ImageButton right = (ImageButton) findViewById(R.id.title_more);
        right.setImageResource(R.drawable.live_share);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9543, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9543, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    handleClickBack();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9546, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9546, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The progress dialog stays up until networkEnd or networkError closes it.
                showPregress("正获取分享地址...", true);
                CmdGetLiveShare cmd = new CmdGetLiveShare();

                // The only part of the request that differs between the two app builds told apart
                // by AppUtil.isITingApp is the catalog id.
                if (AppUtil.isITingApp(LiveActivity.this)){
                    cmd.request.catalogId = 90037334;
                } else {
                    cmd.request.catalogId = 66732211;
                }

                NetworkManager.getInstance().connector(LiveActivity.this, cmd, new QuietHandler(LiveActivity.this){
                    @Override
                    public void networkEnd(Object cmd) {
                        if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 9544, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 9544, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        closePregress();
                        // Only a CmdGetLiveShare reply opens the share page; its title, desc,
                        // picUrl and shareUrl are passed straight to ShareManager.
                        if (cmd instanceof CmdGetLiveShare) {
                            CmdGetLiveShare cmdShare = (CmdGetLiveShare) cmd;
                            String shareTitle = cmdShare.response.title;
                            String shareContent = cmdShare.response.desc;
                            String sharePicUrl = cmdShare.response.picUrl;
                            String webUrl = cmdShare.response.shareUrl;

                            ShareManager.showLiveShareWeb(LiveActivity.this,shareTitle,shareContent,webUrl,sharePicUrl);
                        }
                    }

                    @Override
                    public void networkError(Object cx, String errCode, String msg) {
                        if (PatchProxy.isSupport(new Object[]{cx, errCode, msg}, this, changeQuickRedirect, false, 9545, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{cx, errCode, msg}, this, changeQuickRedirect, false, 9545, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Base handling runs first, then the dialog closes and a failure toast
                        // appears; no retry follows.
                        super.networkError(cx, errCode, msg);
                        closePregress();
                        AppUtils.showToast(LiveActivity.this, "分享地址获取失败");
                    }
                });
            }
        });

    }

    /**
     * A null stream yields a parser whose parse() returns an empty Danmakus. Otherwise the AcFun
     * loader reads the stream; an IllegalDataException is only printed, and the parser is still
     * built from whatever data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if(PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 9586, new Class[]{InputStream.class}, BaseDanmakuParser.class)){
            return (BaseDanmakuParser) PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 9586, new Class[]{InputStream.class}, BaseDanmakuParser.class);
        }

        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9547, new Class[]{}, Danmakus.class)) {
                        return (Danmakus) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9547, new Class[]{}, Danmakus.class);
                    } else {
                        return new Danmakus();
                    }
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new AcFunDanmakuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * Looks up the input row, routes the send icon to onClick, attaches the focus and text
     * listeners that drive the 6 s hide rule, and creates the DanmakuContext that initData and
     * every addDanmaku call use.
     */
    private void findViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9587, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9587, new Class[]{}, Void.TYPE);
            return;
        }
        layout_controller = (LinearLayout) this
                .findViewById(R.id.layout_controller);
        edittext = (EditText) this.findViewById(R.id.edittext);
        imageView_send = (ImageView) this.findViewById(R.id.imageview_send);

        switchBtn = (SwitchButton) this.findViewById(R.id.switchBtn);


        imageView_send.setOnClickListener(this);
        switchBtn.setOnCheckedChangeListener(switchBtnOnCheckedChangedListener);

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        danmakuContext = DanmakuContext.create();

        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9548, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9548, new Class[]{View.class, boolean.class}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    // Gaining focus only sets the flag; nothing is scheduled until focus is lost.
                    isFource = true;
                } else {
                    isFource = false;
                    exittextTime = System.currentTimeMillis() - 1000;
                    hideDanmuEditLayout();
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9549, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9549, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Every keystroke restarts the 6 s window; afterTextChanged then posts a new
                // check, and checks posted earlier fail because exittextTime has moved on.
                exittextTime = System.currentTimeMillis();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9550, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9550, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                hideDanmuEditLayout();
            }

        });
        // Switch on shows the input row and the comment layer and posts a 6 s hide check for the
        // row; switch off hides both at once.
        switchBtn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9551, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9551, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                            return;
                        }
                        if (isChecked) {
                            danmuEditLayout.setVisibility(View.VISIBLE);
                            danmuview.show();
                            hideDanmuEditLayout();
                        } else {
                            danmuEditLayout.setVisibility(View.INVISIBLE);
                            danmuview.hide();
                        }

                    }
                });
    }

    /**
     * Prepares the comment layer with an empty AcFun parser; its prepared() callback starts
     * drawing. The layer, its switch and the input row start hidden and appear only in landscape,
     * through onConfigurationChanged. Finally the poll task is scheduled every 3000 ms with no
     * initial delay.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9588, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9588, new Class[]{}, Void.TYPE);
            return;
        }
        if (mDanmakuView != null) {
            mParser = new AcFunDanmakuParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Drawing starts only once the view reports it is prepared, the same condition
                // onClick, onPause and onResume test with isPrepared.
                @Override
                public void prepared() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9552, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9552, new Class[]{}, Void.TYPE);
                        return;
                    }
                    mDanmakuView.start();
                }
            });
            mDanmakuView
                    .setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                        @Override
                        public void onDanmakuClick(IDanmakus danmakus) {
                            if (PatchProxy.isSupport(new Object[]{danmakus}, this, changeQuickRedirect, false, 9554, new Class[]{IDanmakus.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{danmakus}, this, changeQuickRedirect, false, 9554, new Class[]{IDanmakus.class}, Void.TYPE);
                                return;
                            }
                            // Taps on comments are only logged.
                            Log.d("DFM", "onDanmakuClick danmakus size:"
                                    + danmakus.size());
                        }

                        @Override
                        public void onDanmakuClick(BaseDanmaku latest) {
                            if (PatchProxy.isSupport(new Object[]{latest}, this, changeQuickRedirect, false, 9553, new Class[]{BaseDanmaku.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{latest}, this, changeQuickRedirect, false, 9553, new Class[]{BaseDanmaku.class}, Void.TYPE);
                                return;
                            }
                            Log.d("DFM", "onDanmakuClick text:" + latest.text);
                        }
                    });
            mDanmakuView.prepare(mParser, danmakuContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);// 开启弹幕缓存
            mDanmakuView.hide();
            switchBtn.setVisibility(View.INVISIBLE);
            layout_controller.setVisibility(View.INVISIBLE);

        }
        // Runs on the Timer thread every 3 s: formats the current time under the dateFormat lock,
        // fills localTime from the local clock while no server time is known, and asks
        // DanmakuManager for comments with the constant 2, handing over getHandler for the reply.
        task = new TimerTask() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9555, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9555, new Class[]{}, Void.TYPE);
                    return;
                }
                Date currentTime = new Date();
                String danamkuTime;
                synchronized (dateFormat) {
                    danamkuTime = dateFormat.format(currentTime);
                }
                // 本地时间为空时使用当前时间
                if (localTime == null || localTime.equals("")) {
                    // A new formatter is used here so the shared one is never touched outside its
                    // lock.
                    SimpleDateFormat df = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss:SSS");
                    localTime = df.format(currentTime);
                }
                // 获取弹幕内容
                danmakuManager.getCurrentDanmaku(mContext, danamkuTime, 2,
                        localTime, getHandler);

            }
        };
        // Timer.schedule with a period runs at fixed delay, so a slow run pushes later runs back
        // instead of bunching them.
        timer.schedule(task, 0, 3000);

    }

    /**
     * Both handlers are created here on the UI thread, so their handleMessage runs there whatever
     * thread sends to them.
     */
    private void initHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9589, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9589, new Class[]{}, Void.TYPE);
            return;
        }
        getHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9557, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9557, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // what == 1 carries a CmdGetChatVideoLive reply and other codes are ignored;
                // localTime takes the reply's serverTime, so the next poll sends the server's
                // time.
                if (msg.what == 1) {
                    final CmdGetChatVideoLive cmd = (CmdGetChatVideoLive) msg.obj;
                    localTime = cmd.response.serverTime;
                    final List<Chat> chatList = cmd.response.chatList;
                    System.out.println("===cmd.response.chatList=="
                            + cmd.response.chatList);
                    // An empty list adds nothing; chatList must be non-null here, since size() is
                    // called on it directly.
                    if (chatList.size() > 0) {
                        // Placing the batch moves off the UI thread; the view's addDanmaku is
                        // called from this worker.
                        new Thread() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9556, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9556, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The whole batch runs under the dateFormat lock, so the timer
                                // thread's formatting waits until every item is placed.
                                synchronized (dateFormat) {
                                for (int i = 0; i < chatList.size(); i++) {
                                    // The first item of a batch goes at the view's current time
                                    // and its createdTime becomes the baseline; if that parse
                                    // fails the previous baseline stays.
                                    if (i == 0) {
                                        try {
                                            danmakuTime = dateFormat
                                                    .parse(chatList.get(0).createdTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        BaseDanmaku danmaku = danmakuManager
                                                .addDanmaku(danmakuContext,
                                                        chatList.get(i).content,
                                                        mDanmakuView
                                                                .getCurrentTime(),
                                                        mParser, false);
                                        mDanmakuView.addDanmaku(danmaku);
                                    } else {
                                        try {
                                            // 控制发送弹幕的时间差
                                            Date createTime = dateFormat
                                                    .parse(chatList.get(i).createdTime);
                                            // With no baseline yet, the item's own time is used,
                                            // giving an offset of 0.
                                            if (danmakuTime == null) {
                                                danmakuTime = createTime;
                                            }
                                            System.out
                                                    .println("--danmakuTime-"
                                                            + danmakuTime);
                                            System.out.println("--createTime-"
                                                    + createTime);
                                            System.out
                                                    .println("--danmakuTime.getTime-"
                                                            + danmakuTime
                                                            .getTime());
                                            System.out
                                                    .println("--createTime.getTime-"
                                                            + createTime
                                                            .getTime());
                                            System.out
                                                    .println("--时间差-"
                                                            + (createTime
                                                            .getTime() - danmakuTime
                                                            .getTime()));
                                            // Each later item is offset from the view's current
                                            // time by the gap to the item before it. Example:
                                            // chats created at 0, 1500 and 2000 ms get offsets 0,
                                            // 1500 and 500, each added to the current time read
                                            // when that item is placed.
                                            long t = mDanmakuView
                                                    .getCurrentTime()
                                                    + (createTime.getTime() - danmakuTime
                                                    .getTime());
                                            System.out.println("--t-" + t);
                                            BaseDanmaku danmaku = danmakuManager
                                                    .addDanmaku(danmakuContext,
                                                            chatList.get(i).content,
                                                            t, mParser, false);
                                            mDanmakuView.addDanmaku(danmaku);
                                            // This item becomes the baseline for the next one.
                                            danmakuTime = createTime;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                }
                            }
                        }.start();
                    }
                }
            }
        };
        // Clears the input on any message, whatever its what, once saveCurrentDanmaku reports
        // back; until then the sent text stays in the field.
        saveHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9559, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9559, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                edittext.setText("");
            }

        };
    }

    /**
     * Only a logged-in user with a positive loginAccountId gets past the first check; anyone else
     * is sent to LoginActivity. After that, a missing or unprepared comment view makes the click
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9590, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9590, new Class[]{View.class}, Void.TYPE);
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
            if (mDanmakuView == null || !mDanmakuView.isPrepared()) {
                return;
            }
            if (v.getId() == R.id.imageview_send) {
                String s = edittext.getText().toString();
                // Empty text only shows a toast. Otherwise the comment appears locally at once at
                // the view's current time, and is then saved with the local send time; the input
                // is cleared when saveHandler hears back.
                if (!s.equals("")) {
                    BaseDanmaku danmaku = danmakuManager.addDanmaku(
                            danmakuContext, s, mDanmakuView.getCurrentTime(),
                            mParser, false);
                    mDanmakuView.addDanmaku(danmaku);
                    Date currentTime = new Date();
                    String danamkuTime;
                    synchronized (dateFormat) {
                        danamkuTime = dateFormat.format(currentTime);
                    }
                    // 保存弹幕
                    danmakuManager.saveCurrentDanmaku(mContext, s, danamkuTime,
                            2, 0, 0, saveHandler);
                } else {
                    AppUtils.showToast(mContext, "请输入弹幕内容");
                }
            } else if (v == mDanmakuView) {
                // Shows or hides the input row and its switch together, based on the row's current
                // visibility.
                if (layout_controller.getVisibility() == View.VISIBLE) {
                    layout_controller.setVisibility(View.INVISIBLE);
                    switchBtn.setVisibility(View.INVISIBLE);
                } else {
                    layout_controller.setVisibility(View.VISIBLE);
                    switchBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Context context = mContext;
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Only a prepared comment view is paused, matching the check in onResume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9591, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    /**
     * The comment layer resumes only if it was prepared and is currently paused.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9592, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Cancelling the timer stops further polls, which would otherwise keep calling
     * getCurrentDanmaku with mContext after it is cleared below. Focus is abandoned with the same
     * listener used to request it, and the comment view is released and nulled so later null
     * checks skip it.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9593, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (timer != null) {
            timer.cancel();// 停止设置定时器
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(afChangeListener);
        }
        mContext = null;
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }


    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9594, new Class[0], Void.TYPE);
            return;
        }
        // The player is released on every stop. onRestart sets the video up again; onResume
        // resumes only the danmaku view.
        super.onStop();
        if (mVideoView != null){
            mVideoView.stopPlayback();
            mVideoView.release(true);
            // Closes the native profiling begun in initVedioView or onRestart.
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Reloads the stream only when url is set and playback was not reset to INIT; mPlayState
     * itself is not changed here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoView != null && url != null && !isInIdleState()) {
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            mVideoView.setVideoPath(url);
            mVideoView.start();
        }
    }

    /**
     * 返回键交由handleClickBack处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9595, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9595, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }
        // Returning true without calling super keeps the activity's default back handling from
        // also running on key up.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            handleClickBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Called only for changes the activity declares it handles itself. The orientation is read
     * from the resources rather than newConfig: landscape gets the full-size layout and shows the
     * comment layer, switch and input row; portrait gets the 202 dp layout, hides them and
     * restores the title bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 9596, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 9596, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            initHalfFullState(true);
            mDanmakuView.show();
            switchBtn.setVisibility(View.VISIBLE);
            layout_controller.setVisibility(View.VISIBLE);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 纵向
            initHalfFullState(false);
            mDanmakuView.hide();
            switchBtn.setVisibility(View.INVISIBLE);
            layout_controller.setVisibility(View.INVISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据全屏或者小屏设置播放界面
     *
     * @param fullscreen
     */

    private void initHalfFullState(boolean fullscreen)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9597, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9597, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The video layout is set first, then the system bars.
        setVideoViewLayout(fullscreen);
        showFullScreen(fullscreen);
    }

    private void showFullScreen(boolean fullscreen){
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9598, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9598, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (fullscreen)
            hideNavigationBar();
        else
            showNavigationBar();
    }

    /**
     * Records the mode and swaps the icon, then requests the matching fixed orientation only if it
     * is not already the requested one. The layout changes later, when the rotation reaches
     * onConfigurationChanged, and the requested orientation stays fixed afterwards, so the screen
     * no longer follows the sensor.
     */
    public void setFullScreen(boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9599, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9599, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mIsFullScreenMode = fullScreen;
        setHalfFullScreenState(mIsFullScreenMode);
        if (fullScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Judged from the current orientation rather than mIsFullScreenMode; any orientation other
     * than landscape counts as not full screen.
     */
    public boolean isFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9600, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9600, new Class[0], Boolean.TYPE);
        }
        boolean isFullScreen = false;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏模式
            isFullScreen = true;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 默认模式(竖向)
            isFullScreen = false;
        }

        return isFullScreen;
    }

    private void showNavigationBar(){

    }

    public void hideNavigationBar() {
    }

    /**
     * Full screen gives videoRl MATCH_PARENT in both directions with no margins; half screen sets
     * a height of 202 dp converted by ViewUtil.dip2px, aligns it to the parent top and uses the
     * library_video_video_margin_top dimension as its top margin. The control bar's margins are
     * zero in both modes.
     */
    private void setVideoViewLayout(boolean isFullScree){
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9601, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9601, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams)videoRl.getLayoutParams();
        RelativeLayout.LayoutParams controlLayoutParams = (RelativeLayout.LayoutParams)mediaControl.getLayoutParams();
        final int marginTop = (int) getResources().getDimension(
                R.dimen.library_video_video_margin_top);
        if (isFullScree) {
            videoLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayoutParams.setMargins(0, 0, 0, 0);
            controlLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            videoLayoutParams.height = ViewUtil.dip2px(this, 202);
            videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoLayoutParams.setMargins(0, marginTop, 0, 0);
            controlLayoutParams.setMargins(0, 0, 0, 0);
        }
        videoRl.setLayoutParams(videoLayoutParams);
        mediaControl.setLayoutParams(controlLayoutParams);
    }

    /**
     *  处理直播间 返回关闭事件
     */
    public void handleClickBack(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9602, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9602, new Class[]{}, Void.TYPE);
            return;
        }
        // Back first leaves full screen by requesting portrait; only from portrait does it close
        // the screen, opening the main activity first when isLoadingImg is set.
        if (isFullScreen()){
            setFullScreen(false);
        }
        else{
            if (this.isLoadingImg) toMain();
            this.finish();
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, a main activity already in the task is brought forward and the
     * activities above it are closed.
     */
    private void toMain(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9603, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9603, new Class[]{}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, IMusicMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * Shows or hides layout_controller and mDanmakuView together, following the switch state.
     */
    private CompoundButton.OnCheckedChangeListener switchBtnOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9560, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9560, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                return;
            }
            if (isChecked){
                layout_controller.setVisibility(View.VISIBLE);
                mDanmakuView.show();
            }
            else{
                layout_controller.setVisibility(View.INVISIBLE);
                mDanmakuView.hide();
            }
        }
    };
}
