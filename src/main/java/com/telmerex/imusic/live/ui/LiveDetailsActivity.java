/*
 * Plays one video and hosts a LiveContentFragment with its details and comments inside a
 * ScrollViewX. A comment bar at the bottom slides in or out as the user scrolls. Scroll callbacks
 * drive the bar through the isEdtShowing flag and load more comments when the bottom is reached.
 * The send button goes through comment(), which sends either a reply or a new comment depending on
 * the fragment's reply flag. After a request succeeds, a one-row fetch of comment page 1 updates
 * the fragment's list and count, and a CommentEventBus is posted. The accelerometer listener is
 * registered only between onResume and onPause, and onPause also releases every playing video.
 */
package com.telmerex.imusic.live.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.SystemBarTintManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.video.UserActionStandard;
import com.telmerex.imusic.video.VideoPlayer;
import com.telmerex.imusic.video.VideoPlayerDetailsLive;
import com.telmerex.imusic.view.LoadMoreListView;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdReplyResComment;
import com.telmerex.net.imusic.CmdSendResComment;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LiveDetailsActivity extends ProgressBaseActivity implements View.OnClickListener {
    /**
     * Upper bound in milliseconds for the scroll animation in onScrollviewScrollTo. The duration
     * is 300 * step / 10, so step 33 gives 990 ms and step 34 would give 1020 ms, which is cut to
     * 1000.
     */
    private static final long MAX_DURATION = 1000;
    /**
     * Passed to every PatchProxy check made by this class. It is public and static, so code
     * outside the class can assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private VideoPlayerDetailsLive mVideoPlayerDetails;
    private Sensor accelerometerSensor;
    private SensorManager sensorManager;
    private VideoPlayer.AutoFullscreenListener sensorEventListener;
    /**
     * A fresh instance is created and registered with VideoPlayer on each initVideoView call.
     * onDestroy unregisters it through VideoPlayer.removeJcUserAction and then drops the
     * reference.
     */
    private MyUserActionStandard mUserAction;
    private EditText edt_comment;
    private LinearLayout ll_comment;//底部评论
    private RelativeLayout videoRl;//播放器容器
    private LinearLayout ll_comment_container;
    /**
     * True while the comment bar is meant to sit at translation 0. The show and hide methods check
     * it so that a stream of scroll events does not restart the same slide animation again and
     * again.
     */
    private boolean isEdtShowing;
    private ImageButton img_send;
    /**
     * Starts true and turns false once the "no more" toast has been shown. While false,
     * loadMoreOrShowNoMore neither shows the toast again nor requests further pages.
     * changeVideoData sets it back to true.
     */
    private boolean canShowNoMore = true;
    private Context mContext;
    /**
     * The video shown on this screen. It comes from the "details" intent extra or from
     * changeVideoData, and its videoId is the resource id in every comment request below.
     */
    private VideoEntry data;
    private InputMethodManager inputMethodManager;
    private ScrollViewX scrollView;
    private LiveContentFragment fragment;
    /**
     * Screen Y of the comment box, last recorded by isSoftKeyboardOpen at a moment it judged the
     * keyboard closed. It starts at 0.
     */
    private int replyBoxLocationY;
    /**
     * Taken from the intent. findViews uses it to show the bar at once, and locateComment uses it
     * for a single scroll to the comments before clearing it.
     */
    private boolean isScrollToComment;
    /**
     * The hint text with a 12dp span. It is kept so the same styled hint can be restored after a
     * successful send clears the box.
     */
    private SpannableString ss;
    public ScrollViewX getScrollView() {
        return scrollView;
    }
    private View comment_bg;
    private RelativeLayout activity_video_rl;
    /**
     * Visible window height recorded by the layout listener in findViews. The value 0 means no
     * layout has been measured yet.
     */
    private int rootViewVisibleHeight;

    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    public void setInputMethodManager(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    public EditText getEditText() {
        return edt_comment;
    }

    /**
     * The order of these steps matters. The layout must be set before findViews looks up views.
     * The intent extras must be read before findViews, which uses isScrollToComment. initVideoView
     * needs both data and the player view that findViews resolves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a dispatch target for this method, the call is forwarded with
        // its arguments and the local body is skipped. Every method in this file opens with the
        // same check under its own index.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9720, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9720, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The screen is pinned to portrait no matter how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.live_details_activity);

        try {
            // On API 19 and 20 the status bar is made translucent and a black tint view is placed
            // behind it. On API 21 and later, content is laid out behind the status bar and the
            // bar's own color is set to black. A failure in either path only prints the stack
            // trace.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.black);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    window.setStatusBarColor(getResources().getColor(R.color.black));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both extras are read inside a try block. If reading fails, data keeps its earlier
            // value and isScrollToComment stays false.
            if (getIntent() != null) {
                data = (VideoEntry) getIntent().getParcelableExtra("details");
                isScrollToComment = getIntent().getBooleanExtra("isScrollToComment", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLiveTitleBar();
        mContext = this;
        // Cached here and exposed through the getter and setter above.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViews();
        initClickEvent();
        initVideoView();

        // The listener is created here, but it is registered only in onResume and unregistered in
        // onPause. It therefore receives accelerometer events only while the activity is in the
        // foreground.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new VideoPlayer.AutoFullscreenListener();
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        try {
            // The event label is the uploader's nickname and the video name joined by an
            // underscore, so "dj" and "Live set" give "dj_Live set". If user or data is null, the
            // exception is caught and no event is sent.
            CountlyAgent.onEvent(mContext, "page_video_info", data.user.nickName + "_" + data.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Registered here to pair with the unregister call in onPause.
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Sends clicks on the input and the send button to onClick. Adds a watcher that switches the
     * send icon and a focus listener that shows or hides the keyboard. Adds the scroll listener
     * that moves the comment bar and triggers paging. It must run after findViews, because every
     * view it touches is resolved there.
     */
    private void initClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Void.TYPE);
            return;
        }
        setOnClickEvent(edt_comment, img_send);
        //评论edittext监听
        edt_comment.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 9702, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 9702, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The icon follows the trimmed text. A box holding only spaces counts as empty and
                // keeps the plain icon. Any visible character switches to the selected icon,
                // tinted with the theme's primary color.
                if (TextUtils.isEmpty(edt_comment.getText().toString().trim())) {
                    img_send.setImageResource(R.drawable.comment_send_nor);
                    img_send.clearColorFilter();
                } else {
                    img_send.setImageResource(R.drawable.comment_send_sel);
                    img_send.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9703, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9703, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Gaining focus opens the keyboard and losing it closes the keyboard. onPause,
                // replyComments and sendComment close it by moving focus to ll_comment.
                if (hasFocus) {
                    AppUtils.showInputKeyboard(mContext);
                } else {
                    AppUtils.hideInputKeyboard(mContext, v);
                }
            }
        });

        //外层ScrollView 滚动距离监听，达到控制底部发送框位置的目的
        scrollView.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTouchDown() {
            }

            // Scrolling up hides the bar. Scrolling down shows it only past the threshold checked
            // in tryToShowCommentEditText. Reaching the top hides it again, and reaching the
            // bottom pages in more comments.
            @Override
            public void onScrollingUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9704, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9704, new Class[0], Void.TYPE);
                } else {
                    hideCommentEditText();
                }
            }

            @Override
            public void onScrollingDown() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9705, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9705, new Class[0], Void.TYPE);
                } else {
                    tryToShowCommentEditText();
                }
            }

            @Override
            public void onScrollToTop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9706, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9706, new Class[0], Void.TYPE);
                } else {
                    hideCommentEditText();
                }
            }

            @Override
            public void onScrollToBottom() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9707, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9707, new Class[0], Void.TYPE);
                } else {
                    // Besides loading, this also tries to show the bar, so the bar reappears when
                    // the list is flung straight to the bottom.
                    loadMoreOrShowNoMore();
                }
            }
        });
    }

    /**
     * Pages in the next block of comments when the scroll view hits bottom. It returns early while
     * the fragment reports a load in progress, when the list has no paginator, or when the list
     * adapter is empty. On the last page with no load running, the toast is shown once and
     * canShowNoMore is cleared, which blocks all later requests until changeVideoData resets it.
     */
    private synchronized void loadMoreOrShowNoMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Void.TYPE);
            return;
        }
        tryToShowCommentEditText();
        // The fragment's loading flag is also set by replyComments and sendComment, so paging
        // pauses while a comment request is in flight.
        if (fragment.isLoadingData()) {
            return;
        }
        Paginator paginator = ((LoadMoreListView) findViewById(R.id.listview_comment_new)).getPaginator();
        if (paginator == null || ((LoadMoreListView) findViewById(R.id.listview_comment_new)).getAdapter().getCount() == 0) {
            return;
        }
        if (paginator.isLastPage() && canShowNoMore && !paginator.isLoading()) {
            AppUtils.showToast(mContext, "没有更多了");
            canShowNoMore = false;
            return;
        }
        if (canShowNoMore) {
            // The paginator is marked as loading before the next page is requested.
            paginator.setIsLoading(true);
            paginator.requestNextPage();
        }
    }

    /**
     * 隐藏评论栏
     */
    public void hideCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9724, new Class[0], Void.TYPE);
            return;
        }
        if (isEdtShowing) {
            isEdtShowing = false;
            ll_comment.animate().translationY(ll_comment.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    public void tryToShowCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], Void.TYPE);
            return;
        }
        if (isEdtShowing) {
            return;
        }
        // The bar appears once the bottom of the viewport reaches 70dp past the fragment's details
        // section. For example, with details 1500px tall, 70dp equal to 210px and a viewport
        // 1200px tall, the threshold is 510. A scrollY of 600 shows the bar, while 400 leaves it
        // hidden.
        if (scrollView.getScrollY() >= fragment.getDetailsAndRelevantLiveHeight() + ViewUtil.dip2px(mContext, 70) - scrollView.getMeasuredHeight()) {
            isEdtShowing = true;
            // The bar starts out GONE unless the screen was opened at the comments, so the first
            // show must make it visible before animating.
            if (ll_comment.getVisibility() == View.GONE) {
                ll_comment.setVisibility(View.VISIBLE);
            }
            ll_comment.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Same slide-in as tryToShowCommentEditText, but without the scroll threshold.
     */
    public void showCommentEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9726, new Class[0], Void.TYPE);
            return;
        }
        if (isEdtShowing) {
            return;
        }
        isEdtShowing = true;
        if (ll_comment.getVisibility() == View.GONE) {
            ll_comment.setVisibility(View.VISIBLE);
        }
        ll_comment.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Only makes the bar visible. It does not change its translation or the isEdtShowing flag.
     */
    public void initEdtShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Void.TYPE);
            return;
        }
        if (ll_comment.getVisibility() == View.GONE) {
            ll_comment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends each given view's clicks to this activity's onClick.
     */
    private void setOnClickEvent(View... views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, 9728, new Class[]{View[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, 9728, new Class[]{View[].class}, Void.TYPE);
            return;
        }
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Swaps the video in place. It resets canShowNoMore so the "no more" toast can appear for the
     * new comment list, then reruns initVideoView. It does not touch the fragment itself.
     */
    public void changeVideoData(VideoEntry videoEntry) {
        if (PatchProxy.isSupport(new Object[]{videoEntry}, this, changeQuickRedirect, false, 9729, new Class[]{VideoEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoEntry}, this, changeQuickRedirect, false, 9729, new Class[]{VideoEntry.class}, Void.TYPE);
            return;
        }
        data = videoEntry;
        canShowNoMore = true;
        initVideoView();
    }

    public VideoEntry getVideoData() {
        return data;
    }

    /**
     * Loads the thumbnail and sets a hidden title, which MyUserActionStandard shows only on its
     * entry event. It starts playback of playPath and registers a new user-action listener. A
     * history entry is added only when playPath is non-empty, so a video without a path is not
     * recorded.
     */
    private void initVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9730, new Class[0], Void.TYPE);
            return;
        }
        ImageLoaderUtils.load(this, mVideoPlayerDetails.thumbImageView, data.logo);
        mVideoPlayerDetails.titleTextView.setText(data.name);
        mVideoPlayerDetails.titleTextView.setVisibility(View.INVISIBLE);
        mVideoPlayerDetails.setUpAndPlay(data.playPath, 0, data.name);
        mUserAction = new MyUserActionStandard();
        VideoPlayer.setJcUserAction(mUserAction);
        if (!TextUtils.isEmpty(data.playPath)) {
            ListenHistoryService.getInstance(getContext()).syncAddVideoHistory(data, null);
        }
    }

    /**
     * Left empty, and isShowTitleBar returns false, because this screen uses the title views from
     * its own layout, set up in initLiveTitleBar.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Blanks the title text, gives the icon a transparent-menu background and hides the "more"
     * view. Clicks on the icon go through onBackPressed, so the player gets the first chance to
     * consume them.
     */
    private void initLiveTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9731, new Class[0], Void.TYPE);
            return;
        }
        ImageButton title_icon = (ImageButton) findViewById(R.id.title_icon);
        TextView title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setText("");
        title_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.tilte_menu_drawable_tran));
        findViewById(R.id.title_more).setVisibility(View.GONE);
        title_icon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9708, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9708, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves the fragment and views, and applies skin colors. It installs the touch overlay that
     * dismisses the keyboard and a layout listener that detects the keyboard from changes in
     * window height.
     */
    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9732, new Class[0], Void.TYPE);
            return;
        }
        // The fragment is declared in the layout. The scroll, paging and comment code all call it,
        // so this lookup must succeed before any of them runs.
        fragment = (LiveContentFragment) getSupportFragmentManager().findFragmentById(R.id.live_info_fragment);
        mVideoPlayerDetails = (VideoPlayerDetailsLive) findViewById(R.id.videoview);
        videoRl = (RelativeLayout) findViewById(R.id.video_rl);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_comment.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bottom_bar_bg));

        // Opening straight to the comments shows the bar at once. Otherwise it stays GONE until
        // the first show call.
        if (isScrollToComment) {
            ll_comment.setVisibility(View.VISIBLE);
        } else {
            ll_comment.setVisibility(View.GONE);
        }
        ll_comment_container = (LinearLayout) findViewById(R.id.ll_comment_container);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        img_send = (ImageButton) findViewById(R.id.img_send);
        scrollView = (ScrollViewX) findViewById(R.id.scrollview);
        // The span covers the whole hint and uses dip units, so the hint is 12dp whatever the
        // input's text size is.
        ss = new SpannableString("期待您的神评论");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edt_comment.setHint(ss);

        // With the night skin, the input container gets a different background drawable and the
        // divider above the bar is hidden.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            ll_comment_container.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.item_selector_white_and_dark));
            findViewById(R.id.over_line).setVisibility(View.GONE);
        }
        comment_bg = findViewById(R.id.comment_bg);
        // comment_bg covers the content while the keyboard is open. Touching it hides the overlay
        // and the keyboard. Returning true consumes the touch, so it does not reach the views
        // underneath.
        comment_bg.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9709, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9709, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                comment_bg.setVisibility(View.GONE);
                AppUtils.hideInputKeyboard(mContext, edt_comment);
                return true;
            }
        });
        activity_video_rl = (RelativeLayout) findViewById(R.id.activity_video_rl);
        // Detects the keyboard from jumps in visible window height of more than 200px. The first
        // layout only records a baseline, such as 2000. A drop to 1200 (800 > 200) shows the
        // overlay and records 1200. A rise back to 2000 hides it. A change of 200px or less is
        // ignored and not recorded, so the baseline stays put.
        activity_video_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9710, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9710, new Class[0], Void.TYPE);
                    return;
                }
                Rect r = new Rect();
                activity_video_rl.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    comment_bg.setVisibility(View.VISIBLE);
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    comment_bg.setVisibility(View.GONE);
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    /**
     * Treats the keyboard as open when the input has moved more than 10px above its last recorded
     * position, and leaves that record unchanged. Otherwise it stores the current Y and returns
     * false. For example, with 1800 recorded, a Y of 1000 gives true, while 1795 gives false and
     * becomes the new record. The first call compares against 0, so an on-screen box simply
     * records its Y.
     */
    public boolean isSoftKeyboardOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9733, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9733, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int[] outLoc = new int[2];
        edt_comment.getLocationOnScreen(outLoc);
        if (outLoc[1] + 10 < replyBoxLocationY) {
            return true;
        }
        replyBoxLocationY = outLoc[1];
        return false;
    }

    /**
     * Runs once. If the screen was opened at the comments, it scrolls to the bottom of the details
     * section using step 10 (300 ms), slides the bar in, and clears the flag so later calls do
     * nothing.
     */
    public void locateComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9734, new Class[0], Void.TYPE);
            return;
        }
        if (isScrollToComment) {
            onScrollviewScrollTo(fragment.getDetailsAndRelevantLiveHeight(), 10);
            ll_comment.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator());
            isEdtShowing = true;
            isScrollToComment = false;
        }
    }

    /**
     * Unregisters the sensor and hides the player title. It releases all videos so playback stops
     * when the screen leaves the foreground. It then moves focus off the input and hides the
     * keyboard.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9735, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener, accelerometerSensor);
        if (mVideoPlayerDetails != null) {
            mVideoPlayerDetails.titleTextView.setVisibility(View.INVISIBLE);
        }
        VideoPlayer.releaseAllVideos();

        if (edt_comment != null) {
            ll_comment.requestFocus();
            AppUtils.hideInputKeyboard(mContext, edt_comment);
        }
    }

    /**
     * Removes the user-action listener from VideoPlayer and drops the references this activity
     * keeps to it and to the context.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9736, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        VideoPlayer.removeJcUserAction();
        mUserAction = null;
        mContext = null;
    }

    /**
     * The player is asked first. Only when VideoPlayer.backPress() returns false does the activity
     * handle back in the normal way.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Void.TYPE);
        } else if (!VideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 滑动到指定的Y轴高度
     */
    public void onScrollviewScrollTo(int desY, int step) {
        if (PatchProxy.isSupport(new Object[]{new Integer(desY), new Integer(step)}, this, changeQuickRedirect, false, 9738, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(desY), new Integer(step)}, this, changeQuickRedirect, false, 9738, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", new int[]{desY});
        AnimatorSet animatorSet = new AnimatorSet();
        long duration = (long) (300 * ((float) step / 10));
        animatorSet.setDuration(duration > MAX_DURATION ? MAX_DURATION : duration);
        animatorSet.play(mAnimator);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9739, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9739, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the send button starts a request. Clicks on the input do nothing here, and focus
        // handling opens the keyboard instead.
        if (v.getId() != R.id.edt_comment && v.getId() == R.id.img_send) {
            comment();
        }
    }

    /**
     * Picks a reply or a new comment based on the fragment's reply flag. The flag is cleared only
     * when replyComments actually sent a request. After a validation failure the screen stays in
     * reply mode, so the user can fix the text and send again.
     */
    private void comment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9740, new Class[0], Void.TYPE);
            return;
        }
        if (fragment.getIsReplyComment()) {
            if (replyComments()) {
                fragment.setIsReplyComment(false);
            }
        } else {
            sendComment();
        }
    }

    /**
     * Returns true once the reply request has been sent, and false when validation fails. The
     * length limit applies after trimming, so 140 characters are accepted and 141 are rejected.
     */
    private boolean replyComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9741, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9741, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String comment = edt_comment.getText() == null ? null : edt_comment.getText().toString().trim().trim();
        if (TextUtils.isEmpty(comment)) {
            AppUtils.showToast(mContext, "请输入评论");
        } else if (comment != null && comment.length() > 140) {
            AppUtils.showToast(mContext, "评论不能超过140字");
        } else {
            if (mContext == null) {
                AppUtils.showToast(mContext, "未成功");
                return false;
            }
            // Marks the fragment as loading so that scroll-driven paging pauses until a response
            // handler clears the flag.
            fragment.setIsLoadingData(true);
            AppUtils.hideInputKeyboard(mContext, edt_comment);
            ll_comment.requestFocus();
            CmdReplyResComment cmd = new CmdReplyResComment();
            cmd.request.resId = data.videoId;
            // The reply targets whichever comment the fragment currently holds as selected.
            cmd.request.commentId = fragment.getCurrentComment().id;
            cmd.request.content = comment;
            // Same resource type value as the comment fetches further down.
            cmd.request.resType = 64;
            // Holds the key returned by the delayed progress dialog, so the handlers below can
            // close that dialog. The dialog only appears if the request takes longer than 500 ms.
            final AtomicReference<String> localProgressFlag = new AtomicReference<String>();
            localProgressFlag.set(DialogManager.showProgressDialogDelay(mContext, "正在请求数据,请您稍等...", 500));
            NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object refreshResponse) {
                    if (PatchProxy.isSupport(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9711, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9711, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // On success, control continues in updateCommentReplyData. The dialog and
                        // the loading flag stay in place until its follow-up fetch finishes.
                        updateCommentReplyData(refreshResponse, localProgressFlag);
                    }
                }

                @Override
                public void networkError(Object refreshResponse, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9712, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9712, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        try {
                            fragment.setIsLoadingData(false);
                            DialogManager.closeDialog(localProgressFlag.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Code -101 stores "2" and code -100 stores "1" under isBlackList.
                        // sendComment checks that stored flag and refuses later sends. Code -99
                        // only shows a toast. For each of these codes, a non-empty server message
                        // is shown instead of the local text.
                        if ("-101".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "2", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "您已被系统禁言");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else if ("-100".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "1", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "您已被系统拉黑");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else if ("-99".equals(errCode)) {
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "该用户已被系统拉黑");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else {
                            AppUtils.showToast(mContext, errMsg);
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Reads resCode from the reply response, then fetches page 1 with one row to get a single
     * comment and the total count. On success it clears the input and restores the hint, closes
     * the dialog, and shows a success or failure toast based on resCode "0". It then updates the
     * count and header, puts the fetched comment at the head of the fragment's list, rebuilds the
     * "new" adapter and posts a CommentEventBus.
     */
    private void updateCommentReplyData(Object refreshResponse, final AtomicReference<String> localProgressFlag) {
        if (PatchProxy.isSupport(new Object[]{refreshResponse, localProgressFlag}, this, changeQuickRedirect, false, 9742, new Class[]{Object.class, AtomicReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshResponse, localProgressFlag}, this, changeQuickRedirect, false, 9742, new Class[]{Object.class, AtomicReference.class}, Void.TYPE);
            return;
        }
        CmdReplyResComment cmdReplyResComment = refreshResponse instanceof CmdReplyResComment ? (CmdReplyResComment) refreshResponse : null;
        final String resCode = cmdReplyResComment.response.resCode;
        CmdGetResComments cmdGetResComments = new CmdGetResComments();
        cmdGetResComments.request.resId = data.videoId;
        cmdGetResComments.request.resType = 64;
        cmdGetResComments.request.pageNum = 1;
        cmdGetResComments.request.maxRows = 1;
        NetworkManager.getInstance().connector(mContext, cmdGetResComments, new QuietHandler(mContext) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object refreshResponse) {
                if (PatchProxy.isSupport(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9713, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9713, new Class[]{Object.class}, Void.TYPE);
                } else {
                    try {
                        fragment.setIsLoadingData(false);
                        edt_comment.setText("");
                        edt_comment.setHint(ss);
                        DialogManager.closeDialog(localProgressFlag.get());
                        AppUtils.showToast(mContext, "0".equals(resCode) ? "评论成功" : "评论失败");
                        // The header text is built from the count just stored, so a totalRows of
                        // 12 makes it end in "(12)".
                        fragment.setCommentNewCount(((CmdGetResComments) refreshResponse).response.totalRows);
                        fragment.getNewCommentTextview().setText("最新评论(" + fragment.getCommentNewCount() + ")");
                        scrollView.setVisibility(View.VISIBLE);
                        // The single item on the one-row page is inserted at index 0. The adapter
                        // is then cleared and refilled from the full list, so the displayed order
                        // matches the fragment's list.
                        fragment.getDataListNew().add(0, ((CmdGetResComments) refreshResponse).response.list.get(0));
                        fragment.getCommentAdapter("new").clear();
                        fragment.getCommentAdapter("new").addAll(fragment.getDataListNew());
                        // The list sits inside the outer scroll view, so its height is fixed again
                        // after the item count changes.
                        fragment.fixListViewHeight(fragment.getCommentNewListView(), false);
                        // Other screens holding this videoId receive the new total through
                        // EventBus.
                        EventBus.getDefault().post(new CommentEventBus(data.videoId, ((CmdGetResComments) refreshResponse).response.totalRows));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void networkError(Object refreshResponse, String errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9714, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9714, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                } else {
                    try {
                        fragment.setIsLoadingData(false);
                        // A failed refresh shows the reply-failed toast, even though the reply
                        // request itself returned successfully.
                        AppUtils.showToast(mContext, "回复失败");
                        DialogManager.closeDialog(localProgressFlag.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Checks the input in this order: empty, longer than 140 characters, more than 6 line breaks,
     * the stored "1" blacklist flag, the stored "2" mute flag, and then login. The first failing
     * check shows its toast and nothing is sent.
     */
    private void sendComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE);
            return;
        }
        String comment = edt_comment.getText().toString().trim();

        if (TextUtils.isEmpty(comment)) {
            AppUtils.showToast(mContext, "请输入评论");
            return;
        }
        if (comment.length() > 140) {
            AppUtils.showToast(mContext, "输入评论不能超过140字！");
            return;
        }
        // 统计换行符个数
        int lineBreaks = 0;
        // Counts newline characters. Seven lines contain 6 breaks and pass. An eighth line adds a
        // seventh break and is rejected.
        Matcher matcher = Pattern.compile("\n").matcher(comment);
        while (matcher.find()) {
            lineBreaks++;
        }
        if (lineBreaks > 6) {
            AppUtils.showToast(mContext, "输入评论不能超过7行！");
        } else if ("1".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
            AppUtils.showToast(mContext, "您已被系统拉黑");
        } else if ("2".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
            AppUtils.showToast(mContext, "您已被系统禁言");
        } else {
            UserInfo user = UserInfoManager.getInstance().getUserInfo();
            // A missing user, or a loginAccountId that is null or not positive, opens
            // LoginActivity. The typed text stays in the box for after login.
            if (user == null || user.loginAccountId == null || user.loginAccountId <= 0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                return;
            }
            // Sets the loading flag to pause paging, and moves focus off the input so the keyboard
            // closes before the request goes out.
            fragment.setIsLoadingData(true);
            AppUtils.hideInputKeyboard(mContext, edt_comment);
            ll_comment.requestFocus();
            CmdSendResComment cmdCommentVideo = new CmdSendResComment();
            cmdCommentVideo.request.resId = data.videoId;
            cmdCommentVideo.request.content = comment;
            cmdCommentVideo.request.resType = 64;
            final AtomicReference<String> localProgressFlag = new AtomicReference<String>();
            localProgressFlag.set(DialogManager.showProgressDialogDelay(mContext, "正在请求数据,请您稍等...", 500));
            NetworkManager.getInstance().connector(mContext, cmdCommentVideo, new QuietHandler(mContext) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 9717, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 9717, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        try {
                            // The follow-up fetch starts only when the response is a
                            // CmdSendResComment. It asks for page 1 with one row and hands the
                            // result to fragment.updateComment.
                            if (response != null && response instanceof CmdSendResComment) {
                                CmdGetResComments cmdGetResComments = new CmdGetResComments();
                                cmdGetResComments.request.resId = data.videoId;
                                cmdGetResComments.request.resType = 64;
                                cmdGetResComments.request.pageNum = 1;
                                cmdGetResComments.request.maxRows = 1;
                                NetworkManager.getInstance().connector(mContext, cmdGetResComments, new QuietHandler(mContext) {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void networkEnd(Object refreshResponse) {
                                        if (PatchProxy.isSupport(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9715, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{refreshResponse}, this, changeQuickRedirect, false, 9715, new Class[]{Object.class}, Void.TYPE);
                                        } else {
                                            try {
                                                // The input is cleared and the dialog closed before
                                                // the response type is checked, so both happen even
                                                // if the refresh returns something unexpected.
                                                edt_comment.setText("");
                                                edt_comment.setHint(ss);
                                                DialogManager.closeDialog(localProgressFlag.get());
                                                if (refreshResponse != null && refreshResponse instanceof CmdGetResComments) {
                                                    CmdGetResComments refreshedComments = (CmdGetResComments) refreshResponse;
                                                    fragment.updateComment(refreshedComments);
                                                    // Other screens holding this videoId receive the new
                                                    // total through EventBus.
                                                    EventBus.getDefault().post(new CommentEventBus(data.videoId, refreshedComments.response.totalRows));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void networkError(Object refreshResponse, String errCode, String errMsg) {
                                        if (PatchProxy.isSupport(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9716, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{refreshResponse, errCode, errMsg}, this, changeQuickRedirect, false, 9716, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                        } else {
                                            try {
                                                // A failed refresh closes the dialog and clears the
                                                // loading flag without showing a toast, so the sent
                                                // comment only appears after the list is reloaded
                                                // later.
                                                DialogManager.closeDialog(localProgressFlag.get());
                                                fragment.setIsLoadingData(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void networkError(Object response, String errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{response, errCode, errMsg}, this, changeQuickRedirect, false, 9718, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response, errCode, errMsg}, this, changeQuickRedirect, false, 9718, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        DialogManager.closeDialog(localProgressFlag.get());

                        fragment.setIsLoadingData(false);
                        // Uses the same error-code mapping as replyComments. The flags stored for
                        // -101 and -100 block later sends through the checks at the top of this
                        // method.
                        if ("-101".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "2", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "您已被系统禁言");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else if ("-100".equals(errCode)) {
                            NetConfig.setConfig("isBlackList", "1", true);
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "您已被系统拉黑");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else if ("-99".equals(errCode)) {
                            if (TextUtils.isEmpty(errMsg)) {
                                AppUtils.showToast(mContext, "该用户已被系统拉黑");
                            } else {
                                AppUtils.showToast(mContext, errMsg);
                            }
                        } else {
                            AppUtils.showToast(mContext, errMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * This is a MyUserActionStandard class to listener the video play.status.
     */
    class MyUserActionStandard implements UserActionStandard {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), url, new Integer(screen), objects}, this, changeQuickRedirect, false, 9719, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Object[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type), url, new Integer(screen), objects}, this, changeQuickRedirect, false, 9719, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Object[].class}, Void.TYPE);
                return;
            }
            switch (type) {
                case 7:
                    mVideoPlayerDetails.titleTextView.setVisibility(View.VISIBLE);
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url +
                            " screen is : " + screen);
                    break;

                case 8:
                    mVideoPlayerDetails.titleTextView.setVisibility(View.GONE);
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url +
                            " screen is : " + screen);
                    break;

                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }
}
