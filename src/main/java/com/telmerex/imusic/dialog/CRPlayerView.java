/*
 * A LinearLayout that inflates the ring-tone dialog body to preview a colour ring tone and to
 * request an SMS verification code before ordering it. Playback goes through the shared CRPlayer
 * instance: togglePlay uses the URL stored by setPlayerInfo, while playRingBox and playColorRing
 * first fetch a URL over the network. statusListener swaps the spinning ring for the pause icon
 * once the player reports it has started. getSms sends the code request with the ringType chosen
 * by the preBuy constructor, then countdownHandler counts the button down once per second.
 */
package com.telmerex.imusic.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.cr.CircleProgress;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.music.Status;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRingUrl;
import com.telmerex.net.imusic.CmdGetSmsVerifycode;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

/**
 * 彩铃下载对话框内部试听及订购控件
 */

public class CRPlayerView extends LinearLayout {
    /**
     * Assigned in init before findViews runs; used for toasts, the login intent and the progress
     * dialog.
     */
    private Context context;
    private TextView nameText;
    private TextView descText;
    private CircleProgress playProgress;
    private LinearLayout checkLayout;
    private CheckBox checkBox;
    private TextView checkText;
    private Button smsButton;
    /**
     * Rotation loaded in findViews and run on playProgress while a play request is pending;
     * cleared on stop or when playback starts.
     */
    private Animation loadingAnimation;

    /**
     * 彩铃播放地址
     */
    private String playerUrl;

    private LinearLayout titleLayout;
    private TextView titleText;

    /* loading状态时,圆形进度控件的背景图*/
    int refreshRingRes = R.drawable.refresh_ring;
    /* 播放状态时,圆形进度空间的停止图标图标*/
    int pauseIconRes = R.drawable.ic_cr_pause;
    /* 停止状态时,圆形进度空间的播放图标图标*/
    int playIconRes = R.drawable.ic_cr_play;

    /**
     * Each constructor builds the view through init; only the preBuy constructor changes ringType,
     * so the others keep "6".
     */
    public CRPlayerView(Context context) {
        super(context);
        init(context);
    }

    public CRPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 短信验证码请求类型，由构造参数决定
     */
    private String ringType = "6";

    /**
     * Maps preBuy to the SMS request type after init has run. Exact matches are checked first:
     * "开通彩铃" gives "6", "彩铃订购" or "彩振合一" give "7", and "音乐盒订购" gives "8". Any other text
     * containing "提醒" gives "8" if it also contains "音乐盒", else "7". For example, "音乐盒到期提醒" gives
     * "8". Null, empty or unmatched text keeps "6".
     */
    public CRPlayerView(Context context, String preBuy){
        super(context);
        init(context);
        if(!TextUtils.isEmpty(preBuy)){
            if(TextUtils.equals(preBuy,"开通彩铃")){
                ringType = "6";
            }else if(TextUtils.equals(preBuy,"彩铃订购") || TextUtils.equals(preBuy,"彩振合一")){
                ringType = "7";
            }else if(TextUtils.equals(preBuy,"音乐盒订购")){
                ringType = "8";
            }else if(preBuy.contains("提醒")){
                if(preBuy.contains("音乐盒")){
                    ringType = "8";
                }else {
                    ringType = "7";
                }
            }
        }
    }

    /**
     * Inflating with this as root adds the layout's children to this view, so findViews can only
     * run after it. Registering statusListener on the CRPlayer instance is what lets play-start
     * events reach this view.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_cr_player, this);
        findViews();
        CRPlayer.getInstance().setOnStatusChangeListener(statusListener);
    }

    private void findViews() {
        nameText = findViewById(R.id.dialog_cr_play_info_name);
        nameText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
        descText = findViewById(R.id.dialog_cr_play_info_desc);

        /* loading状态时显示的进度视图*/
        loadingView = findViewById(R.id.dialog_loading_progress);
        // Clicks on the progress circle go to viewClickListener, which either calls the external
        // listener or togglePlay.
        playProgress = findViewById(R.id.dialog_cr_play_img);
        playProgress.setOnClickListener(viewClickListener);
        if(context != null){
            playProgress.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }

        checkLayout = findViewById(R.id.dialog_cr_check_layout);
        checkLayout.setOnClickListener(viewClickListener);
        checkText = findViewById(R.id.dialog_cr_check_text);
        checkText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
        checkBox = findViewById(R.id.dialog_cr_check_box);
        checkBox.setButtonDrawable(SkinManager.getInstance().getDrawable(R.drawable.checkbox_button));

        titleLayout = findViewById(R.id.dialog_cr_title_layout);
        titleText = findViewById(R.id.dialog_cr_title_text);

        // The linear interpolator keeps the loading rotation at a constant speed.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);

        // The phone line is shown only for a user with a non-empty mobile; otherwise mobile_text
        // keeps the visibility set in the layout.
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if(info != null && !TextUtils.isEmpty(info.mobile)){
            TextView mobileText = findViewById(R.id.mobile_text);
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText("当前手机号码:" + AppUtils.getFormatPhone(info.mobile));
        }

        smsButton = findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(viewClickListener);
        // Normal state uses the theme's primary colour and pressed state its dark variant.
        // countdownHandler builds the same selector again to restore the button once the countdown
        // ends.
        GradientDrawable nomarlGD = SkinManager.getInstance().getDrawable(
                0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
        GradientDrawable pressGD = SkinManager.getInstance().getDrawable(
                0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
        StateListDrawable stateListDrawable = SkinManager.getInstance().getSelector(nomarlGD,pressGD);
        smsButton.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setMsgTitle(final String title) {
        // A null or empty title hides the whole title row, not just the text.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
            titleText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置铃声名 和描述 支持html
     *
     * @param name 铃声名
     * @param desc 描述
     */
    public void setInfo(String name, String desc) {
        // The name is always parsed as HTML; an empty desc hides the description line instead of
        // showing blank text.
        nameText.setText(Html.fromHtml(name));
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(Html.fromHtml(desc));
        }
    }

    /**
     * 设置铃声名 和 描述
     *
     * @param name 铃声名
     * @param desc 描述
     */
    public void setInfo(Spanned name, Spanned desc) {
        // Unlike the String overload, this sets both texts directly and never changes descText
        // visibility, so a description hidden earlier stays hidden.
        nameText.setText(name);
        descText.setText(desc);
    }

    public void setPlayImg(int imgRes) {
        playProgress.setImageResource(imgRes);
    }

    /**
     * Replaces the circle's image. Only the refresh ring is tinted with the theme colour; any
     * other drawable has its filter cleared so it shows its own colours.
     */
    public void setPlayCircleBackground(int playCircleBackgroundResId) {
        playProgress.setImageDrawable(getResources().getDrawable(playCircleBackgroundResId));
        if (playCircleBackgroundResId == refreshRingRes) {
            playProgress.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else {
            playProgress.clearColorFilter();
        }
    }

    /**
     * @return 是否被选中
     */
    public boolean checkBoxIsChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBox(boolean isCheck) {
        checkBox.setChecked(isCheck);
    }

    /**
     * @param visible 是否显示redio
     */
    public void setCheckBoxVisibly(int visible) {
        // Takes a View visibility constant and applies it to the whole check row, box and label
        // together.
        checkLayout.setVisibility(visible);
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.dialog_cr_play_img) {
                //播放动作
                if (playClickListener != null) {
                    playClickListener.onClick(v, PLAY_PROGRESS);
                } else {
                    togglePlay();
                }
            } else if (vId == R.id.dialog_cr_check_layout
                    || vId == R.id.dialog_cr_check_box) {
                //通知checkBox切换状态
                toggleCheckBox();
            }else if(vId == R.id.btn_sms){
                // The SMS button starts the verification code request.
                getSms();
            }
        }
    };

    /**
     * Seconds left before the SMS button can be used again; reset to 60 on each successful
     * request.
     */
    private int smsCountdown = 60;
    /**
     * Each message shows the remaining seconds and decrements. At 0 it restores the button and
     * drops to -1, and -1 is the only value that stops rescheduling. Starting from 60, it shows 60
     * down to 1, then resets at the 61st message, about a minute later.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(smsCountdown == 0){
                smsButton.setClickable(true);

                GradientDrawable nomarlGD = SkinManager.getInstance().getDrawable(
                        0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
                GradientDrawable pressGD = SkinManager.getInstance().getDrawable(
                        0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                StateListDrawable stateListDrawable = SkinManager.getInstance().getSelector(nomarlGD, pressGD);
                smsButton.setBackgroundDrawable(stateListDrawable);

                smsButton.setText("获取验证码");
                // Drops any queued tick so the reset step does not run twice.
                countdownHandler.removeMessages(0);
                smsCountdown--;
            }else {
                smsButton.setText("获取验证码(" + smsCountdown + ")秒");
                smsCountdown--;
            }
            if(smsCountdown != -1){
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set true after a successful code request and never reset in this view.
     */
    public boolean isSmsGetten;
    /**
     * Runs only with a network connection and a logged-in user who has a mobile. Without a mobile
     * it opens LoginActivity and sends nothing.
     */
    private void getSms(){
        if(!NetworkUtil.isNetworkConnectivity(context)){
            AppUtils.showToast(context,"请检查网络连接");
            return;
        }
        CmdGetSmsVerifycode cmd = new CmdGetSmsVerifycode();
        final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.mobile)){
            cmd.request.phone = userInfo.mobile;
        }else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        cmd.request.type = ringType;
        // Holds the key returned by DialogManager, which both callbacks use to close the progress
        // dialog.
        final String progressDialog = DialogManager.showProgressDialog(context,"正在获取验证码,请稍候",null);
        NetworkManager.getInstance().connector(getContext(),cmd, new QuietHandler(getContext()) {
            @Override
            public void networkEnd(Object cmd) {
                if(progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                AppUtils.showToast(context, "获取验证码成功");
                isSmsGetten = true;
                // Disables the button and shows the inactive background until the countdown
                // reaches 0. sendEmptyMessage starts the first tick at once, showing 60.
                smsButton.setClickable(false);
                smsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_no_click_bg));
                smsCountdown = 60;
                countdownHandler.sendEmptyMessage(0);
            }

            @Override
            public void networkError(Object cmd, String errorCode, String errorMessage) {
                super.networkError(cmd, errorCode, errorMessage);
                if(progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                AppUtils.showToast(context, TextUtils.isEmpty(errorMessage)?"获取验证码失败":errorMessage);
            }
        });
    }

    /**
     * Flips the check box by hand because clicks on the row arrive here instead of at the box.
     */
    private void toggleCheckBox() {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /* 彩铃资源id*/
    private long resId = 0l;
    /**
     * Must be called before togglePlay; with an empty URL the play click only logs and shows an
     * error toast.
     */
    public void setPlayerInfo(String url, long resId) {
        playerUrl = url;
        this.resId = resId;
    }

    /**
     * If CRPlayer reports it is playing, the player is released and the play icon shown. Otherwise
     * the tinted ring spins while playback starts. The pause icon appears only later, when
     * statusListener sees the started status.
     */
    private void togglePlay() {
        if (!TextUtils.isEmpty(playerUrl)) {
            if (CRPlayer.getInstance().GetPlayStatus()) {
                playProgress.clearAnimation();
                setPlayCircleBackground(playIconRes);
                CRPlayer.getInstance().release();
            } else {
                setPlayCircleBackground(refreshRingRes);
                playProgress.startAnimation(loadingAnimation);
                CRPlayer.getInstance().playColorSingle(getContext(),playProgress,resId, playerUrl);
            }
        } else {
            Log.e("CRPlayer", "player url is NULL");
            AppUtils.showToast(getContext(), "出错了, 请重试");
        }
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    public  interface  OnClickListener{
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        void onClick(View v,int type);
    }
    /**
     * Optional override for play-circle clicks; when null, clicks fall back to togglePlay.
     */
    private  OnClickListener playClickListener;
    /**
     * Type value passed to playClickListener for clicks on the progress circle.
     */
    public static final int PLAY_PROGRESS = 11;

    /**
     * Register a callback to be invoked when the play image is clicked.
     *
     * @param l The callback that will run
     */
    public void setOnClickListener(OnClickListener l) {
        // Overloads View's listener setter with this view's own interface and only affects clicks
        // on the play circle.
        playClickListener = l;
    }

    private View loadingView;
    /**
     * Shows either the play circle or the separate loading view, never both.
     */
    private void showLoading(boolean isLoading){
        if(isLoading){
            playProgress.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }else {
            playProgress.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * 播放音乐盒下某一个彩铃
     */
    public void playRingBox(RingBox rb, int index) {
        // Plays only a valid index. With three rings, index 3, a negative index, a null box or a
        // null list all do nothing.
        if (rb != null && index >= 0 && (rb.colorRingList != null && index < rb.colorRingList.size())) {
            playColorRing(rb.colorRingList.get(index));
        }
    }

    /**
     * 播放单个彩铃
     */
    public void playColorRing(final ColorRing colorRing) {
        // Hides the play circle behind the loading view while the playback URL is fetched; a null
        // ring does nothing.
        if (colorRing != null) {
            showLoading(true);
            CmdGetRingUrl cmd = new CmdGetRingUrl();
            cmd.request.resId = colorRing.resId;
            cmd.request.kbps = 48;
            cmd.request.type = 1;
            cmd.request.parentId = colorRing.parentId;
            NetworkManager.getInstance().connector(getContext(), cmd, new QuietHandler(getContext()) {
                @Override
                public void networkEnd(Object cmd) {
                    // Restores the play circle and hands the fetched URL and playProgress to
                    // CRPlayer, which draws progress on it.
                    if (cmd instanceof CmdGetRingUrl) {
                        CmdGetRingUrl getUrlCmd = (CmdGetRingUrl) cmd;
                        showLoading(false);
                        CRPlayer.getInstance().playColorSingle(getContext(), playProgress, colorRing.resId, getUrlCmd.response.result.url);
                    }
                }

                @Override
                public void networkError(Object cmd, String errorCode, String errorMessage) {
                    // Always hides the loading view first. The toast shows the response's resInfo
                    // when the command is a CmdGetRingUrl, else errorMessage, or a default text
                    // when that is null.
                    showLoading(false);
                    if(cmd != null && cmd instanceof CmdGetRingUrl){
                        CmdGetRingUrl getUrlCmd = (CmdGetRingUrl) cmd;
                        AppUtils.showToast(context,getUrlCmd.response.resInfo);
                    }else {
                        AppUtils.showToast(context,errorMessage == null ? "网络请求异常!" : errorMessage);
                    }
                }
            });
        }
    }

    /**
     * 播放器开始播放时停止loading动画并显示暂停图标
     */
    private CRPlayer.OnStatusChangeListener statusListener = new CRPlayer.OnStatusChangeListener() {
        @Override
        public void onChange(Status status) {
            // Only the started status is handled; other statuses leave the current icon and
            // animation as they are.
            if (Status.started == status) {
                playProgress.clearAnimation();
                setPlayCircleBackground(pauseIconRes);
            }
        }
    };
}
