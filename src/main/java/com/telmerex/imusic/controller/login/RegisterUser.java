/*
 * Runs a phone-number registration screen: the user enters a mobile number, requests an SMS code,
 * then submits the code, a password and an optional invitation code. initViews wires the fields,
 * their clear buttons and the verify and submit buttons, and text watchers keep each clear
 * button's visibility and the verify button's enabled look in step with the input. A successful
 * code request starts a once-per-second Handler countdown. That countdown shares
 * millisUntilFinished and isTimeEnd with the phone watcher, so the button stays disabled until the
 * count ends. Submitting validates locally and sends CmdUserRegister; on success it logs in with
 * the same number and password, closes the screen and posts an UpdateEvent.
 */
package com.telmerex.imusic.controller.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ToastUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.UpdateEvent;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSmsVerifycode;
import com.telmerex.net.imusic.CmdUserRegister;
import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户注册
 *
 */
public class RegisterUser extends BaseActivity implements View.OnClickListener {
    /**
     * Phone number input; its text decides whether reg_get_verify is enabled, and it gets focus
     * and the soft keyboard when the screen opens.
     */
    private EditText reg_in_tel;
    private EditText reg_in_verify;
    private EditText reg_in_pwd;
    /**
     * Requests the SMS code. The phone watcher and the countdown give it the theme selector
     * background and make it clickable for an 11-character valid number; otherwise it shows
     * btn_no_click_bg and is not clickable.
     */
    private Button reg_get_verify;
    private EditText reg_in_invitation_code;
    /**
     * Clear buttons for the four inputs; each is shown while its field has text and empties that
     * field when tapped.
     */
    private View clean_reg_number_key;
    private View clean_reg_in_verify_key;
    private View clean_reg_pwd_key;
    private View clean_reg_code_key;
    private Button reg_sure;
    private TextView mProtocolTextView;
    /**
     * Seconds left on the countdown, reset to 60 on each successful code request; handleMessage
     * lowers it once per tick, and ticking stops after it reaches -1.
     */
    private int millisUntilFinished = 60; // 倒数时间
    /**
     * True from a successful code request until the countdown reaches zero; while it is true the
     * phone watcher keeps the verify button disabled even for a valid number.
     */
    private boolean isTimeEnd = false; // 是否正在倒数
    /**
     * Obtained near the end of initViews; onPause, the focus listener and hideKeyboard use it, and
     * hideKeyboard checks it for null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Created on the thread that builds the activity, so each message runs on the main looper and
     * may touch views. Every message, whatever its content, is treated as one countdown tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Final tick: the button is re-enabled only if the number still passes the same checks
            // as the phone watcher, then the plain label returns and isTimeEnd is cleared.
            // Example: after a request the label shows 60, then 59 down to 1, one second apart,
            // and the next tick lands here and leaves the counter at -1.
            if (millisUntilFinished == 0) { // 倒数结束
                if (reg_in_tel != null && reg_in_tel.getText() != null
                        && reg_in_tel.getText().toString() != null && reg_in_tel.getText().toString().length() == 11
                        && StringUtil.isValidMobileNumber( RegisterUser.this, reg_in_tel.getText().toString().trim())) {
                    reg_get_verify.setClickable(true);
                    GradientDrawable primaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
                    GradientDrawable darkPrimaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                    StateListDrawable selector = SkinManager.getInstance().getSelector(primaryBg,darkPrimaryBg);
                    reg_get_verify.setBackgroundDrawable(selector);
                }
                reg_get_verify.setText("获取短信验证码");
                handler.removeMessages(0);
                millisUntilFinished--;
                isTimeEnd = false;
            } else {
                // The label shows the value before it is lowered, so the first tick after a
                // request shows 60.
                reg_get_verify.setText("获取短信验证码(" + millisUntilFinished
                        + ")秒");
                millisUntilFinished--;
            }
            // At -1 no further tick is posted, which ends the chain; any other value schedules the
            // next tick one second later.
            if (millisUntilFinished != -1)
                // 向handler发送一个延迟消息，一秒后执行
                handler.sendEmptyMessageDelayed(0, 1000);
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initViews();
        // The window opens with the soft keyboard shown: showSoftInput in the focus listener can't
        // open it before the window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Focusing the phone field fires the focus listener set in initViews, which asks for the
        // keyboard.
        reg_in_tel.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Removes the pending countdown tick so it cannot run against this activity's views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the keyboard from the phone, code and invitation fields; the password field is not
        // included here.
        super.onPause();
        if (reg_in_tel != null) {
            inputMethodManager.hideSoftInputFromWindow(reg_in_tel.getWindowToken(),0); //隐藏键盘
        }

        if (reg_in_verify != null) {
            inputMethodManager.hideSoftInputFromWindow(reg_in_verify.getWindowToken(),0); //隐藏键盘
        }
        if (reg_in_invitation_code != null) {
            inputMethodManager.hideSoftInputFromWindow(reg_in_invitation_code.getWindowToken(),0); //隐藏键盘
        }
    }

    private void initViews() {
        reg_in_tel = (EditText) findViewById(R.id.reg_number);
        try {
            // A non-empty phoneNumber extra from the caller prefills the number. The phone watcher
            // is attached later, so it does not see this text.
            String phoneInput = getIntent().getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phoneInput))
                reg_in_tel.setText(phoneInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reg_in_verify = (EditText) findViewById(R.id.reg_in_verify);
        reg_in_pwd = (EditText) findViewById(R.id.reg_in_pwd);
        reg_in_invitation_code = (EditText) findViewById(R.id.reg_in_invitation_code);
        clean_reg_number_key = findViewById(R.id.clean_reg_number_key);
        clean_reg_in_verify_key = findViewById(R.id.clean_reg_in_verify_key);
        clean_reg_pwd_key = findViewById(R.id.clean_reg_pwd_key);
        clean_reg_code_key = findViewById(R.id.clean_reg_code_key);
        mProtocolTextView = (TextView) findViewById(R.id.reg_protocol);
        // Must run after mProtocolTextView is found, since it writes into that view.
        setupProtocolText();

        clean_reg_number_key.setOnClickListener(this);
        clean_reg_in_verify_key.setOnClickListener(this);
        clean_reg_pwd_key.setOnClickListener(this);
        clean_reg_code_key.setOnClickListener(this);

        reg_get_verify = (Button) findViewById(R.id.reg_get_verify);
        reg_get_verify.setOnClickListener(this);
        reg_sure = (Button) findViewById(R.id.reg_sure);
        // reg_sure always gets the theme selector, built from the primary and dark primary
        // colours, so it looks enabled from the start.
        GradientDrawable primaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
        GradientDrawable darkPrimaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
        StateListDrawable selector = SkinManager.getInstance().getSelector(primaryBg,darkPrimaryBg);
        reg_sure.setBackgroundDrawable(selector);
        reg_sure.setOnClickListener(this);

        reg_in_tel.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged to the CharSequence the EditText passes in, and read in
            // afterTextChanged.
            CharSequence phoneText;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                phoneText = s;
            }

            public void afterTextChanged(Editable s) {
                // Enabling needs exactly 11 characters, a number StringUtil accepts after
                // trimming, and no countdown running. Example: typing the 11th digit of a valid
                // number while isTimeEnd is false turns the button on, and deleting one digit
                // turns it off again.
                if (phoneText.length() == 11
                        && StringUtil.isValidMobileNumber( RegisterUser.this, phoneText.toString().trim())
                        && !isTimeEnd) {
                    GradientDrawable primaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
                    GradientDrawable darkPrimaryBg = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
                    StateListDrawable selector = SkinManager.getInstance().getSelector(primaryBg,darkPrimaryBg);
                    reg_get_verify.setBackgroundDrawable(selector);
                    reg_get_verify.setClickable(true);
                } else {
                    reg_get_verify.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_no_click_bg));
                    reg_get_verify.setClickable(false);
                }

                // The clear button's visibility follows the field's current text, so it hides
                // again once the field is empty.
                if (reg_in_tel.getText().length() > 0) {
                    clean_reg_number_key.setVisibility(View.VISIBLE);
                } else {
                    clean_reg_number_key.setVisibility(View.INVISIBLE);
                }
            }
        });

        reg_in_verify.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    if (reg_in_verify.getText().length() > 0) {
                        clean_reg_in_verify_key.setVisibility(View.VISIBLE);
                    } else {
                        clean_reg_in_verify_key.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        reg_in_pwd.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    if (reg_in_pwd.getText().length() > 0) {
                        clean_reg_pwd_key.setVisibility(View.VISIBLE);
                    } else {
                        // The password clear button uses GONE while the other three use INVISIBLE,
                        // so hiding it also removes its space from the layout.
                        clean_reg_pwd_key.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        reg_in_invitation_code.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    if (reg_in_invitation_code.getText().length() > 0) {
                        clean_reg_code_key.setVisibility(View.VISIBLE);
                    } else {
                        clean_reg_code_key.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first state: the number may be prefilled before its watcher was attached.
        clean_reg_number_key.setVisibility(reg_in_tel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Fetched after the watchers are added and before the focus listener that uses it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        reg_in_tel.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // SHOW_FORCED opens the keyboard whenever the phone field gains
                            // focus.
                            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        } else {
                            // Losing focus hides the keyboard for this field's window.
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                });
    }


    private void setupProtocolText() {
        String protocol = null;
        // A non-empty hintmsg config value replaces the bundled register string; either is parsed
        // as HTML, so its links become URLSpans.
        String value = NetConfig.getStringConfig("hintmsg", null);
        if (TextUtils.isEmpty(value)){
          protocol =   getResources().getString(R.string.register);
        }else{
            protocol = value;
        }
        mProtocolTextView.setText(Html.fromHtml(protocol));
        // LinkMovementMethod is what lets the ClickableSpans added below respond to taps.
        mProtocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = mProtocolTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, but clearSpans drops every HTML span, including the
            // URLSpans, whose ranges were read into urls first.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                // Each former link keeps its character range but opens the bundled license page in
                // the web view, whatever URL it held.
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        ActivityFunctionManager.showWebViewUI(RegisterUser.this,getResources().getString(R.string.app_name)+"协议", "file:///android_asset/imusic_license.html" );
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            try {
                // Colours a fixed character range with the primary theme value: 8 to 19 when
                // AppUtil.isIMusicApp is true, 8 to 20 otherwise. A text shorter than that range
                // makes setSpan throw, and the catch then leaves the text uncoloured.
                if (AppUtil.isIMusicApp(this)){
                    style.setSpan(new ForegroundColorSpan( Colorful.getThemeDelegate().getPrimaryColor().getColorRes()), 8, 19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    style.setSpan(new ForegroundColorSpan( Colorful.getThemeDelegate().getPrimaryColor().getColorRes()), 8, 20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Runs only when the parsed text is Spannable; otherwise the HTML result set above
            // stays as it is.
            mProtocolTextView.setText(style);
        }
    }

    /**
     * Dispatches on the clicked view's id; only the verify and submit branches reach the network.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reg_get_verify) {
            // The analytics event is sent after requestVerifyCode returns, whether or not its
            // checks passed; a failure inside CountlyAgent is logged and ignored.
            requestVerifyCode( RegisterUser.this, reg_in_tel.getText().toString());
            try {
                CountlyAgent.onEvent(this,"activity_register_vericode");
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.reg_sure) {
            doRegister( RegisterUser.this);
            try {
                CountlyAgent.onEvent(this,"activity_register_finish");
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.clean_reg_number_key) {
            // Emptying the number also runs the phone watcher, which turns the button off for an
            // empty field; the next two lines set the same state directly.
            reg_in_tel.setText("");
            reg_get_verify.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_no_click_bg));
            reg_get_verify.setClickable(false);
        } else if (id == R.id.clean_reg_in_verify_key) {
            reg_in_verify.setText("");
        } else if (id == R.id.clean_reg_code_key) {
            reg_in_invitation_code.setText("");
        } else if (id == R.id.clean_reg_pwd_key) {
            reg_in_pwd.setText("");
        }
    }

    /**
     * 注册
     *
     * @param context
     */
    private void doRegister(final Context context) {
        // Connectivity is checked before any field is read, so when offline the user sees only the
        // network message.
        if (!NetworkUtil.isNetworkConnectivity(RegisterUser.this)) {
            AppUtils.showToast(RegisterUser.this,"请检查网络连接");
            return;
        }
        final String phone = reg_in_tel.getText().toString();
        String verifycode = reg_in_verify.getText().toString();
        final String password = reg_in_pwd.getText().toString();
        String incode = reg_in_invitation_code.getText().toString();
        // The keyboard is hidden before any validation toast or the request.
        hideKeyboard();

        // Checks run in this order, and the first failure stops with its toast: length 11, valid
        // mobile number, non-empty code, password length, then not weak. Unlike the watcher, the
        // phone is not trimmed here.
        if (phone.length() != 11) {
            AppUtils.showToast(context,"请输入11位电话号码!");
            return;
        }

        if (!StringUtil.isValidMobileNumber(context, phone)) {
            AppUtils.showToast(context,"请输入正确的手机号码!");
            return;
        }

        if (TextUtils.isEmpty(verifycode)) {
            AppUtils.showToast(context,"验证码不能为空!");
            return;
        }

        // Bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail, and a failing length
        // means the weak-password check never runs.
        if (password.length() < 6 || password.length() > 16) {
            AppUtils.showToast(context,"密码长度为6-16位");
            return;
        }

        if (AppUtils.isWeakPassword(password)) {
            AppUtils.showToast(context,"您输入的密码太简单，请重新输入");
            return;
        }

        CmdUserRegister regUser = new CmdUserRegister();
        regUser.request.phone = phone;
        regUser.request.verifycode = verifycode;
        regUser.request.password = password;
        regUser.request.incode = incode;
        // The invitation code is sent as typed, even when empty, and mail is always an empty
        // string.
        regUser.request.mail = "";

        // DialogManager returns a key string, and both callbacks pass it to closeDialog when it is
        // not null.
        final String progressDialog = DialogManager.showProgressDialog(context, "正在注册中...", null);

        NetworkManager.getInstance().connector(context, regUser, new QuietHandler(context) {
            @Override
            public void networkError(Object tag, String errorCode, String errorMsg) {
                // The QuietHandler default runs first; then the dialog closes and the server
                // message is shown, or a fixed failure text if that message is empty.
                super.networkError(tag, errorCode, errorMsg);
                if (progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg) ? "注册失败" :errorMsg);
            }

            @Override
            public void networkEnd(Object tag) {
                if (progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                // The tag is the command that was sent, now holding the server response; resInfo,
                // if non-empty, replaces the default success text.
                CmdUserRegister req = (CmdUserRegister) tag;
                CmdUserRegister.Response rsp = req.response;
                AppUtils.showToast(context, TextUtils.isEmpty(rsp.resInfo) ? "注册成功" :rsp.resInfo);
                // Logs in with the same phone and password, captured as finals for this callback.
                autoLogin(context, phone, password);
            }
        });
    }

    /**
     * 注册成功自动登录
     */
    private void autoLogin(Context context, String phone, String password) {
        // A separate progress dialog covers the login request.
        final String progressDialog = DialogManager.showProgressDialog(context, "正在登录...", null);
        LoginUtils.login(context, phone, password, new LoginUtils.IUpdateListener() {  //login为登录
            public void updateOK(boolean success) {
                if (progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                // Only on success does the screen close and post UpdateEvent(0); on failure the
                // dialog closes and the user stays on this screen.
                if (success) {
                    try {
                        finish();
                        EventBus.getDefault().post(new UpdateEvent(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param context
     */
    private void requestVerifyCode(Context context, String phoneNumber) {
        // Only emptiness is checked, before connectivity; length and format are not checked in
        // this method.
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToast(context,"手机号码不能为空");
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(RegisterUser.this)) {
            AppUtils.showToast(context,"请检查网络连接");
            return;
        }
        CmdGetSmsVerifycode req = new CmdGetSmsVerifycode();
        req.request.phone = phoneNumber;
        // The request carries the untrimmed number and type "1".
        req.request.type = "1";
        final String progressDialog = DialogManager.showProgressDialog(context, "联网中...", null);

        NetworkManager.getInstance().connector(context, req, new QuietHandler(context) {
            @Override
            public void networkError(Object tag, String errorCode, String errorMsg) {
                super.networkError(tag, errorCode, errorMsg);

                if (progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                // On failure the keyboard is hidden and the button is left as it was, so the user
                // can tap it again.
                hideKeyboard();
                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg) ? "验证失败" :errorMsg);
            }

            @Override
            public void networkEnd(Object tag) {
                if (progressDialog != null){
                    DialogManager.closeDialog(progressDialog);
                }
                // On success the button is disabled, isTimeEnd is set and the counter restarts
                // from 60. The first tick runs at once, so the label counts down from 60 and the
                // chain ends about 60 seconds later.
                reg_get_verify.setClickable(false);
                reg_get_verify.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_no_click_bg));
                isTimeEnd = true;
                millisUntilFinished = 60;
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void hideKeyboard() {
        try {
            // Does nothing while finishing, when the context is restricted, or before
            // inputMethodManager is set late in initViews.
            if (RegisterUser.this.isFinishing() || RegisterUser.this.isRestricted() || inputMethodManager == null)
                return;
            // The keyboard is hidden only when ToastUtils.isNotificationEnabled returns false;
            // otherwise this method leaves the keyboard as it is.
            if(!ToastUtils.isNotificationEnabled(this)){
            if (reg_in_tel != null) {
                inputMethodManager.hideSoftInputFromWindow(reg_in_tel.getWindowToken(),0); //隐藏键盘
            }

            if (reg_in_verify != null) {
                inputMethodManager.hideSoftInputFromWindow(reg_in_verify.getWindowToken(),0); //隐藏键盘
            }
            if (reg_in_invitation_code != null) {
                inputMethodManager.hideSoftInputFromWindow(reg_in_invitation_code.getWindowToken(),0); //隐藏键盘
            }
            }
        } catch (Exception e) {
            // Any failure while hiding is logged and ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Gives the title bar a fixed text naming this screen as user registration.
        titleBar.setTitle("用户注册");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
