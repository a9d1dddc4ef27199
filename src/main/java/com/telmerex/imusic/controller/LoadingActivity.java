/*
 * Runs the launch screen. It asks for first-run consent, sets up networking and logging once
 * permissions are granted, shows a cached ad image, GIF or silent video, and then opens the main
 * screen, the guide screen or a special action such as CRBT purchase or online playback. Early in
 * onCreate it checks whether another task of the app already exists; if so, it hands the intent
 * over and finishes without a splash. Otherwise alertFlow leads to init, and init's permission
 * callback calls initNetWork and starts the mHandler progress ticks. mHandler decides when the
 * splash may end from elapsed time, network readiness, skip clicks and ad playback state, while
 * key presses and onStop defer routing until onRestart resends the ready message.
 */
package com.telmerex.imusic.controller;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eshore.network.stat.NetStat;
import com.telmerex.analytics.ClientAgent;
import com.telmerex.contexthook.ContextHook;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginUtils;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.live.widget.media.IjkVideoView;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.LoadingDataManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserAuthorizeService;
import com.telmerex.imusic.skin.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DataCleanManager;
import com.telmerex.imusic.utils.ITingPermissionUtil;
import com.telmerex.imusic.utils.QASUtil;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.WebViewActivity;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Banner;
import com.telmerex.net.util.ChannelDetect;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.JSONUtil;
import com.telmerex.net.util.ScreenUtils;
import com.telmerex.olcmd.util.AppTools;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LoadingActivity extends BaseActivity {
    /**
     * Consulted by each PatchProxy.isSupport guard in this class. When a guard reports support,
     * PatchProxy.accessDispatch runs in place of the method body and the method returns its
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the preference file that holds network_last_init_version. onCreate reads the stored
     * version to detect a version change before initNetWork overwrites it with the current version
     * code, so onCreate's check must keep running first.
     */
    public final String TAG_INITIALIZATION = "initialization";
    public ImageView imgFooter;
    /**
     * Time in ms of the last license-link tap, written by MyURLSpan.onClick. The consent dialog's
     * agree listener returns false for clicks made within 1000 ms of it, so a tap on a link is not
     * also taken as agreement.
     */
    static long lastClickTime = 0;
    private ImageView imgContent;
    private TextView tvSkip;
    private LinearLayout videoContainer;
    private IjkVideoView videoView;
    private GifImageView gifView;
    private GifDrawable gifDrawable;

    private ITingPermissionUtil permissionUtil = null;

    /**
     * Main-thread splash state machine. Message -2 is a 100 ms progress tick, -3 a skip, -4 ad
     * playback complete and 0 media ready, and each message re-evaluates whether routing may
     * happen. It stays null when onCreate finishes early, which is why the skip button and the
     * media listeners check it before sending.
     */
    public Handler mHandler;
    /**
     * Handler code and onRestart use the literal 0 with this meaning: the ad media counts as
     * ready, so playback no longer delays routing.
     */
    private final int msgReady = 0;
    /**
     * These values match the literals -2, -3 and -4 used by handleMessage, the skip button and the
     * GIF and video completion listeners.
     */
    private final int MSG_PROGRESS = -2;
    private final int MSG_SKIP = -3;
    private final int MSG_COMPLETE = -4;

    /**
     * Same 2000 ms as the elapsed-time threshold in handleMessage; with 100 ms ticks that is 20
     * progress messages.
     */
    private final int loadingTimeout = 2000;//单位ms
    private final int progressStep = 100;//单位ms

    /**
     * These match the literals in handleMessage: a playing video stops blocking routing within
     * 2000 ms of its end, and a GIF within 400 ms of its end.
     */
    private final int adWaitTimeout = 2000;//单位ms
    private final int gifWaitTimeout = 400;//单位ms

    private final boolean skipOnBack = false;

    /**
     * Delay between routing and finishActivity when the splash ends by timeout or ad completion.
     * onCreate raises it to 1500 when the stored init version differs from the current version
     * code; a skip uses a fixed 1000 ms instead.
     */
    private int splashDuration = 1000;//单位ms

    /**
     * Set once routing has started; afterwards handleMessage and the ad display ignore everything.
     * It stays false while a key press defers routing.
     */
    private boolean hasFinished = false;
    /**
     * Becomes true in handlePlayCrbt, so a PLAY_CRBT intent is purchased at most once, whether
     * onCreate or handleMessage reaches it first.
     */
    private boolean isCrbtPlay = false;
    /**
     * Data URI of the launch intent. When set, shouldShowGuide returns true, and
     * routeToMainOrGuide passes the URI to the main screen and plays it through MusicPlayManager.
     */
    private Uri jumpUri = null;
    /**
     * Cached qastate_property value, -1 when unset. Consent-dialog events are reported only when
     * it is not 0; the checkbox and agree listeners re-read it before use.
     */
    private int qaState = -1;
    /**
     * True from a back or home key press, or from onStop, until onRestart. While it is set,
     * handleMessage records startWhenRestart instead of routing and schedules no finish.
     */
    private boolean isKeyPressed = false;
    /**
     * Set when routing was due while isKeyPressed held. onRestart then sends message 0 and clears
     * it.
     */
    private boolean startWhenRestart = false;

    /**
     * isGifShown and isVideoShown record which ad kind was set up. isMediaPlaying is true only
     * while that media actually plays, and all three feed the needToWait check in handleMessage.
     */
    private boolean isGifShown = false;
    private boolean isVideoShown = false;
    private boolean isMediaPlaying = false;

    /**
     * The splash timeout cannot fire before this is true, however much time has passed.
     */
    private boolean isNetInitDone = false;//网络配置是否初始化完毕
    /**
     * Set by message 0; once true, ad playback no longer delays routing.
     */
    private boolean isMediaReady = false;

    /**
     * Milliseconds counted by -2 ticks, 100 per tick, starting from the first tick sent after
     * initNetWork.
     */
    private long elapsedTime = 0;

    /**
     * onCreate sets a default by app variant. After permissions are granted it is replaced with
     * the logUploadUrl value from NetConfig, and applyLogConfig hands it to ClientAgent only when
     * logReportPolicy is non-zero.
     */
    private String logUploadUrl = null;
    private int logReportPolicy = 0;

    /**
     * Set when back is pressed while another task exists. It makes handleMessage return before
     * routing on every later message.
     */
    private boolean isFinishPending = false;

    /**
     * Id returned by DialogManager.showDialog for the consent dialog. Each listener closes it only
     * while it is non-empty and then sets it to null, so the dialog is closed at most once.
     */
    String dialogId = "";

    /**
     * This screen shows no title bar, so there is nothing to configure.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }


    /**
     * Looks at up to two running tasks and counts only those whose top activity belongs to this
     * package. A task rooted at IMusicMainActivity counts once it has more than one running
     * activity; any other task needs more than two. Example: LoadingActivity on top of an
     * IMusicMainActivity base gives numRunning 2 and returns true, while the same two activities
     * in a task based on LoadingActivity return false.
     */
    private boolean isOtherTaskRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4384, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4384, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appActivities = manager.getRunningTasks(2);
        // No task information is treated as no other task, so the full splash flow runs.
        if (appActivities == null || appActivities.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : appActivities) {
            String packageName = runningTaskInfo.topActivity.getPackageName();
            if (packageName != null && packageName.equals(getPackageName())) {
                if (runningTaskInfo.baseActivity.getClassName().equals(IMusicMainActivity.class.getName())) {
                    if (runningTaskInfo.numRunning > 1) {
                        return true;
                    }
                } else if (runningTaskInfo.numRunning > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches three hard-coded model strings, one of them only together with a manufacturer check.
     * On matching devices onCreate skips the two paths that hand a deep link or a relaunch to an
     * already running task.
     */
    private boolean isBlacklistedDevice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Boolean.TYPE)).booleanValue();
        } else if ("C605".equals(Build.MODEL) && "GiONEE".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            if ("GiONEE GN777E".equals(Build.MODEL)) {
                return true;
            }
            if ("GN777E".equals(Build.MODEL)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Removing every callback and message from mHandler drops pending progress ticks, the delayed
     * finishActivity runnables and the delayed init, so none of them runs after destruction.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4386, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDebug("onDestory");
    }

    /**
     * Forwards a deep link to IMusicMainActivity only when the consent flag flowhint is stored as
     * true and the URI's action query parameter is one of the listed names, compared
     * case-insensitively. Example: action=PLAY starts the main screen with the URI and isExeAction
     * set, finishes, and returns true. An unknown action, a missing parameter or missing consent
     * returns false, and the caller continues with the splash.
     */
    private boolean handleJumpAction(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 4387, new Class[]{Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 4387, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            boolean arg = SharedPreferencesUtil.getBooleanConfig(this, "imusic", "flowhint", false);
            Log.d("jumpAction", "jumpAction2" + arg);
            if (!arg) {
                return false;
            }
            String action = uri.getQueryParameter("action");
            // A missing action parameter gives null, which matches none of the names, so the
            // method returns false.
            if (!"crbt".equalsIgnoreCase(action) && !"play".equalsIgnoreCase(action) && !"player_pause".equalsIgnoreCase(action) && !"share_music".equalsIgnoreCase(action) && !"share_web".equalsIgnoreCase(action) && !"down_music".equalsIgnoreCase(action) && !"show_menu".equalsIgnoreCase(action) && !"emp".equalsIgnoreCase(action) && !"diyToSlides".equalsIgnoreCase(action) && !"diyToPC".equalsIgnoreCase(action) && !"diyToCut".equalsIgnoreCase(action) && !"crbt_present_page".equalsIgnoreCase(action) && !"ringtong_present_page".equalsIgnoreCase(action) && !"tologin".equalsIgnoreCase(action) && !"userinfo".equalsIgnoreCase(action) && !"share".equalsIgnoreCase(action) && !"resourcecomment".equalsIgnoreCase(action) && !"ksong".equalsIgnoreCase(action) && !"login".equalsIgnoreCase(action) && !"register".equalsIgnoreCase(action)) {
                return false;
            }
            Intent intent = new Intent(this, IMusicMainActivity.class);
            intent.setData(uri);
            intent.putExtra("isExeAction", true);
            startActivity(intent);
            finishActivity();
            return true;
        }
    }

    @Override
    public boolean isUseTrasparentBackground() {
        return true;
    }

    /**
     * Decides between handing the launch to an existing task and running the splash. The paths
     * that return early, and the deep-link playback path, leave mHandler null and inflate no
     * layout. When the splash runs, the layout and skip button are bound, the ad thread starts,
     * mHandler is created, and alertFlow begins the consent and initialization chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4388, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4388, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        Log.d("LoadingActivity", "LoadingActivity start time");
        // Set before super.onCreate so BaseActivity leaves analytics to the consent checks here.
        isLoadingShow = true;
        super.onCreate(savedInstanceState);
        logDebug("onCreate");
        try {
            // On API 16 and lower, fullscreen is cleared instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // System UI failures are caught on their own, so the version checks below still run.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().getDecorView().setSystemUiVisibility(3846);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Default log upload endpoint chosen by app variant. The permission callback later
            // overwrites it with the value from NetConfig.
            if (AppUtil.isITingApp(this)) {
                logUploadUrl = "http://log-a.example:9493/upload_log/log?format=json";
            } else {
                logUploadUrl = "http://log-b.example:9493/upload_log/log?format=json";
            }
            // Both values are compared as strings. The stored default "0" marks a fresh install or
            // reset, which is why "0" is tested below.
            String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            String lastInitVersion = SharedPreferencesUtil.getStringConfig(this, this.TAG_INITIALIZATION, "network_last_init_version", "0");
            // A version change lengthens the post-routing delay to 1500 ms, sets the main screen's
            // update flags and clears shared preferences through DataCleanManager. The stored
            // version is only updated later in initNetWork, so this block runs on every launch
            // until networking has been initialized once.
            if (!lastInitVersion.equals(versionCode)) {
                this.splashDuration = 1500;
                IMusicMainActivity.isMyPlayListUpdate = true;
                IMusicMainActivity.isVersionCodeUpdate = true;
                IMusicMainActivity.isVersionCodeUpdateKsong = true;
                DataCleanManager.cleanSharedPreference(this);
                if ("0".equals(lastInitVersion)) {
                    ChannelDetect.getInstance(this).onAppInstallOrReset();
                } else {
                    ChannelDetect.getInstance(this).onAppUpdate();
                }
                // Merges radio history only on upgrades: from 4004001 or lower when isITingApp
                // holds, or from 18004001 or lower when isIMusicApp holds. Example: isIMusicApp
                // with a stored 18004000 merges, while 18004002 does not. An app that is neither
                // variant never merges, and a non-numeric stored version throws
                // NumberFormatException, which is caught below.
                try {
                    if (lastInitVersion != null) {
                        if (!"0".equals(lastInitVersion)) {
                            if (!AppUtil.isITingApp(this) || Integer.parseInt(lastInitVersion) > 4004001) {
                                if (AppUtil.isIMusicApp(this) && Integer.parseInt(lastInitVersion) <= 18004001) {
                                    Log.d("Loading", "Loading >>> mergeXIMALAYAHistory IMusic start");
                                    RadioManager.getInstance(this).mergeXIMALAYAHistory();
                                    Log.e("Loading", "Loading >>> mergeXIMALAYAHistory IMusic finish");
                                }
                            } else {
                                Log.d("Loading", "Loading >>> mergeXIMALAYAHistory ITing start");
                                RadioManager.getInstance(this).mergeXIMALAYAHistory();
                                Log.e("Loading", "Loading >>> mergeXIMALAYAHistory ITing finish");
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                } catch (Error e4) {
                    e4.printStackTrace();
                }
            }
            // Runs on every launch that gets this far, after any install, reset or update
            // notification above.
            ChannelDetect.getInstance(this).onAppStart();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        this.isCrbtPlay = false;
        this.qaState = SharedPreferencesUtil.getIntConfig(this, "imusic", "qastate_property", -1);
        Intent intent = getIntent();
        // A deep link that handleJumpAction accepts ends onCreate here. Otherwise jumpUri stays
        // set and drives the branches below.
        if (intent.getData() != null) {
            jumpUri = intent.getData();
            if (handleJumpAction(jumpUri)) {
                return;
            }
        }
        // When another task exists and the intent carries a jsonObject extra, the main screen
        // opens with the SHOW_ALBUM action and the splash is skipped. Without the extra the flow
        // continues.
        if (intent.getExtras() != null && isOtherTaskRunning()) {
            String jsonObject = intent.getStringExtra("jsonObject");
            if (jsonObject != null) {
                Intent albumIntent = new Intent(this, IMusicMainActivity.class);
                albumIntent.putExtra("jsonObject", jsonObject);
                albumIntent.setAction("SHOW_ALBUM");
                startActivity(albumIntent);
                finishActivity();
                return;
            }
        }
        // A deep link that handleJumpAction did not take is played at once when another task
        // exists, and the activity finishes without inflating the layout.
        if (jumpUri != null && isOtherTaskRunning() && !isBlacklistedDevice()) {
            MusicPlayManager.getInstance(getApplicationContext()).play(jumpUri);
            finishActivity();
        } else {
            // With another task running and no deep link, a null action or MAIN only records the
            // normal launch reason and finishes. PLAY_CRBT, PLAY_ONLINE and wx_share_select are
            // handled here, and the method then carries on to inflate the layout.
            if (isOtherTaskRunning() && !isBlacklistedDevice() && jumpUri == null) {
                if (intent.getAction() == null) {
                    ImusicApplication.getInstence().setLaunchFor("normal");
                    Log.i("iMusic", "app is running,goto the last activity");
                    finishActivity();
                    return;
                }
                System.out.println("===>>>playcrbt...or online...");
                if ("PLAY_CRBT".equals(intent.getAction()) && !this.isCrbtPlay) {
                    handlePlayCrbt();
                } else if ("PLAY_ONLINE".equals(intent.getAction())) {
                    handlePlayOnline();
                } else if ("wx_share_select".equals(intent.getAction())) {
                    handleWxShareSelect();
                } else if ("android.intent.action.MAIN".equals(intent.getAction())) {
                    try {
                        ImusicApplication.getInstence().setLaunchFor("normal");
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    finishActivity();
                    return;
                }
            }
            setContentView(R.layout.loading_activiy);
            this.imgContent = (ImageView) findViewById(R.id.imgContent);
            this.imgFooter = (ImageView) findViewById(R.id.footer);
            this.tvSkip = (TextView) findViewById(R.id.tv_skip);
            // Disables itself, so one click sends one skip message, then pauses a playing video
            // ad. handleMessage routes at once on -3 and finishes after 1000 ms.
            this.tvSkip.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4358, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4358, new Class[]{View.class}, Void.TYPE);
                    } else if (LoadingActivity.this.mHandler != null) {
                        LoadingActivity.this.tvSkip.setEnabled(false);
                        LoadingActivity.this.mHandler.sendEmptyMessage(-3);
                        try {
                            if (LoadingActivity.this.isVideoShown && LoadingActivity.this.isMediaPlaying && LoadingActivity.this.videoView != null && LoadingActivity.this.videoView.isPlaying()) {
                                LoadingActivity.this.videoView.pause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });
            this.videoContainer = (LinearLayout) findViewById(R.id.loading_videoview_container);
            // The ad thread starts before mHandler exists. It works through its own adHandler, and
            // the media listeners it sets up check mHandler for null.
            new LoadingAdImage().start();
            this.mHandler = new Handler(getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4369, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4369, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    LoadingActivity.this.logDebug("handleMessage msg.what=" + msg.what + "   thisHasFinished=" + LoadingActivity.this.hasFinished);
                    // Once routing has happened, every later message is ignored, including stray
                    // ticks.
                    if (!LoadingActivity.this.hasFinished) {
                        boolean isGifOrVideoComplete = false;
                        boolean isSkipLoading = false;
                        // Each tick adds 100 ms and schedules the next one, so ticks continue
                        // until a skip, a completion or finishActivity removes them. Example:
                        // after 20 ticks elapsedTime is 2000.
                        if (msg.what == -2) {
                            LoadingActivity.this.elapsedTime += 100;
                            sendEmptyMessageDelayed(-2, 100);
                        } else if (msg.what == -3) {
                            removeMessages(-2);
                            isSkipLoading = true;
                        } else if (msg.what == -4) {
                            removeMessages(-2);
                            isGifOrVideoComplete = true;
                        } else if (msg.what == 0) {
                            LoadingActivity.this.isMediaReady = true;
                        }
                        boolean isLoadingTimeout = false;
                        // Both conditions must hold. Ticks only begin in the permission callback
                        // after initNetWork, so before consent and permission no timeout can
                        // occur.
                        if (LoadingActivity.this.elapsedTime >= 2000 && LoadingActivity.this.isNetInitDone) {
                            isLoadingTimeout = true;
                        }
                        // Routing waits on the ad only while it is playing and has neither
                        // completed nor been marked ready. An image ad, a GIF that failed to load
                        // or a video that has not yet been prepared never causes a wait.
                        boolean needToWait = !LoadingActivity.this.isMediaReady && !isGifOrVideoComplete && (LoadingActivity.this.isGifShown || LoadingActivity.this.isVideoShown) && LoadingActivity.this.isMediaPlaying;
                        if (needToWait) {
                            int duration = 0;
                            int position = 0;
                            if (LoadingActivity.this.isVideoShown && LoadingActivity.this.videoView != null) {
                                position = LoadingActivity.this.videoView.getCurrentPosition();
                                duration = LoadingActivity.this.videoView.getDuration();
                                // Example: a 5000 ms video at position 3100 gives 3100 >= 3000, so
                                // routing no longer waits for the last two seconds. A zero
                                // position or an unknown duration keeps the wait.
                                if (position > 0 && duration > 0 && position >= duration - 2000) {
                                    needToWait = false;
                                }
                            } else if (LoadingActivity.this.isGifShown && LoadingActivity.this.gifDrawable != null) {
                                position = LoadingActivity.this.gifDrawable.getCurrentPosition();
                                duration = LoadingActivity.this.gifDrawable.getDuration();
                                // Same rule with a 400 ms margin: a 1000 ms GIF stops blocking at
                                // position 600.
                                if (position > 0 && duration > 0 && position >= duration - 400) {
                                    needToWait = false;
                                }
                            }
                            LoadingActivity.this.logDebug("position=" + position + "    duration=" + duration);
                        }
                        LoadingActivity.this.logDebug("isLoadingTimeout=" + isLoadingTimeout);
                        LoadingActivity.this.logDebug("isSkipLoading=" + isSkipLoading);
                        LoadingActivity.this.logDebug("needToWait=" + needToWait);
                        LoadingActivity.this.logDebug("isGifOrVideoOnComplete=" + isGifOrVideoComplete);
                        LoadingActivity.this.logDebug("isPressedKey=" + LoadingActivity.this.isKeyPressed);
                        LoadingActivity.this.logDebug("startWhenRestart=" + LoadingActivity.this.startWhenRestart);
                        // Routing proceeds only on a skip, on completion, or on a timeout with no
                        // pending wait. A back press that left another task running blocks it
                        // entirely; otherwise the next tick or message tries again.
                        if (((needToWait || !isLoadingTimeout) && !isSkipLoading && !isGifOrVideoComplete) || LoadingActivity.this.isFinishPending) {
                            return;
                        }
                        String action = LoadingActivity.this.getIntent().getAction();
                        // A PLAY_CRBT intent whose purchase was already started falls through to
                        // normal routing.
                        if (action != null && "PLAY_CRBT".equals(action) && !LoadingActivity.this.isCrbtPlay) {
                            LoadingActivity.this.handlePlayCrbt();
                        } else if (action != null && "wx_share_select".equals(action)) {
                            LoadingActivity.this.handleWxShareSelect();
                        } else {
                            try {
                                ImusicApplication inst = ImusicApplication.getInstence();
                                if (inst != null) {
                                    inst.setLaunchFor("normal");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // While a key press is in effect, routing is recorded for onRestart
                            // instead of being done now.
                            if (!LoadingActivity.this.isKeyPressed) {
                                LoadingActivity.this.routeToMainOrGuide(action);
                            } else {
                                // Ticks keep running meanwhile, so this branch can be reached
                                // again on every tick until onRestart clears isKeyPressed.
                                LoadingActivity.this.startWhenRestart = true;
                            }
                        }
                        // A skip finishes after a fixed 1000 ms, while a timeout or completion
                        // waits splashDuration, 1000 or 1500 ms. hasFinished is set here, so later
                        // messages do nothing.
                        if (!LoadingActivity.this.isKeyPressed) {
                            LoadingActivity.this.overridePendingTransition(R.anim.loading_in, R.anim.loading_out);
                            LoadingActivity.this.hasFinished = true;
                            if (isSkipLoading) {
                                postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE);
                                        } else {
                                            LoadingActivity.this.finishActivity();
                                        }
                                    }
                                }, 1000);
                            } else {
                                postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        LoadingActivity.this.finishActivity();
                                        Log.d("LoadingActivity", "LoadingActivity end time");
                                    }
                                }, (long) LoadingActivity.this.splashDuration);
                            }
                            Log.d("LoadingActivity", "LoadingActivity delaystart time ");
                        }
                    }
                }
            };
            // Starts the consent and initialization chain. mHandler must exist first because both
            // branches of alertFlow post to it.
            alertFlow(this);
            // The shortcut is requested only when channelFlag is 0 and created_shortcut has not
            // been stored, so a successful request is not repeated.
            int channelFlag = NetConfig.getIntConfig("channelFlag", 0);
            if (!SharedPreferencesUtil.getBooleanConfig(this, "imusic", "created_shortcut", false) && channelFlag == 0) {
                createShortcut();
            }
        }
    }

    /**
     * Policy 0 turns app logging off. Values 1 to 5 enable logging with the upload URL and map in
     * order to ClientAgent report policies 0, 1, 4, 3 and 2; for example, 3 becomes 4. Any other
     * non-zero value enables logging but leaves the report policy unchanged.
     */
    private void applyLogConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4389, new Class[0], Void.TYPE);
        } else if (this.logReportPolicy == 0) {
            ClientAgent.setConfig(this, "enable_log", "false");
        } else {
            ClientAgent.setConfig(this, "applog_url", this.logUploadUrl);
            ClientAgent.setConfig(this, "enable_log", "true");
            switch (this.logReportPolicy) {
                case 1:
                    ClientAgent.setReportPolicy(0);
                    return;
                case 2:
                    ClientAgent.setReportPolicy(1);
                    return;
                case 3:
                    ClientAgent.setReportPolicy(4);
                    return;
                case 4:
                    ClientAgent.setReportPolicy(3);
                    return;
                case 5:
                    ClientAgent.setReportPolicy(2);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends the launcher's install-shortcut broadcast with duplicates disabled, pointing at this
     * activity with MAIN and LAUNCHER, and then records created_shortcut. Any exception skips the
     * flag, so the attempt repeats on a later launch.
     */
    private void createShortcut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4390, new Class[0], Void.TYPE);
            return;
        }
        try {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
            shortcut.putExtra("duplicate", false);
            Intent shortcutIntent = new Intent("android.intent.action.MAIN");
            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
            shortcutIntent.setComponent(new ComponentName(getPackageName(), "com.telmerex.imusic.controller.LoadingActivity"));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
            sendBroadcast(shortcut);
            SharedPreferencesUtil.setConfig(this, "imusic", "created_shortcut", Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4391, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4391, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // If the app still has another task, the process must survive, so isFinishPending stops
        // the splash handler from routing. Otherwise the process is killed at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                AppUtils.exitApp(this);
                finish();
                if (isOtherTaskRunning()) {
                    this.isFinishPending = true;
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
        // Either key defers routing until onRestart.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            this.isKeyPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Analytics sessions resume only once consent has been stored as flowhint true; onPause
     * applies the same check.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4392, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        logDebug("onResume");
        if (SharedPreferencesUtil.getBooleanConfig(this, "imusic", "flowhint", false)) {
            try {
                ClientAgent.onResume(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MobclickAgent.onResume(this);
        }
    }

    /**
     * Clears the key-press deferral. If routing was postponed, it sends message 0, so
     * handleMessage re-evaluates with the ad wait lifted.
     */
    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4393, new Class[0], Void.TYPE);
            return;
        }
        super.onRestart();
        logDebug("onRestart");
        this.isKeyPressed = false;
        if (this.startWhenRestart && this.mHandler != null) {
            this.mHandler.sendEmptyMessage(0);
        }
        this.startWhenRestart = false;
    }

    /**
     * Treats leaving the screen like a key press, so routing waits for onRestart. It also releases
     * a video ad, including the ijk profile begun in showVideoAd. Afterwards isVideoShown and
     * isMediaPlaying are false, so the video no longer delays routing.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4394, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        logDebug("onStop");
        this.isKeyPressed = true;
        if (this.videoView != null && this.isVideoShown) {
            try {
                this.videoView.stopPlayback();
                this.videoView.release(true);
                IjkMediaPlayer.native_profileEnd();
                this.videoView.setVideoURI(null);
                this.isMediaPlaying = false;
                this.isVideoShown = false;
                if (this.videoContainer != null) {
                    this.videoContainer.removeView(this.videoView);
                    this.videoView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4395, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        logDebug("onPause");
        if (SharedPreferencesUtil.getBooleanConfig(this, "imusic", "flowhint", false)) {
            ClientAgent.onPause(this);
            MobclickAgent.onPause(this);
        }
    }

    public boolean isInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4396, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4396, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (SkinManager.getInstance().isInit() && NetConfig.isInit()) {
            return true;
        }
        return false;
    }

    /**
     * Runs the permission check once; a later call finds permissionUtil set and does nothing. On
     * grant it initializes networking and logging and sends the first -2 tick, which starts the
     * splash timer. On denial the activity finishes.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4397, new Class[0], Void.TYPE);
        } else if (this.permissionUtil == null) {
            this.permissionUtil = new ITingPermissionUtil(this);
            this.permissionUtil.checkImportantPermission(new ITingPermissionUtil.OnITingPerimissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE);
                        return;
                    }
                    // All steps share one try block, so an exception in any of them, for example
                    // from a non-numeric uploadLog value, skips every later step, including the
                    // first tick.
                    try {
                        LoadingActivity.this.logDebug("onGranted Permission");
                        LoadingActivity.this.logDebug("initNetWork start");
                        LoadingActivity.this.initNetWork(LoadingActivity.this);
                        LoadingActivity.this.logDebug("initNetWork end");
                        LoadingActivity.this.logReportPolicy = Integer.parseInt(NetConfig.getStringConfig("uploadLog", "0"));
                        LoadingActivity.this.logUploadUrl = NetConfig.getStringConfig("logUploadUrl", "0");
                        LoadingActivity.this.applyLogConfig();
                        ClientAgent.onError(LoadingActivity.this);
                        CountlyAgent.onEvent(LoadingActivity.this, "page_start");
                        ChannelDetect.getInstance(LoadingActivity.this).uploadRunningTime();
                        // Without this message elapsedTime never grows, and the splash can then
                        // end only by a skip or an ad completion.
                        LoadingActivity.this.mHandler.sendEmptyMessage(-2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDenied() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4371, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4371, new Class[0], Void.TYPE);
                    } else {
                        LoadingActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Clears NetConfig's saved configuration when the version code has changed, then stores the
     * current version, so later launches see no change. It then initializes NetConfig, sets
     * timeouts of 10000 and 20000 ms, the authorize service class and the app name, and starts the
     * OLCmd list task. isNetInitDone is set only after this setup, which enables the splash
     * timeout.
     */
    public void initNetWork(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4398, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4398, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            String lastInitVersion = SharedPreferencesUtil.getStringConfig(this, this.TAG_INITIALIZATION, "network_last_init_version", "0");
            if (!lastInitVersion.equals(versionCode)) {
                NetConfig.clearSavedConfig(context);
            }
            SharedPreferencesUtil.setConfig(this, this.TAG_INITIALIZATION, "network_last_init_version", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NetConfig.init(context);
        NetConfig.setConfig("user_authorize_service", UserAuthorizeService.class.getName(), true);
        NetConfig.setConfig("connectionTimeout", Integer.valueOf(10000), false);
        NetConfig.setConfig("socketTimeout", Integer.valueOf(20000), false);
        boolean networkCheck = SettingManager.getInstance().getNetworkCheck(context);
        // mobileNetworkEnable is the inverse of the network-check setting: with the check on, it
        // is stored as false.
        NetConfig.setConfig("mobileNetworkEnable", Boolean.valueOf(!networkCheck), true);
        NetConfig.setConfig("app_name", AppTools.getPackageName(context), true);
        com.telmerex.olcmd.OLCmdClient.getInstance().executeThread(context, com.telmerex.olcmd.Config.TASK_GET_LIST, null, 0);
        this.isNetInitDone = true;
        LoginUtils.userAuthorize(null);
    }

    /**
     * Parses each string as a JSON song with resId (default 0), song and singer, and marks the
     * first entry as playing. Example: two valid entries give a list of two with only index 0
     * playing. An exception stops parsing and returns the songs parsed so far with none marked
     * playing; a null array returns an empty list.
     */
    private List<PlayModel> parseSongs(String[] resIds) {
        if (PatchProxy.isSupport(new Object[]{resIds}, this, changeQuickRedirect, false, 4399, new Class[]{String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{resIds}, this, changeQuickRedirect, false, 4399, new Class[]{String[].class}, List.class);
        }
        List<PlayModel> list = new ArrayList<>();
        try {
            for (String songJson : resIds) {
                PlayModel song = new PlayModel();
                JSONObject obj = JSONUtil.getJSONObject(songJson);
                song.resID = JSONUtil.getLong(obj, "resId", 0L);
                song.musicName = JSONUtil.getString(obj, "song", "未知");
                song.songerName = JSONUtil.getString(obj, "singer", "");
                list.add(song);
            }
            if (list != null && list.size() > 0) {
                list.get(0).isPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A true result makes routeToMainOrGuide open the main screen, and false opens the guide. The
     * result is true for deep links and for PLAY_CRBT or PLAY_ONLINE; otherwise it is the stored
     * showGuide flag, which defaults to false, so the first ordinary launch goes to the guide.
     */
    private boolean shouldShowGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String action = getIntent().getAction();
        if (this.jumpUri != null) {
            return true;
        }
        if (action == null || (!action.equals("PLAY_CRBT") && !action.equals("PLAY_ONLINE"))) {
            return SharedPreferencesUtil.getBooleanConfig(this, "imusic", "showGuide", false);
        }
        return true;
    }

    /**
     * Until consent is stored, shows a dialog with the hint text and a checkbox; with consent
     * stored, it schedules init 400 ms later. The agree listener stores the checkbox state as
     * flowhint, so agreeing without ticking it brings the dialog back on the next launch, and it
     * schedules init. The refuse listener and the last listener both close the dialog, finish and
     * exit the app.
     */
    public void alertFlow(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4401, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4401, new Class[]{Context.class}, Void.TYPE);
        } else if (!SharedPreferencesUtil.getBooleanConfig(context, "imusic", "flowhint", false)) {
            View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.flowhint, null, true);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.flowcheck);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4372, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4372, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    LoadingActivity.this.qaState = SharedPreferencesUtil.getIntConfig(LoadingActivity.this, "imusic", "qastate_property", -1);
                    // Reports the event only when the box becomes checked, not unchecked, and only
                    // when qastate_property is not 0.
                    if (LoadingActivity.this.qaState != 0 && isChecked) {
                        QASUtil.onEvent("0000020005",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u52fe\u9009\"\u4e0d\u518d\u63d0\u793a\"",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u52fe\u9009\"\u4e0d\u518d\u63d0\u793a\"");
                    }
                }
            });
            TextView msgTextView = (TextView) view.findViewById(R.id.hintmsg);
            // Text from NetConfig takes priority; a null or blank value falls back to the bundled
            // string resource.
            String hintmsg = NetConfig.getStringConfig("hintmsg", null);
            if (hintmsg == null || hintmsg.trim().length() == 0) {
                hintmsg = getResources().getString(R.string.hintmsg);
            }
            msgTextView.setText(Html.fromHtml(hintmsg));
            msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = msgTextView.getText();
            // The Html.fromHtml result is rebuilt: all spans are cleared, each URL span is
            // replaced by a MyURLSpan over the same range, and the whole text is sized at 14 dp.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) msgTextView.getText();
                URLSpan[] urls = (URLSpan[]) sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // The URL spans and their ranges were read from sp before this call, so clearing
                // the copy still lets them be re-created as MyURLSpan.
                style.clearSpans();
                for (URLSpan url : urls) {
                    style.setSpan(new MyURLSpan(this), sp.getSpanStart(url), sp.getSpanEnd(url), 34);
                }
                style.setSpan(new AbsoluteSizeSpan(14, true), 0, end, 33);
                msgTextView.setText(style);
            }
            this.dialogId = DialogManager.showDialog(context, "提示", null, view, "同意", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4374, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4374, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Example: a license link tapped at time t followed by agree at t+600 ms
                    // returns false without storing consent. This check does not update
                    // lastClickTime.
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - LoadingActivity.lastClickTime < 1000) {
                        return false;
                    }
                    // A null view returns true without storing consent or starting init.
                    if (view == null) {
                        return true;
                    }
                    LoadingActivity.this.qaState = SharedPreferencesUtil.getIntConfig(LoadingActivity.this, "imusic", "qastate_property", -1);
                    if (LoadingActivity.this.qaState != 0) {
                        NetStat.onEvent("0000020003",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u70b9\u51fb\"\u540c\u610f\"",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u70b9\u51fb\"\u540c\u610f\"");
                    }
                    SharedPreferencesUtil.setConfig(context, "imusic", "flowhint", Boolean.valueOf(checkBox.isChecked()));
                    if (LoadingActivity.this.dialogId != null && !TextUtils.isEmpty(LoadingActivity.this.dialogId)) {
                        DialogManager.closeDialog(LoadingActivity.this.dialogId);
                        LoadingActivity.this.dialogId = null;
                    }
                    // init runs 400 ms later on mHandler, so onDestroy's cleanup cancels it if the
                    // activity is destroyed first.
                    LoadingActivity.this.mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE);
                            } else {
                                LoadingActivity.this.init();
                            }
                        }
                    }, 400);
                    return true;
                }
            }, "拒绝", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4375, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4375, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    if (LoadingActivity.this.dialogId != null && !TextUtils.isEmpty(LoadingActivity.this.dialogId)) {
                        DialogManager.closeDialog(LoadingActivity.this.dialogId);
                        LoadingActivity.this.dialogId = null;
                    }
                    // Uses the qaState read in onCreate instead of reading it again.
                    if (LoadingActivity.this.qaState != 0) {
                        NetStat.onEvent("0000020004",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u70b9\u51fb\"\u4e0d\u540c\u610f\"",
                                "\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u754c\u9762\uff0c\u7528\u6237\u70b9\u51fb\"\u4e0d\u540c\u610f\"");
                    }
                    LoadingActivity.this.finish();
                    AppUtils.exitApp(LoadingActivity.this);
                    return true;
                }
            }, new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4376, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 4376, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    if (LoadingActivity.this.dialogId != null && !TextUtils.isEmpty(LoadingActivity.this.dialogId)) {
                        DialogManager.closeDialog(LoadingActivity.this.dialogId);
                        LoadingActivity.this.dialogId = null;
                    }
                    LoadingActivity.this.finish();
                    AppUtils.exitApp(LoadingActivity.this);
                    return true;
                }
            }, false);
        } else {
            // With consent already stored, init follows after the same 400 ms delay the agree
            // button uses.
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE);
                    } else {
                        LoadingActivity.this.init();
                    }
                }
            }, 400);
        }
    }

    /**
     * Called from handleMessage when the splash may end. A deep link is offered to
     * handleJumpAction again, because consent may have been stored since onCreate checked it. Then
     * either the main screen opens with the launch action and jsonObject extra, or, on a first
     * ordinary launch, the floating-window settings are written and GuideActivity opens.
     */
    private void routeToMainOrGuide(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 4402, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 4402, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Intent launchIntent = getIntent();
        if (launchIntent.getData() != null) {
            this.jumpUri = launchIntent.getData();
            if (handleJumpAction(this.jumpUri)) {
                return;
            }
        }
        if (shouldShowGuide()) {
            Intent intent = new Intent(this, IMusicMainActivity.class);
            intent.putExtra("jsonObject", getIntent().getStringExtra("jsonObject"));
            intent.setAction(getIntent().getAction());
            try {
                // The deep link goes to the main screen as intent data and is also played 100 ms
                // later through a Handler on the current thread.
                if (this.jumpUri != null) {
                    intent.setData(this.jumpUri);
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE);
                            } else {
                                MusicPlayManager.getInstance(LoadingActivity.this.getApplicationContext()).play(LoadingActivity.this.jumpUri);
                            }
                        }
                    }, 100);
                }
                if (action != null && "PLAY_ONLINE".equals(action)) {
                    handlePlayOnline();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing IMusicMainActivity with the activities
            // above it cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // When the front task's top activity name contains WebViewActivity, the main screen is
            // not started here.
            if (!isWebViewOnTop()) {
                startActivity(intent);
            }
        } else {
            int channelFlag = NetConfig.getIntConfig("channelFlag", 0);
            // A positive channelFlag turns both floating-bubble settings off; otherwise both are
            // on.
            if (channelFlag > 0) {
                SharedPreferencesUtil.setConfig(this, "imusic", "lauchFloatBubble", Boolean.valueOf(false));
                SharedPreferencesUtil.setConfig(this, "imusic", "alwaysAttachWindow", Boolean.valueOf(false));
            } else {
                SharedPreferencesUtil.setConfig(this, "imusic", "lauchFloatBubble", Boolean.valueOf(true));
                SharedPreferencesUtil.setConfig(this, "imusic", "alwaysAttachWindow", Boolean.valueOf(true));
            }
            SharedPreferencesUtil.setConfig(this, "imusic", "exitWithImusic", Boolean.valueOf(false));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Stores a vertically centred float view offset: (screen height − status bar − float
            // image size) / 2. Example: 1920 − 72 − 120 = 1728, giving 864 pixels.
            SharedPreferencesUtil.setConfig(this, "imusic", "floatviewParamsY", Integer.valueOf(((dm.heightPixels - AppUtils.getStatusBarHeight(this)) - getResources().getDimensionPixelSize(R.dimen.float_image)) / 2));
            Intent guideIntent = new Intent(this, GuideActivity.class);
            guideIntent.setAction(getIntent().getAction());
            guideIntent.putExtra("jsonObject", getIntent().getStringExtra("jsonObject"));
            guideIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(guideIntent);
            // Setting showGuide makes shouldShowGuide return true on later launches, so the guide
            // opens only once.
            SharedPreferencesUtil.setConfig(this, "imusic", "showGuide", Boolean.valueOf(true));
        }
    }

    /**
     * Checks only the front task's top activity, by substring match on its class name. Any
     * exception, such as one from an empty task list, yields false.
     */
    private boolean isWebViewOnTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4403, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4403, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            String _className = tasks.get(0).topActivity.getClassName();
            if (_className == null) {
                return false;
            }
            if (_className.contains("WebViewActivity")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Records wx_share_select as the launch reason on the application and finishes without
     * routing.
     */
    private void handleWxShareSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE);
            return;
        }
        try {
            new JSONObject().put("title", "点歌给好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImusicApplication.getInstence().setLaunchFor("wx_share_select");
        finish();
    }

    /**
     * Builds a PlayModel from the PLAY_CRBT_* extras, with the resource id defaulting to 0.
     * isCrbtPlay is set before purchasing, so neither onCreate nor handleMessage handles the same
     * intent again.
     */
    private void handlePlayCrbt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4405, new Class[0], Void.TYPE);
            return;
        }
        try {
            PlayModel currCrbt = new PlayModel();
            currCrbt.resID = getIntent().getLongExtra("PLAY_CRBT_RESID", 0L);
            currCrbt.musicName = getIntent().getStringExtra("PLAY_CRBT_MUSICNAME");
            currCrbt.songerName = getIntent().getStringExtra("PLAY_CRBT_SONGERNAME");
            this.isCrbtPlay = true;
            purchaseCrbt(currCrbt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A resource id of 0 shows a toast and finishes without purchasing. Otherwise the model is
     * marked as type 2 and playing, the purchase is posted 700 ms later, and the activity finishes
     * at once; the posted runnable still uses this activity as its context.
     */
    private void purchaseCrbt(final PlayModel currCrbt) {
        if (PatchProxy.isSupport(new Object[]{currCrbt}, this, changeQuickRedirect, false, 4407, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currCrbt}, this, changeQuickRedirect, false, 4407, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        try {
            if (currCrbt.resID == 0) {
                AppUtils.showToast(this, "该资源不支持彩铃订购");
                finish();
                return;
            }
            currCrbt.musicType = 2;
            currCrbt.isPlaying = true;
            List<PlayModel> songList = new ArrayList<>();
            songList.add(currCrbt);
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], Void.TYPE);
                    } else {
                        ServiceManager.getInstance().purchaseCRBT(LoadingActivity.this, currCrbt);
                    }
                }
            }, 700);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the songs string array from the launch extras, plays the parsed list 100 ms later and
     * finishes at once. If the intent has no extras, the exception is caught and the activity does
     * not finish here.
     */
    private void handlePlayOnline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE);
            return;
        }
        try {
            final String[] resIds = getIntent().getExtras().getStringArray("songs");
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.TYPE);
                        return;
                    }
                    MusicPlayManager.getInstance(LoadingActivity.this.getApplicationContext()).play(LoadingActivity.this.parseSongs(resIds));
                }
            }, 100);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the GIF ad once: a full-size view in videoContainer plays the cached file, and when
     * the animation completes, skip is disabled and -4 is sent to end the splash. isGifShown and
     * isMediaPlaying become true only after every step succeeds. On failure gifDrawable is reset
     * to null, so handleMessage skips its GIF position check.
     */
    private void showGifAd(String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, this, changeQuickRedirect, false, 4409, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathName}, this, changeQuickRedirect, false, 4409, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            if (this.gifView == null) {
                this.gifView = new GifImageView(this);
                this.videoContainer.addView(this.gifView);
                this.gifView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                this.gifView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.gifView.setBackgroundColor(Color.RED);
                this.gifDrawable = new GifDrawable(pathName);
                this.gifDrawable.addAnimationListener(new AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(loopNumber)}, this, changeQuickRedirect, false, 4361, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(loopNumber)}, this, changeQuickRedirect, false, 4361, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        LoadingActivity.this.isMediaPlaying = false;
                        if (LoadingActivity.this.tvSkip != null) {
                            LoadingActivity.this.tvSkip.setEnabled(false);
                        }
                        if (LoadingActivity.this.mHandler != null) {
                            LoadingActivity.this.mHandler.sendEmptyMessage(-4);
                        }
                    }
                });
                this.gifView.setImageDrawable(this.gifDrawable);
                this.videoContainer.setVisibility(View.VISIBLE);
                this.isMediaPlaying = true;
                this.isGifShown = true;
            }
        } catch (Exception e) {
            this.isMediaPlaying = false;
            this.gifDrawable = null;
            e.printStackTrace();
        } catch (Error e2) {
            this.isMediaPlaying = false;
            this.gifDrawable = null;
            e2.printStackTrace();
        }
    }

    /**
     * Sets up the video ad once, with sound off and the native player libraries loaded.
     * isVideoShown is set right after setVideoPath, but isMediaPlaying only in onPrepared, so
     * routing does not wait on a video until it actually starts. Errors clear isMediaPlaying, and
     * completion disables skip and sends -4.
     */
    private void showVideoAd(String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, this, changeQuickRedirect, false, 4410, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathName}, this, changeQuickRedirect, false, 4410, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            if (this.videoView == null) {
                this.videoView = new IjkVideoView(this);
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");
                this.videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Inserted at index 0, ahead of any other child of the container.
                this.videoContainer.addView(this.videoView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                this.videoView.setVolumnEnable(false);
                this.videoView.setAspectRatio(3);
                this.videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                        if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 4362, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 4362, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        try {
                            // Both a size change and preparation rescale the video to the full
                            // screen size.
                            if (LoadingActivity.this.videoView != null) {
                                LoadingActivity.this.videoView.setVideoScale(ScreenUtils.getScreenWidth(LoadingActivity.this), ScreenUtils.getScreenHeight(LoadingActivity.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 4363, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 4363, new Class[]{IMediaPlayer.class}, Void.TYPE);
                            return;
                        }
                        try {
                            if (LoadingActivity.this.videoView != null) {
                                LoadingActivity.this.videoView.setVideoScale(ScreenUtils.getScreenWidth(LoadingActivity.this), ScreenUtils.getScreenHeight(LoadingActivity.this));
                                LoadingActivity.this.videoView.start();
                                LoadingActivity.this.isMediaPlaying = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4364, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4364, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                        LoadingActivity.this.isMediaPlaying = false;
                        // Clearing isMediaPlaying stops handleMessage from waiting on this video,
                        // so the timeout can route.
                        return true;
                    }
                });
                this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        if (PatchProxy.isSupport(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4365, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4365, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                        } else if (what != 3) {
                            return false;
                        } else {
                            LoadingActivity.this.videoContainer.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }
                });
                this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (PatchProxy.isSupport(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 4366, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{iMediaPlayer}, this, changeQuickRedirect, false, 4366, new Class[]{IMediaPlayer.class}, Void.TYPE);
                            return;
                        }
                        LoadingActivity.this.logDebug("onPlayVideoComplete");
                        LoadingActivity.this.isMediaPlaying = false;
                        if (LoadingActivity.this.tvSkip != null) {
                            LoadingActivity.this.tvSkip.setEnabled(false);
                        }
                        if (LoadingActivity.this.mHandler != null) {
                            LoadingActivity.this.mHandler.sendEmptyMessage(-4);
                        }
                    }
                });
                this.videoView.setVideoPath(pathName);
                this.isVideoShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Drops the image view references and stops progress ticks before finishing. It does not set
     * hasFinished, and other queued messages stay until onDestroy removes them.
     */
    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4411, new Class[0], Void.TYPE);
            return;
        }
        logDebug("finishActivity");
        if (this.imgContent != null) {
            this.imgContent = null;
        }
        if (this.imgFooter != null) {
            this.imgFooter = null;
        }
        if (this.mHandler != null) {
            this.mHandler.removeMessages(-2);
        }
        finish();
    }

    /**
     * The permission helper receives the result first; only results it does not claim reach
     * BaseActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4412, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4412, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        try {
            boolean interceptedRequest = false;
            if (this.permissionUtil != null) {
                interceptedRequest = this.permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (!interceptedRequest) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Has an empty body, so the debug messages passed to it are discarded.
     */
    private void logDebug(String msg) {
    }

    /**
     * Replaces the HTML links in the consent text. A click records lastClickTime, which briefly
     * blocks the agree button, and opens the bundled license page in a web view, with a title
     * chosen by app variant; for an app of neither variant it opens nothing. The link's own target
     * is not used.
     */
    private static class MyURLSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        MyURLSpan(Context mContext) {
            this.context = mContext;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 4383, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 4383, new Class[]{View.class}, Void.TYPE);
                return;
            }
            LoadingActivity.lastClickTime = System.currentTimeMillis();
            if (AppUtil.isIMusicApp(this.context)) {
                ActivityFunctionManager.showWebViewUI(this.context, "爱音乐协议", "file:///android_asset/imusic_license.html", "isloading");
            } else if (AppUtil.isITingApp(this.context)) {
                ActivityFunctionManager.showWebViewUI(this.context, "爱听4G协议", "file:///android_asset/imusic_license.html", "isloading");
            }
        }
    }

    /**
     * Background thread that asks LoadingDataManager for the splash banner. The callback stores
     * the banner and posts message 0 to adHandler, which runs on the main looper and attaches the
     * ad to the views.
     */
    private class LoadingAdImage extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Written by the load callback and read by adHandler and the ad click listener.
         */
        Banner banner;
        // Shows the cached ad on the main thread once the banner has been loaded
        private Handler adHandler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4380, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4380, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                switch (msg.what) {
                    case 0:
                        // Nothing is shown once finishActivity has cleared imgContent or routing
                        // has started.
                        if (LoadingActivity.this.imgContent != null && !LoadingActivity.this.hasFinished) {
                            View.OnClickListener adClickListener = new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View view) {
                                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4379, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4379, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    try {
                                        // A click acts only before routing, with a banner present
                                        // and network connectivity. Type 3 opens a live page when
                                        // isWeb is 100, otherwise a web page with TYPE 1; types 34
                                        // and 44 open WebViewActivity with TYPE 2 and 3 and the
                                        // content id. Each of these passes on the launch data and
                                        // action and finishes this activity, and the click is
                                        // logged for every type.
                                        if (!LoadingActivity.this.hasFinished && LoadingAdImage.this.banner != null && NetConfig.isNetworkConnectivity(LoadingActivity.this)) {
                                            Banner adBanner = LoadingAdImage.this.banner;
                                            if (adBanner != null) {
                                                if (adBanner.type.equals("3")) {
                                                    if ("100".equals(adBanner.isWeb)) {
                                                        ActivityFunctionManager.showLiveActivity(LoadingActivity.this, adBanner.name, adBanner.url, adBanner.content_id, true);
                                                        LoadingActivity.this.finishActivity();
                                                    } else {
                                                        try {
                                                            Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
                                                            intent.putExtra("TYPE", 1);
                                                            intent.putExtra("URL", adBanner.url);
                                                            intent.putExtra("IS_USE_DEFAULT_UA", adBanner.isUseDefaultUA);
                                                            intent.setData(LoadingActivity.this.getIntent().getData());
                                                            intent.setAction(LoadingActivity.this.getIntent().getAction());
                                                            LoadingActivity.this.startActivity(intent);
                                                            LoadingActivity.this.finishActivity();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (adBanner.type.equals("34")) {
                                                    Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
                                                    intent.putExtra("TYPE", 2);
                                                    intent.putExtra("RESID", adBanner.content_id);
                                                    intent.setData(LoadingActivity.this.getIntent().getData());
                                                    intent.setAction(LoadingActivity.this.getIntent().getAction());
                                                    LoadingActivity.this.startActivity(intent);
                                                    LoadingActivity.this.finishActivity();
                                                } else if (adBanner.type.equals("44")) {
                                                    Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
                                                    intent.putExtra("TYPE", 3);
                                                    intent.putExtra("RESID", adBanner.content_id);
                                                    intent.setData(LoadingActivity.this.getIntent().getData());
                                                    intent.setAction(LoadingActivity.this.getIntent().getAction());
                                                    LoadingActivity.this.startActivity(intent);
                                                    LoadingActivity.this.finishActivity();
                                                }
                                                CountlyAgent.onEvent(LoadingActivity.this, "activity_start_ad", adBanner.name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            try {
                                if (LoadingAdImage.this.banner != null && !TextUtils.isEmpty(LoadingAdImage.this.banner.pic_url)) {
                                    String cacheFilePath = new LoadingDataManager(LoadingActivity.this).getCacheFilePath(LoadingAdImage.this.banner.pic_url);
                                    // Without a cached file for pic_url, the break skips both the
                                    // display and the click listeners, so the ad is not clickable.
                                    if (TextUtils.isEmpty(cacheFilePath) || !new File(cacheFilePath).exists()) {
                                        break;
                                    }
                                    // mediaType 1 loads a still image into imgContent, 2 a GIF and
                                    // 3 a video, the video only on KitKat or later. Other values
                                    // attach the click listeners without showing any media.
                                    if (LoadingAdImage.this.banner.mediaType == 1) {
                                        ImageLoaderUtils.loadToImageView(LoadingActivity.this, LoadingActivity.this.imgContent, cacheFilePath);
                                    } else if (LoadingAdImage.this.banner.mediaType == 2) {
                                        LoadingActivity.this.showGifAd(cacheFilePath);
                                    } else if (LoadingAdImage.this.banner.mediaType == 3) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            LoadingActivity.this.showVideoAd(cacheFilePath);
                                            LoadingActivity.this.logDebug("Build.VERSION.SDK_INT>=19 Can Play Video");
                                        } else {
                                            LoadingActivity.this.logDebug("Build.VERSION.SDK_INT<19 Cann't Play Video");
                                        }
                                    }
                                }
                                // The listener goes on both views, so a tap on the image or on the
                                // GIF or video container opens the ad.
                                LoadingActivity.this.videoContainer.setOnClickListener(adClickListener);
                                LoadingActivity.this.imgContent.setOnClickListener(adClickListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        LoadingAdImage() {
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4382, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4382, new Class[0], Void.TYPE);
                return;
            }
            try {
                // An exception or OutOfMemoryError from the load is caught, and no ad is shown.
                new LoadingDataManager(LoadingActivity.this).loadLoadingPic(new LoadingDataManager.OnLoadLoadingPicCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadedBean(Banner banner) {
                        if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 4381, new Class[]{Banner.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 4381, new Class[]{Banner.class}, Void.TYPE);
                        } else if (banner != null && LoadingAdImage.this.adHandler != null) {
                            LoadingActivity.this.logDebug("LoadingDataManager callBack banner isNotNull=" + (banner != null));
                            LoadingAdImage.this.banner = banner;
                            LoadingAdImage.this.adHandler.obtainMessage(0).sendToTarget();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * ContextHook.attach runs only after super has attached the base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ContextHook.attach(newBase, null, 0);
    }
}
