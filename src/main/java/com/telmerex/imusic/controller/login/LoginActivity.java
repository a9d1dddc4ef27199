/*
 * Runs the login screen: it checks a mobile number and password and logs in through LoginUtils, or
 * starts one of the SinaLogin, QQLogin, SurfingLogin or WXLogin flows, all from one click handler
 * that picks a branch by view id. initView wires the views, the skin-coloured button and the
 * clear-button watchers, and doLogin validates input, then keeps a progress dialog open until the
 * LoginUtils callback returns. Results from the login flows come back through onActivityResult,
 * onRequestPermissionsResult and onResume. The activity finishes itself after a successful
 * password login, when an UpdateEvent arrives over EventBus, or on resume once WXLogin.isLogin is
 * set.
 */
package com.telmerex.imusic.controller.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telmerex.cn21.util.SurfingLogin;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.UpdateEvent;
import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText numberEditText;
    private EditText pwdEditText;
    private View cleanPwdView;
    private View cleanNumberView;
    /**
     * Held in fields so onActivityResult can pass results to the flow that started them; null
     * until the matching button is clicked, and cleared again in onDestroy.
     */
    private SinaLogin sinaLogin = null;
    private QQLogin qqLogin = null;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("登录" + getResources().getString(R.string.app_name));
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initView();
        // Needed for onEventMainThread to receive UpdateEvent; paired with the unregister in
        // onDestroy, so each instance subscribes once for its lifetime.
        EventBus.getDefault().register(this);
        System.out.println("==onCreate==");
    }

    private void initView() {
        // Any exception here is printed and the rest of setup is skipped, so fields assigned after
        // the failing step stay null.
        try {
            numberEditText = (EditText) findViewById(R.id.login_number);
            try {
                // A caller may prefill the number through the "phoneNumber" extra; a missing or
                // empty extra leaves the field as the layout defines it.
                String phoneNumber = getIntent().getStringExtra("phoneNumber");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    numberEditText.setText(phoneNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pwdEditText = (EditText) findViewById(R.id.login_pwd);
            cleanPwdView = findViewById(R.id.clean_login_pwd);
            cleanNumberView = findViewById(R.id.clean_login_number);
            // The night skin swaps the input container's background; other skins keep the layout's
            // own background.
            if (SkinManager.getInstance().isNightNodeSkin()) {
                findViewById(R.id.input_ll).setBackgroundResource(R.drawable.border_gray_solid_black_with_right_angles_bg);
            }
            // The normal state uses the theme's primary colour and the pressed state its dark
            // variant, so the login button follows the active skin.
            GradientDrawable normalDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5);
            GradientDrawable pressedDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5);
            StateListDrawable mDrawable = SkinManager.getInstance().getSelector(normalDrawable, pressedDrawable); //背景色的色彩（选择）
            findViewById(R.id.login_sure).setBackgroundDrawable(mDrawable);

            // Every clickable control shares this activity's onClick, which picks a branch by view
            // id.
            findViewById(R.id.clean_login_number).setOnClickListener(this);
            findViewById(R.id.clean_login_pwd).setOnClickListener(this);
            findViewById(R.id.login_sure).setOnClickListener(this);
            findViewById(R.id.login_forget_pwd).setOnClickListener(this);
            findViewById(R.id.login_register).setOnClickListener(this);
            findViewById(R.id.login_sina).setOnClickListener(this);
            findViewById(R.id.login_qq).setOnClickListener(this);
            findViewById(R.id.login_tianyi).setOnClickListener(this);
            findViewById(R.id.login_wechat).setOnClickListener(this);

            numberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // INVISIBLE rather than GONE keeps the clear icon's space, so the field does
                    // not shift as text appears or empties.
                    if (numberEditText.getText().length() > 0) {
                        cleanNumberView.setVisibility(View.VISIBLE);
                    } else {
                        cleanNumberView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            pwdEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (pwdEditText.getText().length() > 0) {
                        cleanPwdView.setVisibility(View.VISIBLE);
                    } else {
                        cleanPwdView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The first state: the number may be prefilled before its watcher was attached.
            cleanNumberView.setVisibility(numberEditText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            cleanPwdView.setVisibility(pwdEditText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // All buttons share the one "login_click" key, so a click that EventHelper reports as too
        // quick is logged and dropped whichever button it hits.
        if (EventHelper.isRubbish(this, "login_click", 350)) {
            Log.e("LoginActivity", "login_click is quick");
            return;
        }
        int id = v.getId();
        if (id == R.id.login_sure) {
            doLogin(this);
            CountlyAgent.onEvent(this, "activity_login");
        } else if (id == R.id.login_forget_pwd) { //忘记密码
            // The typed number, possibly empty or partial, is passed as "mobile" so the password
            // recovery screen can start from it.
            Intent intent = new Intent(this, FindPasswordActivity.class);
            if (numberEditText != null && numberEditText.getText() != null) {
                intent.putExtra("mobile", numberEditText.getText().toString());
            }
            startActivity(intent);
            CountlyAgent.onEvent(this, "activity_find_password");
        } else if (id == R.id.login_register) { //注册
            startActivity(new Intent(this, RegisterUser.class));
            CountlyAgent.onEvent(this, "activity_register");
        } else if (id == R.id.login_sina) { //新浪登录
            // Each third-party branch checks connectivity first and only toasts when offline, so
            // no login helper is created.
            if (!NetworkUtil.isNetworkConnectivity(this)) {
                AppUtils.showToast(this, "请检查网络连接");
            } else {
                // A new SinaLogin replaces any earlier one, so onActivityResult only reaches the
                // flow from the latest click.
                sinaLogin = new SinaLogin();
                sinaLogin.login(this);
                CountlyAgent.onEvent(this, "activity_login_sina");
            }
        } else if (id == R.id.login_qq) { //qq login
            if (!NetworkUtil.isNetworkConnectivity(this)) {
                AppUtils.showToast(this, "请检查网络连接");
            } else {
                qqLogin = new QQLogin(this);
                qqLogin.qqLogin();
                CountlyAgent.onEvent(this, "activity_login_qq");
            }
        } else if (id == R.id.login_tianyi) { //天翼登录
            if (!NetworkUtil.isNetworkConnectivity(this)) {
                AppUtils.showToast(this, "请检查网络连接");
            } else {
                // Not kept in a field; if a permission request follows, onRequestPermissionsResult
                // builds a fresh SurfingLogin to retry.
                SurfingLogin surfingLogin = new SurfingLogin(this);
                surfingLogin.requestSuringLogin();
                CountlyAgent.onEvent(this, "activity_login_onekey");
            }
        } else if (id == R.id.login_wechat) {
            //wechat login
            if (!NetworkUtil.isNetworkConnectivity(this)) {
                AppUtils.showToast(this, "请检查网络连接");
            } else {
                //开始微信登录
                if (!WXLogin.getWXAPI(this).isWXAppInstalled()) {
                    AppUtils.showToast(this, "未安装微信客户端！");
                    return;
                }
                // Completion is not reported here; onResume checks the static WXLogin.isLogin flag
                // once control returns.
                WXLogin.Login(this);
                CountlyAgent.onEvent(this, "activity_login_wx");
            }
        } else if (id == R.id.clean_login_number) {
            // Clearing through setText fires the watcher, which hides the clear icon again.
            numberEditText.setText("");
        } else if (id == R.id.clean_login_pwd) {
            pwdEditText.setText("");
        }
    }

    /**
     * 登录
     *
     * @param context
     */
    private void doLogin(final Context context) {
        final String password = pwdEditText.getText().toString();
        final String phoneNumber = numberEditText.getText().toString();

        // Checks run in order and stop at the first failure: length must be exactly 11, then
        // StringUtil.isValidMobileNumber, then a non-empty password. For example "1380013800" (10
        // characters) gets the length toast without reaching the format check.
        if (phoneNumber.length() != 11) {
            AppUtils.showToast(context, "请输入11位的手机号码!");
        } else if (!StringUtil.isValidMobileNumber(context, phoneNumber)) {
            AppUtils.showToast(context, "请输入正确的手机号码!");
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(context, "请输入密码");
        } else {
            // The keyboard is hidden before the connectivity check, so it is gone even when the
            // offline toast shows.
            AppUtils.hideInputKeyboard(this);
            if (!NetworkUtil.isNetworkConnectivity(context)) {
                AppUtils.showToast(context, "请检查网络连接");
            } else {
                // showProgressDialog returns a String handle; the callback closes the dialog
                // through it and skips closing when it is null.
                final String progressDialog = DialogManager.showProgressDialog(context, "正在登录...", null);
                LoginUtils.login(context, phoneNumber, password, new LoginUtils.IUpdateListener() {
                    @Override
                    public void updateOK(boolean isSuccess) {
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }
                        // On failure the activity stays open with the typed values kept, so the
                        // user can retry.
                        if (isSuccess) {
                            LoginActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LoginActivity", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Checks run in order: a SinaLogin with an mSsoHandler receives the result first, and
        // QQLogin is only reached for request codes 11101 or 10102 when mTencent is set.
        if (null != sinaLogin && sinaLogin.mSsoHandler != null) {
            sinaLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else if (null != qqLogin && qqLogin.mTencent != null && (requestCode == 11101 || requestCode == 10102)) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the login helpers so they do not outlive the activity.
        sinaLogin = null;
        qqLogin = null;
        System.out.println("myDiyFavIdList, start from LoginActivity ");
        // Runs on every destroy, whether or not a login succeeded.
        DIYManager.getInstance().getDiyFavIdList(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("==onResume==");

        // The flag is static, so it is reset after finishing; otherwise the next LoginActivity
        // would close on its first resume.
        if (WXLogin.isLogin) {
            finish();
            WXLogin.isLogin = false;
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                // Only the first grant result is read; a grant restarts SurfingLogin, while a
                // denial or empty result shows a long toast and stops.
                case 123: {
                    if (grantResults != null && grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SurfingLogin surfingLogin = new SurfingLogin(this);
                        surfingLogin.requestSuringLogin();
                    } else {
                        AppUtils.showToast(this, "授权失败,停止登录", Toast.LENGTH_LONG);
                    }
                    return;
                }
                // Any other request code goes to the base class.
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            // ignored.
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent updateEvent) {
        // Any non-null UpdateEvent closes the screen; ThreadMode.MAIN delivers it on the main
        // thread, where finish must run.
        if (updateEvent != null) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
