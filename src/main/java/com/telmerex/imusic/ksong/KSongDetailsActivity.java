/*
 * Plays the KSong from the launching intent on the shared CRPlayer and keeps the play icon, seek
 * bar, time labels and lyric view in step with it. It also posts and pages comments and opens the
 * recording screen for the song's accompaniment. onCreate builds the views and player listeners,
 * starts playback, then fetches the accompaniment, whose lyrics are parsed off the main thread.
 * Player callbacks fill playerPrepared, duration, bufferPercent and savedPosition, and
 * UpdateUIRunnable re-posts itself every 30 ms on uiHandler to read progress back. Headset keys,
 * audio focus and phone state all route into pauseMusic or resumePlayback. Most methods first
 * defer to PatchProxy when it reports support.
 */
package com.telmerex.imusic.ksong;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.telmerex.globalLibrary.util.TelephoneListener.TelephoneMonitor;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.ksong.lyricparser.KSongLyricsParserUtil;
import com.telmerex.imusic.ksong.lyricparser.LyricsLineInfo;
import com.telmerex.imusic.ksong.lyricparser.LyricsManage;
import com.telmerex.imusic.live.ui.ScrollViewX;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.SystemBarTintManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.KSongLyricView;
import com.telmerex.imusic.view.LoadMoreListView;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayer;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdReplyResComment;
import com.telmerex.net.imusic.CmdSendResComment;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.CmdGetAccompaniment;
import com.telmerex.net.imusic.element.CmdKsongSendListen;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KSongDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to PatchProxy.isSupport by the outer class's methods. Each nested class declares its
     * own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caches Build.MODEL. AudioHandler fills it on the first message it handles and compares it
     * with listed model strings on later focus changes. It is static, so every instance of this
     * screen shares it.
     */
    private static String deviceModel = null;
    /**
     * Static flag set when a transient focus loss paused playback, or set on models matching the
     * listed string even without a pause. AUDIOFOCUS_GAIN resumes only while it is set, and clears
     * it first. A full AUDIOFOCUS_LOSS never sets it, so no automatic resume follows one.
     */
    private static boolean focusLostPaused = false;
    private Context context;
    /**
     * Song shown and played. It is read from the "details" extra, replaced by changeKSongData and
     * nulled in onDestroy. startPlayback and sendListenStat dereference it without a check of
     * their own.
     */
    private KSong ksong;

    /**
     * Obtained from CRPlayer.getInstance() and used as this page's only player. onDestroy stops,
     * releases and nulls it; after that, the null checks through the class skip player work.
     */
    private CRPlayer player;
    /**
     * The four listeners are kept in fields rather than passed inline. restorePlayerListeners can
     * then give the same objects back to the player after openKSongRecord removed them, and
     * onDestroy can drop them.
     */
    private CRPlayer.KSongOnBufferingUpdateListener bufferingListener;
    private CRPlayer.KSongOnCompletionListener completionListener;
    private CRPlayer.KSongOnPreparedFinishedListener preparedListener;
    private CRPlayer.OnStatusChangeListener statusListener;

    /**
     * Set by every pauseMusic call, including pauses from the headset, audio-focus and phone
     * handlers; nothing in this class clears it. On resume, handleResume restarts an idle player
     * only when this flag is set or play was tapped.
     */
    private boolean pausedByUser = false;
    private RelativeLayout mainLayout;
    /**
     * Turns the title icon into a back button with the translucent menu drawable. The click goes
     * through onBackPressed inside a try, so an exception there is printed rather than thrown.
     */
    private void initBackButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8773, new Class[0], Void.TYPE);
            return;
        }
        ImageButton imageBtn = (ImageButton) findViewById(R.id.title_icon);
        imageBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.tilte_menu_drawable_tran));
        imageBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8734, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8734, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    KSongDetailsActivity.this.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets ConnectionChangeReceiver treat the first connected broadcast it sees while this page is
     * on top as the starting state. That broadcast only clears the flag; later ones toast and
     * resume.
     */
    private boolean firstConnect = true;

    /**
     * Runs handleResume with checkPauseWhenCalling false, so an idle player restarts here only if
     * pausedByUser was set. handleResume also re-registers the media-button listener each time the
     * page comes back.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8774, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        handleResume(false);
    }

    /**
     * Reacts to headset changes from HeadsetUtil; it is registered in onCreate and unregistered in
     * onDestroy. Plugging in resumes a paused player. Pulling out pauses a playing player when the
     * getOutPaseCheck setting is on. Otherwise it waits 200 ms and then resumes a paused player.
     */
    private HeadsetUtil.IHeadsetState headsetStateListener = new HeadsetUtil.IHeadsetState() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void headsetPlug(String content, boolean isHasHeadSet) {
            if (PatchProxy.isSupport(new Object[]{content, new Byte(isHasHeadSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8724, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content, new Byte(isHasHeadSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8724, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            try {
                // Only the paused state resumes here. An idle, stopped or preparing player is left
                // to the normal start paths.
                if (KSongDetailsActivity.this.player.getStatus() == Status.paused) {
                    KSongDetailsActivity.this.resumePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void headsetPull(String content, boolean isRemoveHeadSet) {
            if (PatchProxy.isSupport(new Object[]{content, new Byte(isRemoveHeadSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8725, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content, new Byte(isRemoveHeadSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8725, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            try {
                if (SettingManager.getInstance().getOutPaseCheck(KSongDetailsActivity.this.context)) {
                    if (KSongDetailsActivity.this.player.getStatus() == Status.started) {
                        KSongDetailsActivity.this.pauseMusic();
                    }
                } else {
                    // The Handler is created on the thread delivering the callback, and its single
                    // empty message fires once after 200 ms. At that point the player status is
                    // read again, rather than the status seen at pull time.
                    new Handler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void handleMessage(Message msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8723, new Class[]{Message.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8723, new Class[]{Message.class}, Void.TYPE);
                                return;
                            }
                            if (KSongDetailsActivity.this.player.getStatus() == Status.paused) {
                                KSongDetailsActivity.this.resumePlayback();
                            }
                            super.handleMessage(msg);
                        }
                    }.sendEmptyMessageDelayed(0, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles headset media buttons. handleResume registers it each time the page resumes, and
     * onDestroy unregisters it. Keys act only on ACTION_UP and only while the getLinecontroCheck
     * setting is on. isContorlPause links the two callbacks: a double click sets it, and the next
     * single-click event that passes those checks pauses after its key switch and clears it.
     */
    private HeadsetUtil.IHeadsetMediaButton mediaButtonListener = new HeadsetUtil.IHeadsetMediaButton() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean isContorlPause = false;

        public void mediaButtonClick(KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8726, new Class[]{KeyEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8726, new Class[]{KeyEvent.class}, Void.TYPE);
                return;
            }
            try {
                Status status;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    status = KSongDetailsActivity.this.player.getStatus();
                    if (SettingManager.getInstance().getLinecontroCheck(KSongDetailsActivity.this.context)) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // Play/pause and the hook key toggle. Started pauses and paused
                                // resumes. Any other status outside preparing and prepared, such
                                // as idle, stopped or error, also goes through resumePlayback.
                                // While preparing or prepared, the key does nothing.
                                if (status == Status.started) {
                                    KSongDetailsActivity.this.pauseMusic();
                                } else if (status == Status.paused) {
                                    KSongDetailsActivity.this.resumePlayback();
                                } else if (!Arrays.asList(new Status[]{Status.started, Status.preparing, Status.prepared}).contains(status)) {
                                    KSongDetailsActivity.this.resumePlayback();
                                }
                                break;
                            // This page holds one song, so next and previous only show a toast.
                            // When EventHelper.isRubbish returns true for the preOrNext key with
                            // 1000, the method returns at once and so also skips the
                            // isContorlPause block below.
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                if (!EventHelper.isRubbish(KSongDetailsActivity.this.context, "preOrNext", 1000)) {
                                    AppUtils.showToast(KSongDetailsActivity.this.context, "没有下一首了");
                                    break;
                                }
                                return;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                if (!EventHelper.isRubbish(KSongDetailsActivity.this.context, "preOrNext", 1000)) {
                                    AppUtils.showToast(KSongDetailsActivity.this.context, "没有上一首了");
                                    break;
                                }
                                return;
                            // KEYCODE_MEDIA_PLAY never pauses. It resumes a paused player or any
                            // status outside started, preparing and prepared, and leaves a running
                            // one alone.
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                if (status == Status.paused) {
                                    KSongDetailsActivity.this.resumePlayback();
                                } else if (!Arrays.asList(new Status[]{Status.started, Status.preparing, Status.prepared}).contains(status)) {
                                    KSongDetailsActivity.this.resumePlayback();
                                }
                                break;
                            // pauseMusic sets pausedByUser but touches the player only if it is
                            // playing, so this key changes nothing else on a paused player.
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                KSongDetailsActivity.this.pauseMusic();
                                break;
                            default:
                                break;
                        }
                        // Example: a double click set the flag. The next single press of
                        // KEYCODE_MEDIA_PLAY resumes a paused player in the switch, then this
                        // block pauses it again and clears the flag, so the pair ends paused.
                        if (this.isContorlPause) {
                            try {
                                KSongDetailsActivity.this.pauseMusic();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this.isContorlPause = false;
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // The flag is set before the action and setting checks. So even a double click ignored
        // here still makes the next single click end with a pause. Only the hook and play/pause
        // keys act, pausing when the player reports it is playing.
        public void mediaButtonDoubleClick(KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8727, new Class[]{KeyEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8727, new Class[]{KeyEvent.class}, Void.TYPE);
                return;
            }
            this.isContorlPause = true;
            try {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (SettingManager.getInstance().getLinecontroCheck(KSongDetailsActivity.this.context)) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (KSongDetailsActivity.this.player != null && KSongDetailsActivity.this.player.GetPlayStatus()) {
                                    KSongDetailsActivity.this.pauseMusic();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View viewBg;
    private View overlayView;
    private View commentBg;
    private View titleBg;
    private KSongLyricView lyricView;
    private ProgressBar loadingBar;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private ScrollViewX scrollView;
    private KSongContentFragment contentFragment;
    /**
     * Despite its name, holds the last visible window-frame height seen by the global layout
     * listener in initViews, and is 0 until the first layout. Only a change larger than 200 px
     * updates it and toggles commentBg.
     */
    private int lastKeyboardHeight;
    private EditText commentEdit;
    private LinearLayout commentContainer;
    private ImageButton sendButton;
    private LinearLayout bottomLayout;
    private LinearLayout commentLayout;
    private ImageButton micButton;
    private SpannableString commentHint;
    /**
     * True while commentLayout is slid into view. The show and hide methods check it first, so
     * each animation starts only on a real change of state.
     */
    private boolean commentEditVisible;
    /**
     * Cleared once loadMoreComments reaches the last page and shows its toast, which stops further
     * page requests and repeat toasts. changeKSongData sets it back to true for the new song.
     */
    private boolean hasMoreComments = true;
    /**
     * Comes from the "isScrollToComment" extra. It makes the comment bar visible from the start
     * and is the only condition under which locateComment scrolls.
     */
    private boolean scrollToComment;
    /**
     * Set by openKSongRecord before the player is released for the recording screen. While true,
     * UpdateUIRunnable stops re-posting and handleResume skips its normal restart. The delayed
     * runnable in handleResume clears it and forces a fresh start.
     */
    private boolean reopeningRecord = false;
    /**
     * Progress ticker and the handler that runs it, both built in initHandlers. uiHandler also
     * receives what == 1 messages that resume playback.
     */
    private UpdateUIRunnable updateRunnable;
    private Handler uiHandler;
    /**
     * Last accompaniment returned by CmdGetAccompaniment. openKSongRecord passes it to the
     * recording screen, and getCurrentAccompaniment exposes it.
     */
    private Accompaniment accompaniment;

    public ScrollViewX getScrollView() {
        return scrollView;
    }

    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    public void setInputMethodManager(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    private InputMethodManager inputMethodManager;

    public EditText getEditText() {
        return commentEdit;
    }

    public boolean isUseTrasparentBackground() {
        return true;
    }

    /**
     * Runs in a fixed order: window setup, intent extras, views and listeners, then playback, the
     * accompaniment request, and the phone and headset listeners. initComponents must come before
     * initScrollListener and startPlayback, because those use the views, player listeners and
     * uiHandler it creates, directly or from player callbacks.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8740, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8740, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ksong_details_activity);
        this.context = this;

        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        this.player = CRPlayer.getInstance();
        try {
            // Three cases. On Lollipop and later, the status bar gets the statusbar_bg color while
            // content lays out behind it. From KitKat up to just below Lollipop, the status bar is
            // made translucent and tinted black through SystemBarTintManager. Below KitKat nothing
            // changes, which matches initViews hiding titleBg and overlayView there.
            if (VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(this.context.getResources().getColor(R.color.statusbar_bg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                setTranslucentStatus(true);
                SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
                systemBarTintManager.setStatusBarTintEnabled(true);
                systemBarTintManager.setStatusBarTintResource(R.color.black);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Without an intent, ksong stays null and scrollToComment stays false. The KSong extra is
        // read as a Parcelable under the "details" key.
        if (getIntent() != null) {
            this.ksong = (KSong) getIntent().getParcelableExtra("details");
            this.scrollToComment = getIntent().getBooleanExtra("isScrollToComment", false);
        }
        initBackButton();
        initComponents();
        initScrollListener();
        // Playback starts with checkPauseWhenCalling true and no forced restart, from
        // savedPosition, which is still -1 here. Any exception from this step is printed, and the
        // rest of onCreate still runs.
        try {
            startPlayback(true, false);
            CountlyAgent.onEvent(this, "page_ksong");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Fetched separately from playback. Its lyric text feeds initLrc, and the cached result
        // lets the mic button open recording without a second request.
        requestAccompaniment();
        // The phone listener is removed by TelephoneMonitor.unregisTelephoneListener in onDestroy,
        // and the headset listener by HeadsetUtil there too.
        registerPhoneListener();
        HeadsetUtil.registHeadsetStateListener(this.context, this.headsetStateListener);
    }

    public Accompaniment getCurrentAccompaniment() {
        return this.accompaniment;
    }

    /**
     * Views come first because every later step reads them. The steps share one try, so an
     * exception in one leaves the steps after it undone, for example leaving uiHandler null.
     */
    private void initComponents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE);
            return;
        }
        try {
            initViews();
            initSeekBar();
            initPlayerListeners();
            initHandlers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UIHandler keeps only a weak reference to this activity. UpdateUIRunnable is an inner class
     * and reads the activity's fields directly.
     */
    private void initHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE);
        } else {
            this.uiHandler = new UIHandler(this);
            this.updateRunnable = new UpdateUIRunnable();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE);
            return;
        }
        showPlayIcon();
        this.coverImage = (IMSimpleDraweeView) findViewById(R.id.player_background_img);
        this.lyricView = (KSongLyricView) findViewById(R.id.lrc_view);
        this.loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        this.viewBg = findViewById(R.id.view_bg);
        this.overlayView = findViewById(R.id.overlay);
        this.commentBg = findViewById(R.id.comment_bg);
        // Pulls commentBg up by the status-bar height through a negative top margin, so the layer
        // starts at the very top of the window, under the status bar area that content is drawn
        // behind.
        LayoutParams bgLayoutParams = (LayoutParams) this.commentBg.getLayoutParams();
        bgLayoutParams.topMargin = -AppUtils.getStatusBarHeight(this.context);
        this.commentBg.setLayoutParams(bgLayoutParams);
        // Tapping the background layer hides it and titleBg and closes the keyboard. Returning
        // true consumes the touch, so it does not reach the views underneath.
        this.commentBg.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 8699, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 8699, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                KSongDetailsActivity.this.commentBg.setVisibility(View.GONE);
                KSongDetailsActivity.this.titleBg.setVisibility(View.GONE);
                AppUtils.hideInputKeyboard(KSongDetailsActivity.this.context, KSongDetailsActivity.this.commentEdit);
                return true;
            }
        });
        this.titleBg = findViewById(R.id.title_bg);
        this.overlayView.setVisibility(View.VISIBLE);
        // titleBg and overlayView are exactly one status bar tall. viewBg and the cover image are
        // the status bar plus 201 dp: with a 72 px status bar and dip2px returning 603, both are
        // 675 px high.
        this.titleBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this.context)));
        this.overlayView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this.context)));
        this.viewBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this.context) + ViewUtil.dip2px(this.context, 201.0f)));
        this.coverImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this.context) + ViewUtil.dip2px(this.context, 201.0f)));
        // Below KitKat no status-bar setup ran in onCreate, so the bars drawn over the status-bar
        // area are hidden.
        if (VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.titleBg.setVisibility(View.GONE);
            this.overlayView.setVisibility(View.GONE);
        }
        this.playPauseButton = (ImageView) findViewById(R.id.player_play_pause_btn);
        this.currentTimeText = (TextView) findViewById(R.id.player_current_position_textView);
        this.durationText = (TextView) findViewById(R.id.player_duration_textView);
        this.seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        this.contentFragment = (KSongContentFragment) getSupportFragmentManager().findFragmentById(R.id.ksong_info_fragment);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        this.commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        this.commentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
        // The comment bar starts visible only when the page was opened to jump to comments.
        // Otherwise tryToShowCommentEditText or showCommentEditText makes it visible later.
        if (this.scrollToComment) {
            this.commentLayout.setVisibility(View.VISIBLE);
        } else {
            this.commentLayout.setVisibility(View.GONE);
        }
        this.commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        this.commentEdit = (EditText) findViewById(R.id.edt_comment);
        this.sendButton = (ImageButton) findViewById(R.id.img_send);
        this.micButton = (ImageButton) findViewById(R.id.ib_mic);
        this.scrollView = (ScrollViewX) findViewById(R.id.scrollview);
        this.scrollView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));
        this.commentHint = new SpannableString("期待您的神评论");
        // The hint text is 12 dp (dip = true).
        AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(12, true);
        this.commentHint.setSpan(hintSizeSpan, 0, this.commentHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.commentEdit.setHint(this.commentHint);
        // The night skin swaps the comment box background and hides the divider line above it.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            this.commentContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
            findViewById(R.id.over_line).setVisibility(View.GONE);
        }
        loadCoverImage();
        this.mainLayout = (RelativeLayout) findViewById(R.id.player_main_layout);
        // Detects the soft keyboard from the visible window height. The first callback records a
        // baseline. A drop of more than 200 px counts as opening: commentBg is shown, and titleBg
        // too above KitKat. A rise of more than 200 px counts as closing and hides both. Example:
        // from baseline 1800 the keyboard opens to 1000, a drop of 800, so both show and 1000 is
        // stored; closing back to 1800 hides them. Changes of 200 px or less leave the stored
        // value alone.
        this.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8721, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8721, new Class[0], Void.TYPE);
                    return;
                }
                Rect r = new Rect();
                KSongDetailsActivity.this.mainLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.height();
                if (KSongDetailsActivity.this.lastKeyboardHeight == 0) {
                    KSongDetailsActivity.this.lastKeyboardHeight = screenHeight;
                } else if (KSongDetailsActivity.this.lastKeyboardHeight != screenHeight) {
                    if (KSongDetailsActivity.this.lastKeyboardHeight - screenHeight > 200) {
                        KSongDetailsActivity.this.commentBg.setVisibility(View.VISIBLE);
                        if (VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            KSongDetailsActivity.this.titleBg.setVisibility(View.VISIBLE);
                        }
                        KSongDetailsActivity.this.lastKeyboardHeight = screenHeight;
                    } else if (screenHeight - KSongDetailsActivity.this.lastKeyboardHeight > 200) {
                        KSongDetailsActivity.this.commentBg.setVisibility(View.GONE);
                        KSongDetailsActivity.this.titleBg.setVisibility(View.GONE);
                        KSongDetailsActivity.this.lastKeyboardHeight = screenHeight;
                    }
                }
            }
        });
    }

    private int keyboardTop;

    /**
     * Compares where commentEdit sits on screen now with the value stored in keyboardTop. If it is
     * more than 10 px higher, the keyboard counts as open and the stored value is kept; otherwise
     * the current position is stored and false returned. Example: stored 1700, now 1000, and 1010
     * < 1700, so open. Stored 1700, now 1695, and 1705 is not below 1700, so false and 1695 is
     * stored. The first call compares with 0 and returns false.
     */
    public boolean isSoftKeyboardOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8745, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8745, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int[] location = new int[2];
        this.commentEdit.getLocationOnScreen(location);
        if (location[1] + 10 < this.keyboardTop) {
            return true;
        }
        this.keyboardTop = location[1];
        return false;
    }

    /**
     * kgeplay is the icon shown while nothing plays. Both icon helpers do nothing before
     * playPauseButton has been looked up.
     */
    private void showPlayIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0], Void.TYPE);
        } else if (this.playPauseButton != null) {
            this.playPauseButton.setImageResource(R.drawable.kgeplay);
        }
    }

    private void showPauseIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8747, new Class[0], Void.TYPE);
        } else if (this.playPauseButton != null) {
            this.playPauseButton.setImageResource(R.drawable.kgestop);
        }
    }

    /**
     * Set only by the prepared callback, and cleared by startPlayback, completion and
     * changeKSongData. Seeking, the togglePlayback pause and resume branch, opening recording and
     * each ticker run all require it.
     */
    private boolean playerPrepared = false;
    /**
     * True between the start and the stop of a seek-bar drag, so the ticker leaves the thumb where
     * the finger is.
     */
    private boolean seeking;
    /**
     * Last position read from the player, clamped into 0..duration. It is also the base of the
     * ticker's offline buffer check.
     */
    private int seekProgress;
    /**
     * -1 means unknown: the buffering listener skips secondary progress and the ticker skips the
     * labels. cachePlayerPosition and the ticker set it from the player.
     */
    private int duration = -1;
    /**
     * Latest buffered percentage from the buffering listener, reset to 0 on completion and on song
     * change.
     */
    private int bufferPercent = 0;
    /**
     * Resume point in milliseconds, -1 for none. It is passed to player.play as the start position
     * and seeked to before rePlay. The ticker refreshes it with each positive position, and
     * completion and changeKSongData reset it.
     */
    private int savedPosition = -1;
    /**
     * Keeps the near-end work in the ticker from running again until the next startPlayback clears
     * it.
     */
    private boolean nearEndHandled = false;
    // Set by the restart on error and cleared once a playback prepares, so a stream that keeps
    // failing is restarted once rather than over and over.
    private boolean restartedOnError = false;

    /**
     * Builds the four player listeners, stores each in its field and attaches it.
     * restorePlayerListeners reattaches these same objects later, so any change to their behaviour
     * belongs here.
     */
    private void initPlayerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.playPauseButton.setOnClickListener(this);
            this.bufferingListener = new CRPlayer.KSongOnBufferingUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onBuffer(int percent) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 8728, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 8728, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Secondary progress is the buffered share of the duration in milliseconds,
                    // for example 240000 * 50 / 100 = 120000. It is skipped while duration is
                    // still -1.
                    KSongDetailsActivity.this.bufferPercent = percent;
                    if (KSongDetailsActivity.this.duration != -1) {
                        KSongDetailsActivity.this.seekBar.setSecondaryProgress((KSongDetailsActivity.this.duration * percent) / 100);
                    }
                }
            };
            this.player.setOnSKongBufferingUpdateListener(this.bufferingListener);
            this.statusListener = new CRPlayer.OnStatusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onChange(Status status) {
                    if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 8729, new Class[]{Status.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 8729, new Class[]{Status.class}, Void.TYPE);
                        return;
                    }
                    // After the icon update, the ticker stops when the player is not playing. When
                    // it is playing and the status is not error, the ticker is removed and posted
                    // again, so exactly one chain of 30 ms updates runs.
                    KSongDetailsActivity.this.onStatusChanged(status);
                    if (!KSongDetailsActivity.this.player.GetPlayStatus()) {
                        KSongDetailsActivity.this.uiHandler.removeCallbacks(KSongDetailsActivity.this.updateRunnable);
                    } else if (status != Status.error) {
                        KSongDetailsActivity.this.uiHandler.removeCallbacks(KSongDetailsActivity.this.updateRunnable);
                        KSongDetailsActivity.this.uiHandler.post(KSongDetailsActivity.this.updateRunnable);
                    }
                }
            };
            this.player.setOnStatusChangeListener(this.statusListener);
            this.preparedListener = new CRPlayer.KSongOnPreparedFinishedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onPreparedFinished() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Void.TYPE);
                        return;
                    }
                    // Clearing restartedOnError here allows one more automatic restart if a later
                    // playback fails.
                    KSongDetailsActivity.this.playerPrepared = true;
                    KSongDetailsActivity.this.restartedOnError = false;
                    KSongDetailsActivity.this.onPlayerPrepared();
                }
            };
            this.player.setOnSKongPreparedFinishedListener(this.preparedListener);
            this.completionListener = new CRPlayer.KSongOnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCompletion(MediaPlayer player) {
                    if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 8731, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 8731, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }
                    // Completion rewinds everything to the start and shows the loader. With no
                    // network, pendingResume is set instead of restarting, so the next
                    // resumePlayback takes the error-restart path. Otherwise the listeners are
                    // reattached and the same song plays again from the beginning, because
                    // savedPosition was just set to -1.
                    KSongDetailsActivity.this.playerPrepared = false;
                    KSongDetailsActivity.this.savedPosition = -1;
                    KSongDetailsActivity.this.bufferPercent = 0;
                    KSongDetailsActivity.this.uiHandler.removeCallbacks(KSongDetailsActivity.this.updateRunnable);
                    KSongDetailsActivity.this.resetProgress();
                    KSongDetailsActivity.this.showLoadingView();
                    if (KSongDetailsActivity.this.lyricView != null && KSongDetailsActivity.this.lyricView.getHasLrc()) {
                        KSongDetailsActivity.this.lyricView.showLrc(0);
                    }
                    if (!NetworkUtil.isNetworkConnectivity(KSongDetailsActivity.this.context)) {
                        AppUtils.showToast(KSongDetailsActivity.this.context, "请检查网络连接");
                        KSongDetailsActivity.this.pendingResume = true;
                    } else if (KSongDetailsActivity.this.ksong != null) {
                        KSongDetailsActivity.this.restorePlayerListeners();
                        KSongDetailsActivity.this.startPlayback(true, false);
                    }
                }
            };
            this.player.setOnKSongCompletionListener(this.completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the icon, labels and seek bar after a prepare, then shows the lyrics and controls.
     * syncSeekBar runs before the branch, so duration already holds the new value. An idle or
     * paused player just shows savedPosition; any other status starts the ticker.
     */
    private void onPlayerPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8749, new Class[0], Void.TYPE);
            return;
        }
        refreshPlayState();
        updateTimeLabels();
        refreshTimeLabels();
        syncSeekBar();
        showLyricView();
        this.bottomLayout.setVisibility(View.VISIBLE);
        if (this.player.getStatus() == Status.idle || this.player.getStatus() == Status.paused) {
            updateProgress(this.savedPosition, this.duration);
        } else {
            this.uiHandler.removeCallbacks(this.updateRunnable);
            this.uiHandler.post(this.updateRunnable);
        }
    }

    /**
     * The lyric view and the loading bar replace each other; showLoadingView below is the inverse.
     */
    private void showLyricView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], Void.TYPE);
            return;
        }
        this.loadingBar.setVisibility(View.GONE);
        this.lyricView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Void.TYPE);
            return;
        }
        this.loadingBar.setVisibility(View.VISIBLE);
        this.lyricView.setVisibility(View.GONE);
    }

    /**
     * Only onStopTrackingTouch seeks. onProgressChanged is empty, so progress set by the ticker
     * causes no seeks. syncSeekBar calls this again, swapping in an equivalent listener.
     */
    private void initSeekBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8752, new Class[0], Void.TYPE);
        } else if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 8733, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 8733, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    // seeking is cleared first, so the ticker takes the thumb back even when the
                    // seek below is refused.
                    KSongDetailsActivity.this.seeking = false;
                    if (KSongDetailsActivity.this.playerPrepared) {
                        try {
                            // EventHelper.isRubbish with the player_seekbar_touch key and 300
                            // decides whether this release is skipped altogether. The released
                            // position goes into seekProgress and savedPosition before the buffer
                            // test, so a later resumePlayback seeks there even if this seek is
                            // refused.
                            if (!EventHelper.isRubbish(KSongDetailsActivity.this.context, "player_seekbar_touch", 300)) {
                                int i = seekBar.getProgress();
                                KSongDetailsActivity.this.seekProgress = i;
                                KSongDetailsActivity.this.savedPosition = i;
                                if (KSongDetailsActivity.this.player != null) {
                                    if (KSongDetailsActivity.this.ksong == null) {
                                        seekBar.setProgress(0);
                                        return;
                                    } else if ((KSongDetailsActivity.this.player.getBuffer() * KSongDetailsActivity.this.duration) / 100 >= i && (!Build.MODEL.equalsIgnoreCase("Coolpad 9970") || KSongDetailsActivity.this.player.getBuffer() >= 100)) {
                                        if (KSongDetailsActivity.this.player.getStatus() != Status.idle) {
                                            KSongDetailsActivity.this.player.seekTo(i);
                                            KSongDetailsActivity.this.updateTimeText();
                                        }
                                        KSongDetailsActivity.this.updateLyricPosition((long) i);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 8732, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 8732, new Class[]{SeekBar.class}, Void.TYPE);
                    } else {
                        KSongDetailsActivity.this.seeking = true;
                    }
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }
    }

    /**
     * Reads the position and duration straight from the player and writes both labels.
     */
    private void updateTimeText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Void.TYPE);
        } else if (this.player != null) {
            int currenPosition = this.player.getCurrenPostion();
            int duration = this.player.getDuration();
            String timeStr = MusicPlayer.musicTimeFormat(currenPosition);
            // A position above 60,000,000 while the duration is 0 is logged and shown as 00:00
            // instead of the formatted value.
            if (currenPosition > 60000000 && duration == 0) {
                Log.i("KSongDetailsActivity", "KSongDetailsActivity >>>> getCurrentPosition Error");
                timeStr = "00:00";
            }
            String durationStr = MusicPlayer.musicTimeFormat(duration);
            if (this.currentTimeText != null) {
                this.currentTimeText.setText(timeStr);
            }
            if (this.durationText != null) {
                this.durationText.setText(durationStr);
            }
        }
    }

    /**
     * Same labelling as updateTimeText but with values from the caller, plus the seek-bar max and
     * progress and the lyric line. It shows a stored point while the ticker is not running. Any
     * exception is printed and the remaining steps are skipped.
     */
    private void updateProgress(int currentPosition, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentPosition), new Integer(duration)}, this, changeQuickRedirect, false, 8754, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentPosition), new Integer(duration)}, this, changeQuickRedirect, false, 8754, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (this.player != null) {
                String timeStr = MusicPlayer.musicTimeFormat(currentPosition);
                if (currentPosition > 60000000 && duration == 0) {
                    Log.i("KSongDetailsActivity", "KSongDetailsActivity >>>> getCurrentPosition Error");
                    timeStr = "00:00";
                }
                String durationStr = MusicPlayer.musicTimeFormat(duration);
                if (this.currentTimeText != null) {
                    this.currentTimeText.setText(timeStr);
                }
                if (this.durationText != null) {
                    this.durationText.setText(durationStr);
                }
                this.seekBar.setMax(duration);
                this.seekBar.setProgress(currentPosition);
                this.lyricView.showLrc(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPlayState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8755, new Class[0], Void.TYPE);
        } else {
            updatePlayButton();
        }
    }

    /**
     * The icon follows GetPlayStatus: the pause icon while playing, the play icon otherwise.
     * Nothing happens until both the player and the button exist.
     */
    private void updatePlayButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8756, new Class[0], Void.TYPE);
        } else if (this.player != null && this.playPauseButton != null) {
            if (this.player.GetPlayStatus()) {
                showPauseIcon();
            } else {
                showPlayIcon();
            }
        }
    }

    /**
     * Needs both labels before calling updateTimeText. refreshTimeLabels has the same body, and
     * onPlayerPrepared calls the two in turn.
     */
    private void updateTimeLabels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8757, new Class[0], Void.TYPE);
        } else if (this.currentTimeText != null && this.durationText != null) {
            updateTimeText();
        }
    }

    private void refreshTimeLabels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8758, new Class[0], Void.TYPE);
        } else if (this.currentTimeText != null && this.durationText != null) {
            updateTimeText();
        }
    }

    /**
     * Re-registers the seek listener, copies position and duration into the fields through
     * cachePlayerPosition, then sets the bar again from a fresh read of the player.
     */
    private void syncSeekBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE);
            return;
        }
        initSeekBar();
        cachePlayerPosition();
        if (this.player != null) {
            int currentPosition = this.player.getCurrenPostion();
            int duration = this.player.getDuration();
            if (this.seekBar != null) {
                this.seekBar.setMax(duration);
                this.seekBar.setProgress(currentPosition);
            }
        }
    }

    private IMSimpleDraweeView coverImage;

    /**
     * Loads ksong.pic into the cover view. Nothing happens when there is no song or picture, so
     * any previous cover stays.
     */
    private void loadCoverImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8760, new Class[0], Void.TYPE);
        } else if (this.ksong != null && this.ksong.pic != null) {
            ImageLoaderUtils.load(this, this.coverImage, this.ksong.pic, true);
        }
    }

    /**
     * Maps player status to the button icon. On error it restarts the current song, forcing the
     * restart from savedPosition, once until a playback prepares again.
     */
    private void onStatusChanged(Status status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 8761, new Class[]{Status.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 8761, new Class[]{Status.class}, Void.TYPE);
        } else if (status == null) {
            showPlayIcon();
        } else if (status == Status.started) {
            showPauseIcon();
        } else if (status == Status.paused || status == Status.stopped || status == Status.end || status == Status.error || status == Status.idle) {
            showPlayIcon();
            if (status == Status.error) {
                resetProgress();
                if (this.ksong != null && !this.restartedOnError) {
                    this.restartedOnError = true;
                    // The old ticker chain is stopped and the listeners reattached before the
                    // restart. updateProgress then shows savedPosition and the cached duration on
                    // the bar and lyrics until the new stream prepares.
                    this.uiHandler.removeCallbacks(this.updateRunnable);
                    restorePlayerListeners();
                    startPlayback(true, true);
                    updateProgress(this.savedPosition, this.duration);
                }
            }
        }
    }

    /**
     * Zeroes the current-time label and both seek-bar progress values. The duration label and the
     * lyric position are left unchanged.
     */
    private void resetProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE);
            return;
        }
        String currentLabel = MusicPlayer.musicTimeFormat(0);
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(currentLabel);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
            this.seekBar.setSecondaryProgress(0);
        }
    }

    /**
     * Clamps the position into 0..duration. A read of -1 with duration 180000 becomes 180000, and
     * so does a read of 190000. The bar then gets the cached values.
     */
    private void cachePlayerPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8763, new Class[0], Void.TYPE);
        } else if (this.player != null) {
            this.seekProgress = this.player.getCurrenPostion();
            this.duration = this.player.getDuration();
            if (this.seekProgress > this.duration || this.seekProgress < 0) {
                this.seekProgress = this.duration;
            }
            if (this.seekBar != null) {
                this.seekBar.setMax(this.duration);
                this.seekBar.setProgress(this.seekProgress);
            }
        }
    }

    /**
     * handleResume uses this when the player is neither idle nor a stopped player being re-tapped;
     * it only redraws the play button.
     */
    private void onPlaybackRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8764, new Class[0], Void.TYPE);
        } else {
            updatePlayButton();
        }
    }

    /**
     * Teardown nulls the views, stops the lyric task, detaches and releases the player, drops
     * pending ticker and resume messages, then removes the headset, audio-focus and phone
     * listeners. All of it shares one try, so an exception stops the rest of the cleanup, though
     * super.onDestroy still runs.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8765, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.coverImage = null;
            this.overlayView = null;
            this.viewBg = null;
            this.lyricView = null;
            this.playPauseButton = null;
            this.seekBar = null;
            this.currentTimeText = null;
            this.durationText = null;
            this.scrollView = null;
            this.contentFragment = null;
            this.commentEdit = null;
            this.sendButton = null;
            this.micButton = null;
            this.bottomLayout = null;
            this.commentLayout = null;
            // cancel(true) keeps onPostExecute from running, so parsed lyrics never reach the
            // lyricView nulled above.
            if (this.lyricsTask != null) {
                this.lyricsTask.cancel(true);
                this.lyricsTask = null;
            }
            // The player listeners are removed before stop and release run.
            this.player.removeBufferingUpdateListener();
            this.player.removePreparedFinishedListener();
            this.player.removeCompletionListener();
            this.player.removeStatusChangeListener();
            this.bufferingListener = null;
            this.preparedListener = null;
            this.completionListener = null;
            this.statusListener = null;
            this.player.stop();
            this.player.release();
            this.player = null;
            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacksAndMessages(null);
                this.uiHandler = null;
            }
            if (this.updateRunnable != null) {
                this.updateRunnable = null;
            }
            HeadsetUtil.unregistHeadsetStateListener(this.context, this.headsetStateListener);
            HeadsetUtil.unregistMediaButtonStateListener(this.mediaButtonListener);
            this.headsetStateListener = null;
            this.mediaButtonListener = null;
            this.ksong = null;
            this.accompaniment = null;
            // getAudioFocusListener creates the handler and listener if they are missing, so from
            // Froyo on this check passes and focus is abandoned here.
            if (getAudioFocusListener() != null) {
                audioFocus(false);
            }
            if (this.audioHandler != null) {
                this.audioHandler.removeCallbacksAndMessages(null);
                this.audioHandler = null;
            }
            this.audioFocusListener = null;
            TelephoneMonitor.unregisTelephoneListener(this.context);
            this.context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Requests transient focus on the music stream, or abandons it, using the listener from
     * getAudioFocusListener. Abandoning matches a request made with the same listener object,
     * which is why that object is cached. Below Froyo nothing happens.
     */
    public void audioFocus(boolean isRequest) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8767, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8767, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = (AudioManager.OnAudioFocusChangeListener) getAudioFocusListener();
            if (isRequest) {
                audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
    }

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8786, new Class[0], Void.TYPE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Play button logic. A stopped or idle player goes through handleResume(true), which can
     * restart it. A prepared player pauses if playing and resumes otherwise. In any other case,
     * such as a player still preparing, the tap is ignored. Unlike pauseMusic, this pause leaves
     * pausedByUser unchanged.
     */
    private void togglePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE);
        } else if (this.player != null && (this.player.getStatus() == Status.stopped || this.player.getStatus() == Status.idle)) {
            handleResume(true);
        } else if (this.player != null && this.playerPrepared) {
            if (this.player.GetPlayStatus()) {
                this.player.pause();
                // When AppUtils.isCalling reports true, the icon is not switched and the ticker
                // keeps its schedule.
                if (!AppUtils.isCalling(this)) {
                    showPlayIcon();
                    this.uiHandler.removeCallbacks(this.updateRunnable);
                }
                try {
                    // The analytics value is the song id as a string. The try keeps a failure
                    // there from undoing the pause.
                    CountlyAgent.onEvent(this.context, "activity_songs_stop", ksong.ksongId + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * Clears playerPrepared and nearEndHandled, starts ksong.ksongUrl from savedPosition, takes
     * audio focus and reports a listen. Both flags are passed straight to CRPlayer.play. Every
     * call sends one listen report, including restarts after completion or errors.
     */
    private void startPlayback(boolean checkPauseWhenCalling, boolean forceRestart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkPauseWhenCalling ? (byte) 1 : (byte) 0), new Byte(forceRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8769, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkPauseWhenCalling ? (byte) 1 : (byte) 0), new Byte(forceRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8769, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.playerPrepared = false;
        this.nearEndHandled = false;
        this.player.play(this.context, this.ksong.ksongUrl, null, checkPauseWhenCalling, forceRestart, this.savedPosition);
        audioFocus(true);
        sendListenStat();
    }

    /**
     * The listen report has no handler, so its response and any failure are ignored.
     */
    private void sendListenStat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE);
            return;
        }
        CmdKsongSendListen cmdKSongSendListen = new CmdKsongSendListen();
        cmdKSongSendListen.request.ksongId = this.ksong.ksongId;
        cmdKSongSendListen.request.resId = this.ksong.resId;
        NetworkManager.getInstance().connector(this.context, cmdKSongSendListen, null);
    }

    /**
     * Set when the network drops with little audio buffered ahead, or when a song completes
     * offline. The next resumePlayback then runs the error path instead, which restarts the stream
     * from savedPosition, and clears this flag.
     */
    private boolean pendingResume = false;

    /**
     * Normal path: take focus, seek to savedPosition if there is one, rePlay, and restart the
     * ticker. With pendingResume set and a song present, it treats the stream as failed instead.
     * Example: the network dropped at 95000 ms, so the next resume calls onStatusChanged(error),
     * which restarts from 95000 unless restartedOnError blocks it; pendingResume is cleared either
     * way.
     */
    private void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8771, new Class[0], Void.TYPE);
        } else if (!this.pendingResume || this.ksong == null) {
            audioFocus(true);
            if (this.player != null) {
                // A savedPosition of -1 means no seek, so rePlay continues from wherever the
                // player stands.
                if (this.savedPosition != -1) {
                    this.player.seekTo(this.savedPosition);
                }
                this.player.rePlay();
            }
            this.uiHandler.removeCallbacks(this.updateRunnable);
            this.uiHandler.post(this.updateRunnable);
            if (!AppUtils.isCalling(this)) {
                showPauseIcon();
            }
            try {
                CountlyAgent.onEvent(this.context, "activity_songs_play", ksong.ksongId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onStatusChanged(Status.error);
            this.pendingResume = false;
        }
    }

    /**
     * pausedByUser is set on every call, even when nothing was playing. The icon and ticker are
     * left alone while AppUtils.isCalling reports true. The analytics event is sent only when a
     * pause actually happened.
     */
    public void pauseMusic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8772, new Class[0], Void.TYPE);
            return;
        }
        this.pausedByUser = true;
        if (this.player != null && this.player.GetPlayStatus()) {
            this.player.pause();
            if (!AppUtils.isCalling(this)) {
                showPlayIcon();
                this.uiHandler.removeCallbacks(this.updateRunnable);
            }
            try {
                CountlyAgent.onEvent(this.context, "activity_songs_stop", ksong.ksongId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public KSong getKSongData() {
        return this.ksong;
    }

    /**
     * The base title bar is not shown, so nothing is built here; initBackButton wires this page's
     * own title icon instead.
     */
    public void initTitleBar(TitleBar titleBar) {

    }

    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Called from onResume with false and from togglePlayback with true. Any playback in
     * MusicPlayManager is paused first. Unless the page is coming back from recording, the player
     * is either redrawn or restarted as the comment below describes. Media-button listeners are
     * replaced with this page's on every call.
     */
    private void handleResume(final boolean checkPauseWhenCalling) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkPauseWhenCalling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8775, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkPauseWhenCalling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8775, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        MusicPlayManager mpManager = MusicPlayManager.getInstance(this.context);
        if (mpManager != null && mpManager.isPlaying()) {
            mpManager.pause();
        }
        if (!this.reopeningRecord) {
            try {
                // An idle player, or a stopped one when play is tapped, is restarted only when song
                // data exists and a pause was recorded or play was tapped. Otherwise only the
                // button is refreshed.
                if (this.player.getStatus() != Status.idle && !(checkPauseWhenCalling && this.player.getStatus() == Status.stopped)) {
                    onPlaybackRefresh();
                } else if (this.ksong != null && (this.pausedByUser || checkPauseWhenCalling)) {
                    // The restart uses checkPauseWhenCalling false and forceRestart true, and
                    // starts from savedPosition.
                    this.uiHandler.removeCallbacks(this.updateRunnable);
                    restorePlayerListeners();
                    startPlayback(false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When coming back from the recording screen, reopeningRecord is still set and the block
        // above was skipped. This runnable then restarts playback after 300 ms, with reattached
        // listeners and a forced restart. In every other case it does nothing.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    if (KSongDetailsActivity.this.reopeningRecord) {
                        KSongDetailsActivity.this.reopeningRecord = false;
                        KSongDetailsActivity.this.restorePlayerListeners();
                        KSongDetailsActivity.this.startPlayback(checkPauseWhenCalling, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
        // All registered media-button listeners are dropped before this page's is added, so this
        // page's listener replaces any others.
        HeadsetUtil.unregistAllMediaButtonStateListener();
        HeadsetUtil.registHeadsetMediaButtonClickListener(this.context, this.mediaButtonListener);
    }

    /**
     * Wires clicks for the comment box, send button and mic. It adds a watcher that swaps the send
     * icon, and scroll callbacks that move the comment bar or load the next page.
     */
    private void initScrollListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE);
            return;
        }
        setClickListeners(this.commentEdit, this.sendButton, this.micButton);
        this.commentEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8700, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8700, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (TextUtils.isEmpty(KSongDetailsActivity.this.commentEdit.getText().toString().trim())) {
                    KSongDetailsActivity.this.sendButton.setImageResource(R.drawable.comment_send_nor);
                    KSongDetailsActivity.this.sendButton.clearColorFilter();
                } else {
                    KSongDetailsActivity.this.sendButton.setImageResource(R.drawable.comment_send_sel);
                    KSongDetailsActivity.this.sendButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.scrollView.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Scrolling down may reveal the comment bar. Scrolling up or reaching the top hides
            // it, and reaching the bottom asks for the next comment page.
            public void onScrollingDown() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8702, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8702, new Class[0], Void.TYPE);
                } else {
                    KSongDetailsActivity.this.tryToShowCommentEditText();
                }
            }

            public void onScrollToBottom() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8704, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8704, new Class[0], Void.TYPE);
                } else {
                    KSongDetailsActivity.this.loadMoreComments();
                }
            }

            public void onTouchDown() {
            }

            public void onScrollingUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8701, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8701, new Class[0], Void.TYPE);
                } else {
                    KSongDetailsActivity.this.hideCommentEditText();
                }
            }

            public void onScrollToTop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8703, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8703, new Class[0], Void.TYPE);
                } else {
                    KSongDetailsActivity.this.hideCommentEditText();
                }
            }
        });
    }

    /**
     * Runs on reaching the bottom of the scroll view. It does nothing while the fragment is
     * loading, or when the list has no paginator or no items. On the last page, with
     * hasMoreComments still true, it shows the no-more toast once and clears the flag. Otherwise,
     * while the flag holds, it requests the next page and marks the paginator as loading.
     */
    private synchronized void loadMoreComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8777, new Class[0], Void.TYPE);
        } else {
            tryToShowCommentEditText();
            if (!this.contentFragment.isLoadingData()) {
                Paginator paginator = ((LoadMoreListView) findViewById(R.id.listview_comment_new)).getPaginator();
                if (paginator != null && ((LoadMoreListView) findViewById(R.id.listview_comment_new)).getAdapter().getCount() != 0) {
                    if (paginator.isLastPage() && this.hasMoreComments && !paginator.isLoading()) {
                        AppUtils.showToast(this.context, "没有更多了");
                        this.hasMoreComments = false;
                    } else if (this.hasMoreComments) {
                        paginator.requestNextPage();
                        paginator.setIsLoading(true);
                    }
                }
            }
        }
    }

    /**
     * Switches the page to another song without recreating it. All per-song state is reset first:
     * comment paging flag, accompaniment, resume point and error-restart guard. Then the listeners
     * are reattached, playback starts from the beginning and the new accompaniment is requested.
     * With a null song, only the UI is reset.
     */
    public void changeKSongData(KSong ksong) {
        if (PatchProxy.isSupport(new Object[]{ksong}, this, changeQuickRedirect, false, 8778, new Class[]{KSong.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ksong}, this, changeQuickRedirect, false, 8778, new Class[]{KSong.class}, Void.TYPE);
            return;
        }
        showLoadingView();
        this.playerPrepared = false;
        this.bufferPercent = 0;
        this.duration = -1;
        showCommentEditText();
        this.hasMoreComments = true;
        this.accompanimentLoaded = false;
        this.ksong = ksong;
        loadCoverImage();
        resetProgress();
        this.savedPosition = -1;
        this.restartedOnError = false;
        if (this.ksong != null) {
            this.uiHandler.removeCallbacks(this.updateRunnable);
            restorePlayerListeners();
            startPlayback(true, false);
            requestAccompaniment();
        }
    }

    /**
     * openKSongRecord removes all four listeners from the player. The restart paths therefore call
     * this before startPlayback to put the same objects back.
     */
    private void restorePlayerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8779, new Class[0], Void.TYPE);
            return;
        }
        this.player.setOnKSongCompletionListener(this.completionListener);
        this.player.setOnStatusChangeListener(this.statusListener);
        this.player.setOnSKongBufferingUpdateListener(this.bufferingListener);
        this.player.setOnSKongPreparedFinishedListener(this.preparedListener);
    }

    /**
     * Slides the comment bar down by its own height. It stays in place while the comment list is
     * empty, and when the bar is already hidden.
     */
    public void hideCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE);
        } else if (((LoadMoreListView) findViewById(R.id.listview_comment_new)).getAdapter().getCount() != 0 && this.commentEditVisible) {
            this.commentEditVisible = false;
            this.commentLayout.animate().translationY((float) this.commentLayout.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Shows the bar once the scroll position reaches the comment area, or when there are no
     * comments. The threshold is chart height plus 70 dp minus the visible height. Example: a 2000
     * px chart, 70 dp as 210 px and a 1500 px viewport give 710, so scrollY of 710 or more shows
     * it.
     */
    public void tryToShowCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8781, new Class[0], Void.TYPE);
        } else if (!this.commentEditVisible && ((this.scrollView != null && this.scrollView.getScrollY() >= (this.contentFragment.getDetailsAndKSongChartHeight() + ViewUtil.dip2px(this.context, 70.0f)) - this.scrollView.getMeasuredHeight()) || ((LoadMoreListView) findViewById(R.id.listview_comment_new)).getAdapter().getCount() == 0)) {
            this.commentEditVisible = true;
            if (this.commentLayout.getVisibility() == View.GONE) {
                this.commentLayout.setVisibility(View.VISIBLE);
            }
            this.commentLayout.animate().translationY(0.0f).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Unlike tryToShowCommentEditText, this shows the bar whatever the scroll position or comment
     * count. changeKSongData uses it so each new song starts with the bar visible.
     */
    public void showCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8782, new Class[0], Void.TYPE);
        } else if (!this.commentEditVisible) {
            this.commentEditVisible = true;
            if (this.commentLayout.getVisibility() == View.GONE) {
                this.commentLayout.setVisibility(View.VISIBLE);
            }
            this.commentLayout.animate().translationY(0.0f).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void setClickListeners(View... views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, 8783, new Class[]{View[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, 8783, new Class[]{View[].class}, Void.TYPE);
            return;
        }
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Acts only for pages opened with isScrollToComment. It scrolls to the height from
     * getDetailsAndKSongChartHeight over 300 ms (step 10), slides the comment bar in and marks it
     * visible.
     */
    public void locateComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], Void.TYPE);
        } else if (this.scrollToComment) {
            onScrollviewScrollTo(this.contentFragment.getDetailsAndKSongChartHeight(), 10);
            this.commentLayout.animate().translationY(0.0f).setInterpolator(new AccelerateDecelerateInterpolator());
            this.commentEditVisible = true;
        }
    }

    /**
     * Leaving the page moves focus to the comment bar and closes the keyboard.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8785, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (this.commentEdit != null) {
            this.commentLayout.requestFocus();
            AppUtils.hideInputKeyboard(this.context, this.commentEdit);
        }
    }

    /**
     * Animates scrollY to y. The duration is step / 10 * 300 ms, capped at 1000. Step 10 gives 300
     * ms and step 20 gives 600; step 40 would give 1200, so 1000 is used.
     */
    public void onScrollviewScrollTo(int y, int step) {
        if (PatchProxy.isSupport(new Object[]{new Integer(y), new Integer(step)}, this, changeQuickRedirect, false, 8787, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(y), new Integer(step)}, this, changeQuickRedirect, false, 8787, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this.scrollView, "scrollY", new int[]{y});
        AnimatorSet animatorSet = new AnimatorSet();
        long scrollDuration = (long) ((((float) step) / 10.0f) * 300.0f);
        if (scrollDuration > 1000) {
            scrollDuration = 1000;
        }
        animatorSet.setDuration(scrollDuration);
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * The play button toggles playback, send posts or replies, and mic opens recording. A click on
     * the comment box itself needs nothing here.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8788, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8788, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.player_play_pause_btn) {
            togglePlayback();
        } else if (id != R.id.edt_comment) {
            if (id == R.id.img_send) {
                onSendClick();
            } else if (id == R.id.ib_mic) {
                openRecordWithRequest();
            }
        }
    }

    /**
     * True once an accompaniment has been fetched for the current song; changeKSongData and failed
     * fetches clear it. When it is set, openRecordWithRequest skips the network.
     */
    private boolean accompanimentLoaded;

    /**
     * Background fetch with no dialog or toast. On success it caches the accompaniment and parses
     * its lyric text. A response without an accompaniment changes nothing.
     */
    private void requestAccompaniment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], Void.TYPE);
        } else if (this.ksong != null) {
            CmdGetAccompaniment cmdGetAccompaniment = new CmdGetAccompaniment();
            cmdGetAccompaniment.request.kSongId = this.ksong.ksongId;
            NetworkManager.getInstance().connector(this.context, cmdGetAccompaniment, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkError(Object resp, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8706, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8706, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        KSongDetailsActivity.this.accompanimentLoaded = false;
                    }
                }

                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8705, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8705, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (obj != null && ((CmdGetAccompaniment) obj).response.accompaniment != null) {
                            KSongDetailsActivity.this.accompaniment = ((CmdGetAccompaniment) obj).response.accompaniment;
                            KSongDetailsActivity.this.accompanimentLoaded = true;
                            // isLocal is false here, so the lyric field is passed as lyric
                            // content, not as a file path.
                            KSongDetailsActivity.this.initLrc(String.valueOf(KSongDetailsActivity.this.accompaniment.song_id), KSongDetailsActivity.this.accompaniment.lyric, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens recording for the current song. A cached accompaniment goes straight to
     * openKSongRecord. Otherwise the method checks the network, then fetches with a delayed
     * progress dialog whose key both callbacks use to close it. An empty response only shows a
     * toast. Without a song it shows the failure toast.
     */
    private void openRecordWithRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8790, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8790, new Class[0], Void.TYPE);
        } else if (this.accompanimentLoaded) {
            openKSongRecord();
        } else if (!NetworkUtil.isNetworkConnectivity(this.context)) {
            AppUtils.showToast(this.context, "请检查网络连接");
        } else if (this.ksong != null) {
            CmdGetAccompaniment cmdGetAccompaniment = new CmdGetAccompaniment();
            cmdGetAccompaniment.request.kSongId = this.ksong.ksongId;
            final AtomicReference<String> progressKey = new AtomicReference<>();
            progressKey.set(DialogManager.showProgressDialogDelay(this.context, "正在请求数据,请您稍等..."));
            NetworkManager.getInstance().connector(this.context, cmdGetAccompaniment, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkError(Object resp, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8708, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8708, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    DialogManager.closeDialog(progressKey.get());
                    KSongDetailsActivity.this.accompanimentLoaded = false;
                    AppUtils.showToast(KSongDetailsActivity.this.context, "数据获取失败，请重试");
                }

                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8707, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8707, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        DialogManager.closeDialog(progressKey.get());
                        if (obj == null || ((CmdGetAccompaniment) obj).response.accompaniment == null) {
                            AppUtils.showToast(KSongDetailsActivity.this.context, "该歌曲已下线，无法获取伴奏数据");
                            return;
                        }
                        KSongDetailsActivity.this.accompaniment = ((CmdGetAccompaniment) obj).response.accompaniment;
                        KSongDetailsActivity.this.accompanimentLoaded = true;
                        KSongDetailsActivity.this.openKSongRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            AppUtils.showToast(this.context, "数据获取失败，请重试");
        }
    }

    /**
     * Hands the song over to the recording screen, and only for a prepared player; otherwise
     * nothing happens. reopeningRecord is set first, so the ticker stops and the next handleResume
     * restarts through its delayed runnable. The player is paused, stopped, released and marked
     * idle, its listeners are removed and focus is abandoned. The audio handler and listener are
     * dropped, and getAudioFocusListener builds new ones on the next request.
     */
    private void openKSongRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8791, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (this.playerPrepared) {
                this.reopeningRecord = true;
                pauseMusic();
                this.player.stop();
                this.player.release();
                this.player.setStatus(Status.idle);
                this.player.removeBufferingUpdateListener();
                this.player.removePreparedFinishedListener();
                this.player.removeCompletionListener();
                this.player.removeStatusChangeListener();
                if (getAudioFocusListener() != null) {
                    audioFocus(false);
                }
                if (this.audioHandler != null) {
                    this.audioHandler.removeCallbacksAndMessages(null);
                    this.audioHandler = null;
                }
                this.audioFocusListener = null;
                ActivityFunctionManager.showKSongRecord(this.context, this.accompaniment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment's reply mode decides between a reply and a new comment. Reply mode is turned
     * off only when replyComment actually sent a request.
     */
    private void onSendClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8792, new Class[0], Void.TYPE);
        } else if (this.contentFragment.getIsReplyComment()) {
            if (replyComment()) {
                this.contentFragment.setIsReplyComment(false);
            }
        } else {
            sendComment();
        }
    }

    /**
     * Checks run in order: empty after trimming, longer than 140 characters, missing context. If
     * all pass, it marks the fragment as loading, closes the keyboard and posts a reply to the
     * fragment's current comment. It returns true once the request is sent, not once it succeeds.
     */
    private boolean replyComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String content = null;
        if (this.commentEdit.getText() != null) {
            content = this.commentEdit.getText().toString().trim().trim();
        }
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this.context, "请输入评论");
            return false;
        } else if (content != null && content.length() > 140) {
            AppUtils.showToast(this.context, "评论不能超过140字");
            return false;
        } else if (this.context == null) {
            AppUtils.showToast(this.context, "未成功");
            return false;
        } else {
            this.contentFragment.setIsLoadingData(true);
            AppUtils.hideInputKeyboard(this.context, this.commentEdit);
            this.commentLayout.requestFocus();
            CmdReplyResComment cmdReplyResComment = new CmdReplyResComment();
            cmdReplyResComment.request.resId = this.ksong.ksongId;
            cmdReplyResComment.request.commentId = this.contentFragment.getCurrentComment().id;
            cmdReplyResComment.request.content = content;
            cmdReplyResComment.request.resType = 74;
            final AtomicReference<String> progressKey = new AtomicReference<>();
            progressKey.set(DialogManager.showProgressDialogDelay(this.context, "正在请求数据,请您稍等...", 500));
            NetworkManager.getInstance().connector(this.context, cmdReplyResComment, new QuietHandler(this.context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void networkError(Object resp, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8710, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8710, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        KSongDetailsActivity.this.contentFragment.setIsLoadingData(false);
                        DialogManager.closeDialog(progressKey.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error codes -101 and -100 store isBlackList as 2 and 1, which sendComment
                    // checks before sending later; -99 only shows a toast. Each case falls back to
                    // its own default text when the server message is empty.
                    if ("-101".equals(errCode)) {
                        NetConfig.setConfig("isBlackList", "2", true);
                        if (TextUtils.isEmpty(errMsg)) {
                            AppUtils.showToast(KSongDetailsActivity.this.context, "您已被系统禁言");
                        } else {
                            AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                        }
                    } else if ("-100".equals(errCode)) {
                        NetConfig.setConfig("isBlackList", "1", true);
                        if (TextUtils.isEmpty(errMsg)) {
                            AppUtils.showToast(KSongDetailsActivity.this.context, "您已被系统拉黑");
                        } else {
                            AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                        }
                    } else if ("-99".equals(errCode)) {
                        if (TextUtils.isEmpty(errMsg)) {
                            AppUtils.showToast(KSongDetailsActivity.this.context, "该用户已被系统拉黑");
                        } else {
                            AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                        }
                    } else {
                        AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                    }
                }

                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8709, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8709, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        KSongDetailsActivity.this.handleReplyResult(obj, progressKey);
                    }
                }
            });
            return true;
        }
    }

    /**
     * After a reply, fetches page 1 with one row to get the newest comment and the total count.
     * The reply's resCode picks the success or failure toast. On success of this follow-up, the
     * newest comment goes to index 0 of the fragment's list, the adapter is refilled from that
     * list, and the list height is recalculated.
     */
    private void handleReplyResult(Object result, final AtomicReference<String> progressKey) {
        if (PatchProxy.isSupport(new Object[]{result, progressKey}, this, changeQuickRedirect, false, 8794, new Class[]{Object.class, AtomicReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, progressKey}, this, changeQuickRedirect, false, 8794, new Class[]{Object.class, AtomicReference.class}, Void.TYPE);
            return;
        }
        CmdReplyResComment.Response response = (CmdReplyResComment.Response) (result instanceof CmdReplyResComment ? (CmdReplyResComment) result : null).response;
        final String resCode = response.resCode;
        CmdGetResComments cmdGetResComments = new CmdGetResComments();
        cmdGetResComments.request.resId = this.ksong.ksongId;
        cmdGetResComments.request.resType = 74;
        cmdGetResComments.request.pageNum = 1;
        cmdGetResComments.request.maxRows = 1;
        NetworkManager.getInstance().connector(this.context, cmdGetResComments, new QuietHandler(this.context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void networkError(Object resp, String errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8712, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8712, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    KSongDetailsActivity.this.contentFragment.setIsLoadingData(false);
                    AppUtils.showToast(KSongDetailsActivity.this.context, "回复失败");
                    DialogManager.closeDialog(progressKey.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void networkEnd(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8711, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8711, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    KSongDetailsActivity.this.contentFragment.setIsLoadingData(false);
                    KSongDetailsActivity.this.commentEdit.setText("");
                    KSongDetailsActivity.this.commentEdit.setHint(KSongDetailsActivity.this.commentHint);
                    DialogManager.closeDialog(progressKey.get());
                    AppUtils.showToast(KSongDetailsActivity.this.context, "0".equals(resCode) ? "评论成功" : "评论失败");
                    KSongDetailsActivity.this.contentFragment.setCommentNewCount(((CmdGetResComments) obj).response.totalRows);
                    KSongDetailsActivity.this.contentFragment.getNewCommentTextview().setText("最新评论(" + KSongDetailsActivity.this.contentFragment.getCommentNewCount() + ")");
                    KSongDetailsActivity.this.scrollView.setVisibility(View.VISIBLE);
                    // Only the single newest comment from this response is inserted, at the top.
                    // The count label uses totalRows from the same response.
                    KSongDetailsActivity.this.contentFragment.getDataListNew().add(0, ((CmdGetResComments) obj).response.list.get(0));
                    KSongDetailsActivity.this.contentFragment.getCommentAdapter("new").clear();
                    KSongDetailsActivity.this.contentFragment.getCommentAdapter("new").addAll(KSongDetailsActivity.this.contentFragment.getDataListNew());
                    KSongDetailsActivity.this.contentFragment.fixListViewHeight(KSongDetailsActivity.this.contentFragment.getCommentNewListView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Validation order: empty, over 140 characters, more than 6 line breaks, stored isBlackList
     * flags, login. Example: three lines have 2 breaks and pass; eight lines have 7 breaks and are
     * refused, so at most seven lines go out. Without a logged-in account with a positive id, it
     * opens LoginActivity instead of sending.
     */
    private void sendComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Void.TYPE);
            return;
        }
        String content = this.commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this.context, "请输入评论");
        } else if (content.length() > 140) {
            AppUtils.showToast(this.context, "输入评论不能超过140字！");
        } else {
            int lineCount = 0;
            Matcher m = Pattern.compile("\n").matcher(content);
            while (m.find()) {
                lineCount++;
            }
            if (lineCount > 6) {
                AppUtils.showToast(this.context, "输入评论不能超过7行！");
            } else if ("1".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                AppUtils.showToast(this.context, "您已被系统拉黑");
            } else if ("2".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                AppUtils.showToast(this.context, "您已被系统禁言");
            } else {
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId.longValue() <= 0) {
                    AppUtils.showToast(this.context, "您还未登录，请先登录");
                    startActivity(new Intent(this.context, LoginActivity.class));
                    return;
                }
                this.contentFragment.setIsLoadingData(true);
                AppUtils.hideInputKeyboard(this.context, this.commentEdit);
                CmdSendResComment cmdSendResComment = new CmdSendResComment();
                cmdSendResComment.request.resId = this.ksong.ksongId;
                cmdSendResComment.request.content = content;
                cmdSendResComment.request.resType = 74;
                final AtomicReference<String> progressKey = new AtomicReference<>();
                progressKey.set(DialogManager.showProgressDialogDelay(this.context, "正在请求数据,请您稍等...", 500));
                NetworkManager.getInstance().connector(this.context, cmdSendResComment, new QuietHandler(this.context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void networkError(Object resp, String errCode, String errMsg) {
                        if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8716, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8716, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        DialogManager.closeDialog(progressKey.get());
                        KSongDetailsActivity.this.contentFragment.setIsLoadingData(false);
                        if ("-101".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "2", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(KSongDetailsActivity.this.context, "您已被系统禁言");
                            } else {
                                AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                            }
                        } else if ("-100".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "1", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(KSongDetailsActivity.this.context, "您已被系统拉黑");
                            } else {
                                AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                            }
                        } else if ("-99".equals(errCode)) {
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(KSongDetailsActivity.this.context, "该用户已被系统拉黑");
                            } else {
                                AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                            }
                        } else {
                            AppUtils.showToast(KSongDetailsActivity.this.context, errMsg);
                        }
                    }

                    public void networkEnd(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8715, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8715, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        try {
                            // A successful send triggers a second request for page 1 with one row.
                            // The fragment's updateComment receives that response, and the text
                            // box is cleared only at that point.
                            if (obj != null && (obj instanceof CmdSendResComment)) {
                                CmdGetResComments cmdGetResComments = new CmdGetResComments();
                                cmdGetResComments.request.resId = KSongDetailsActivity.this.ksong.ksongId;
                                cmdGetResComments.request.resType = 74;
                                cmdGetResComments.request.pageNum = 1;
                                cmdGetResComments.request.maxRows = 1;
                                NetworkManager.getInstance().connector(KSongDetailsActivity.this.context, cmdGetResComments, new QuietHandler(KSongDetailsActivity.this.context) {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void networkError(Object resp, String errCode, String errMsg) {
                                        if (PatchProxy.isSupport(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8714, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{resp, errCode, errMsg}, this, changeQuickRedirect, false, 8714, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            KSongDetailsActivity.this.contentFragment.setIsLoadingData(false);
                                            DialogManager.closeDialog(progressKey.get());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    public void networkEnd(Object obj) {
                                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8713, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8713, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            KSongDetailsActivity.this.commentEdit.setText("");
                                            KSongDetailsActivity.this.commentEdit.setHint(KSongDetailsActivity.this.commentHint);
                                            DialogManager.closeDialog(progressKey.get());
                                            if (obj != null && (obj instanceof CmdGetResComments)) {
                                                KSongDetailsActivity.this.contentFragment.updateComment((CmdGetResComments) obj);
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
                });
            }
        }
    }

    /**
     * Result of the lyric parse: the parser is written on the background thread, and the line map
     * is read from it on the main thread in onPostExecute.
     */
    private TreeMap<Integer, LyricsLineInfo> lyricsLines;
    private KSongLyricsParserUtil lyricsParser;
    private AsyncTask lyricsTask;

    /**
     * Parses lyrics off the main thread through LyricsManage: from a file when isLocal is true,
     * from the string itself otherwise. onPostExecute initialises the lyric view only when the
     * default line map has lines, and setHasLrc(true) is what lets updateLyricPosition and
     * completion move the view. The "" passed to execute is not read. Each call replaces
     * lyricsTask, which onDestroy cancels.
     */
    public void initLrc(final String songId, final String lrcLocal, final boolean isLocal) {
        if (PatchProxy.isSupport(new Object[]{songId, lrcLocal, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8796, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{songId, lrcLocal, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8796, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.lyricsTask = new AsyncTask<Object, Integer, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String doInBackground(Object... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 8717, new Class[]{Object[].class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 8717, new Class[]{Object[].class}, String.class);
                } else if (isLocal) {
                    KSongDetailsActivity.this.lyricsParser = LyricsManage.getLyricsParser(songId, new File(lrcLocal));
                    return null;
                } else {
                    KSongDetailsActivity.this.lyricsParser = LyricsManage.getLyricsParser(songId, lrcLocal);
                    return null;
                }
            }

            public void onPostExecute(String result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8718, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8718, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                try {
                    KSongDetailsActivity.this.lyricsLines = KSongDetailsActivity.this.lyricsParser.getDefLyricsLineTreeMap();
                    if (KSongDetailsActivity.this.lyricsLines != null && KSongDetailsActivity.this.lyricsLines.size() != 0) {
                        KSongDetailsActivity.this.lyricView.init(KSongDetailsActivity.this.lyricsParser);
                        KSongDetailsActivity.this.lyricView.setHasLrc(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.lyricsTask.execute(new Object[]{""});
    }

    /**
     * Posts the position to the lyric view through runOnUiThread, which runs at once when already
     * on the main thread. Nothing happens before lyrics are loaded or after onDestroy has nulled
     * the view.
     */
    private void updateLyricPosition(final long newPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false, 8797, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false, 8797, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8719, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8719, new Class[0], Void.TYPE);
                    } else if (KSongDetailsActivity.this.lyricView != null && KSongDetailsActivity.this.lyricView.getHasLrc()) {
                        KSongDetailsActivity.this.lyricView.showLrc((int) newPosition);
                    }
                }
            });
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Message 1 resumes
     * playback. AudioHandler sends it 10 ms after focus returns, and the phone handler sends it
     * 4000 ms after a call ends.
     */
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<KSongDetailsActivity> activityRef;

        public UIHandler(KSongDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8738, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8738, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            if (this.activityRef != null && this.activityRef.get() != null && msg.what == 1) {
                ((KSongDetailsActivity) this.activityRef.get()).resumePlayback();
            }
        }
    }

    /**
     * One progress tick. Each run reads the player, updates the labels, seek bar, icon and lyrics,
     * handles the near-end point, and re-posts itself after 30 ms. The chain ends when the network
     * check pauses playback, or when the player is gone, recording is being opened, or the song is
     * not prepared.
     */
    private class UpdateUIRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private UpdateUIRunnable() {
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE);
                return;
            }
            // Offline, with the buffer below 100 and no more than 3000 ms buffered ahead: pause
            // and set pendingResume. Example: duration 200000 and buffer 50 put the buffered end
            // at 100000. At position 98000 only 2000 ms remain, so playback pauses. This branch
            // does not re-post.
            if (!NetworkUtil.isNetworkConnectivity(KSongDetailsActivity.this.context) && KSongDetailsActivity.this.bufferPercent < 100 && ((KSongDetailsActivity.this.bufferPercent * KSongDetailsActivity.this.duration) / 100) - KSongDetailsActivity.this.seekProgress <= 3000) {
                AppUtils.showToast(KSongDetailsActivity.this.context, "请检查网络连接");
                KSongDetailsActivity.this.pauseMusic();
                KSongDetailsActivity.this.pendingResume = true;
            } else if (KSongDetailsActivity.this.player != null && !KSongDetailsActivity.this.reopeningRecord && KSongDetailsActivity.this.playerPrepared) {
                try {
                    // Only positive positions become the resume point, so a 0 read right after a
                    // restart does not overwrite it.
                    if (KSongDetailsActivity.this.player.getCurrenPostion() > 0) {
                        KSongDetailsActivity.this.savedPosition = KSongDetailsActivity.this.player.getCurrenPostion();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    KSongDetailsActivity.this.seekProgress = KSongDetailsActivity.this.player.getCurrenPostion();
                    KSongDetailsActivity.this.duration = KSongDetailsActivity.this.player.getDuration();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    KSongDetailsActivity.this.seekProgress = -1;
                    KSongDetailsActivity.this.duration = -1;
                }
                if (KSongDetailsActivity.this.seekProgress > KSongDetailsActivity.this.duration || KSongDetailsActivity.this.seekProgress < 0) {
                    KSongDetailsActivity.this.seekProgress = KSongDetailsActivity.this.duration;
                }
                if (!(KSongDetailsActivity.this.seekProgress == -1 || KSongDetailsActivity.this.duration == -1)) {
                    String timeStr = MusicPlayer.musicTimeFormat(KSongDetailsActivity.this.seekProgress);
                    String durationStr = MusicPlayer.musicTimeFormat(KSongDetailsActivity.this.duration);
                    if (KSongDetailsActivity.this.currentTimeText != null) {
                        KSongDetailsActivity.this.currentTimeText.setText(timeStr);
                    }
                    if (KSongDetailsActivity.this.durationText != null) {
                        KSongDetailsActivity.this.durationText.setText(durationStr);
                    }
                    if (KSongDetailsActivity.this.seekBar != null && !KSongDetailsActivity.this.seeking) {
                        KSongDetailsActivity.this.seekBar.setMax(KSongDetailsActivity.this.duration);
                        KSongDetailsActivity.this.seekBar.setProgress(KSongDetailsActivity.this.seekProgress);
                    }
                }
                // These three run on every tick, even when the label block was skipped.
                KSongDetailsActivity.this.updatePlayButton();
                KSongDetailsActivity.this.updateLyricPosition((long) KSongDetailsActivity.this.seekProgress);
                KSongDetailsActivity.this.showLyricView();
                // The near-end block fires only when 1 ≤ duration − position ≤ 1000 ms and the
                // position is positive. It runs once per play; nearEndHandled blocks later ticks
                // until the next startPlayback.
                if (!(KSongDetailsActivity.this.nearEndHandled || KSongDetailsActivity.this.ksong == null || KSongDetailsActivity.this.seekProgress == KSongDetailsActivity.this.duration || KSongDetailsActivity.this.seekProgress <= 0 || KSongDetailsActivity.this.duration - KSongDetailsActivity.this.seekProgress > 1000 || KSongDetailsActivity.this.duration - KSongDetailsActivity.this.seekProgress < 0)) {
                    KSongDetailsActivity.this.nearEndHandled = true;
                    // With the getListensaveCheck setting on, free external storage is compared
                    // with a limit. The limit is 104857600 when a tenth of the free space reaches
                    // that value, and 52428800 otherwise. Example: 800000000 free gives a tenth of
                    // 80000000, so the limit is 52428800 and no toast appears; 40000000 free gets
                    // the same limit and does toast.
                    if (SettingManager.getInstance().getListensaveCheck(KSongDetailsActivity.this.context)) {
                        long availExtSize = PhoneUtil.getAvailableExternalMemorySize(KSongDetailsActivity.this.context);
                        long limitSize = ((double) availExtSize) * 0.1d < 104857600 ? 52428800 : 104857600;
                        if (availExtSize < limitSize) {
                            AppUtils.showToast(KSongDetailsActivity.this.context, "亲，手机存储空间不足，不能边听边缓存歌曲，请及时清理！");
                        }
                    }
                    // The event label joins the song id, the duration in whole seconds and a fixed
                    // suffix, so id 42 with 215000 ms gives "42_215_自动".
                    MobclickAgent.onEvent(KSongDetailsActivity.this.context, "player_next_btn", KSongDetailsActivity.this.ksong.ksongId + "_" + (KSongDetailsActivity.this.duration / 1000) + "_自动");
                    // The song is added to listening history once per play, at the same near-end
                    // point.
                    ListenHistoryService.getInstance(KSongDetailsActivity.this.context).syncAddKSongHistory(KSongDetailsActivity.this.ksong, null);
                }
                // The 30 ms delay gives roughly 33 updates a second while the chain runs.
                KSongDetailsActivity.this.uiHandler.postDelayed(KSongDetailsActivity.this.updateRunnable, 30);
            }
        }
    }

    /**
     * Typed as Object and cast where used. getAudioFocusListener returns null below Froyo and
     * fills this lazily; openKSongRecord and onDestroy clear it.
     */
    private Object audioFocusListener;
    private Handler audioHandler;

    /**
     * Handles focus changes that the listener posts 400 ms late, reading the change from arg1. A
     * transient loss, with or without ducking, pauses a playing player and sets focusLostPaused.
     * On models matching one listed string, the flag is set even without a pause.
     */
    private static class AudioHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<KSongDetailsActivity> activityRef;

        public AudioHandler(KSongDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8736, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8736, new Class[]{Message.class}, Void.TYPE);
            } else if (this.activityRef != null && this.activityRef.get() != null) {
                KSongDetailsActivity activity = (KSongDetailsActivity) this.activityRef.get();
                int focusChange = msg.arg1;
                Log.d("musicplayerservice", "focusChange:" + focusChange);
                if (KSongDetailsActivity.deviceModel == null) {
                    KSongDetailsActivity.deviceModel = Build.MODEL;
                }
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        try {
                            if (activity.player.GetPlayStatus()) {
                                activity.pauseMusic();
                                KSongDetailsActivity.focusLostPaused = true;
                                return;
                            } else if (KSongDetailsActivity.deviceModel.contains("910e")) {
                                KSongDetailsActivity.focusLostPaused = true;
                                return;
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    // A full loss pauses without setting focusLostPaused, so a later gain does not
                    // resume.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        try {
                            if (activity.player.GetPlayStatus()) {
                                activity.pauseMusic();
                                return;
                            }
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    // Gain acts only while focusLostPaused is set and the model is not the one
                    // excluded name; the flag is cleared first. A paused player resumes at once
                    // for one listed manufacturer or the listed model string, except models
                    // containing another listed string. Every other paused player resumes through
                    // uiHandler message 1 after 10 ms. A started player is resumed only on the
                    // listed model string.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        try {
                            if (!"Coolpad 5895".equalsIgnoreCase(KSongDetailsActivity.deviceModel) && KSongDetailsActivity.focusLostPaused) {
                                KSongDetailsActivity.focusLostPaused = false;
                                if (activity.player.getStatus() != Status.paused) {
                                    if (activity.player.getStatus() == Status.started && KSongDetailsActivity.deviceModel.contains("910e")) {
                                        activity.resumePlayback();
                                        return;
                                    }
                                    return;
                                } else if (Build.MANUFACTURER.contains("samsung") || KSongDetailsActivity.deviceModel.contains("910e")) {
                                    if (!KSongDetailsActivity.deviceModel.contains("SM-A3009")) {
                                        activity.resumePlayback();
                                        return;
                                    }
                                    return;
                                } else {
                                    activity.uiHandler.sendEmptyMessageDelayed(1, 10);
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e22) {
                            e22.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Creates the AudioHandler and the focus listener once, and returns that same listener until
     * it is cleared. Each focus change removes any queued message 0 and posts a new one 400 ms
     * later, so a quick run of changes is handled as its last value. Example: a transient loss
     * followed 100 ms later by a gain leaves only the gain.
     */
    private Object getAudioFocusListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8799, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8799, new Class[0], Object.class);
        } else if (VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return null;
        } else {
            if (this.audioHandler == null) {
                this.audioHandler = new AudioHandler(this);
            }
            if (this.audioFocusListener == null) {
                this.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAudioFocusChange(int focusChange) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        KSongDetailsActivity.this.audioHandler.removeMessages(0);
                        KSongDetailsActivity.this.audioHandler.sendMessageDelayed(KSongDetailsActivity.this.audioHandler.obtainMessage(0, focusChange, 0), 400);
                    }
                };
            }
            return this.audioFocusListener;
        }
    }

    /**
     * Pauses a playing player when the phone rings or goes off-hook. When the call ends, models
     * matching one listed string resume at once if not playing. Elsewhere, a paused player gets
     * uiHandler message 1 after 4000 ms, which calls resumePlayback. The configured ua value is
     * printed to standard error and passed to TelephoneMonitor with the handler; onDestroy
     * unregisters it.
     */
    private void registerPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], Void.TYPE);
            return;
        }
        final AudioManager mAudioManager = (AudioManager) getSystemService("audio");
        final AtomicReference<Handler> telephoneHandler = new AtomicReference<Handler>(new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8720, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8720, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                switch (msg.what) {
                    case PhoneListener.TYPE_RINGING:
                    case PhoneListener.TYPE_OFFHOOK:
                        try {
                            if (KSongDetailsActivity.this.player.GetPlayStatus()) {
                                KSongDetailsActivity.this.pauseMusic();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case PhoneListener.TYPE_IDLE:
                        try {
                            if (Build.MODEL.contains("910e") && !KSongDetailsActivity.this.player.GetPlayStatus()) {
                                KSongDetailsActivity.this.resumePlayback();
                                return;
                            } else if (KSongDetailsActivity.this.player.getStatus() == Status.paused) {
                                KSongDetailsActivity.this.uiHandler.sendEmptyMessageDelayed(1, 4000);
                                return;
                            } else {
                                return;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        System.err.println("==>><<UA = " + MusicPlayerConfig.getString("ua"));
        TelephoneMonitor.registTelephoneListener(this, MusicPlayerConfig.getString("ua"), telephoneHandler.get());
    }

    /**
     * Receiver for connectivity broadcasts, where network type 0 is mobile and 1 is Wi-Fi. With
     * neither connected it shows a toast. With one connected and this page on top, the first such
     * broadcast only clears firstConnect. Later ones toast and call resumePlayback, which restarts
     * the stream when pendingResume was set.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8737, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8737, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            if ((mobileInfo == null || !mobileInfo.isConnected()) && !wifiInfo.isConnected()) {
                AppUtils.showToast(KSongDetailsActivity.this.context, "网络已断开");
            } else if (AppUtils.isKSongDetailsActivityAtTopStack(KSongDetailsActivity.this.context)) {
                if (!KSongDetailsActivity.this.firstConnect) {
                    AppUtils.showToast(KSongDetailsActivity.this.context, "网络已连接");
                    KSongDetailsActivity.this.resumePlayback();
                }
                KSongDetailsActivity.this.firstConnect = false;
            }
        }
    }
}
