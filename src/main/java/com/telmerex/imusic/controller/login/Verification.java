/*
 * Binds a phone number in two steps. The code button validates the number and asks the server for
 * an SMS code, starting a 60-second countdown on success. The confirm button validates the number
 * and code before calling submit. Subclasses change the screen through getLayoutId, getSmsType,
 * getInitialNumber and submit. sendSubmit supplies the shared progress dialog, the toasts and the
 * closing of the page.
 */
package com.telmerex.imusic.controller.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSmsVerifycode;
import com.telmerex.net.imusic.CmdUploadUserInfo;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;

/**
 * 绑定手机号：获取短信验证码，再把号码和验证码随用户信息一起提交。
 * 成功后以 RESULT_OK 关闭，调用方从 UserInfoManager 读取新的用户信息。
 * extra "is_first_auth"：第三方账号首次登录后的补全绑定。
 * 号码检查、短信验证码与倒计时也供找回密码(FindPasswordActivity)使用，它只换掉布局、验证码类型和提交。
 */
public class Verification extends BaseActivity implements View.OnClickListener {
    /** 绑定手机号的验证码类型（注册"1"，找回密码"2"） */
    private static final String SMS_TYPE_BIND = "3";

    protected EditText numberEdit;
    protected EditText codeEdit;
    private Button getCodeBtn;
    private boolean isFirstAuth = false;
    /**
     * Seconds still to show on the code button; reset to 60 each time a code request succeeds.
     */
    private int secondsLeft = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message shows the current count, decrements it and posts the next message a
            // second later. Starting at 60, the button reads 60 down to 1. The message after 1
            // finds 0 and re-enables the button about 60 seconds after the request.
            if (secondsLeft <= 0) {
                getCodeBtn.setText("获取短信验证码");
                getCodeBtn.setClickable(true);
                return;
            }
            getCodeBtn.setText("获取短信验证码(" + secondsLeft + ")秒");
            secondsLeft--;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so initTitleBar sees the right value even if the base class
        // calls it during onCreate.
        isFirstAuth = getIntent().getBooleanExtra("is_first_auth", false);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        numberEdit = (EditText) findViewById(R.id.verify_number);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        getCodeBtn = (Button) findViewById(R.id.verify_get_code);
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.verify_sure).setOnClickListener(this);
        // getInitialNumber is a hook, so a subclass can prefill from its own source; an empty
        // value leaves the field as the layout defines it.
        String number = getInitialNumber();
        if (!TextUtils.isEmpty(number)) {
            numberEdit.setText(number);
        }
    }

    /** 页面布局，需含 verify_number、verify_code、verify_get_code、verify_sure */
    protected int getLayoutId() {
        return R.layout.verification;
    }

    /** 短信验证码类型 */
    protected String getSmsType() {
        return SMS_TYPE_BIND;
    }

    /** 预填的号码：当前用户已有的号码 */
    protected String getInitialNumber() {
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        return info == null ? null : info.mobile;
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops the countdown from touching the button after the
        // activity is gone.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_get_code) {
            requestVerifyCode(this, numberEdit.getText().toString().trim());
        } else if (id == R.id.verify_sure) {
            String phone = numberEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Confirm checks the number the same way as the code request, then requires a
            // non-empty code. submit runs only when both pass.
            if (!checkNumber(this, phone)) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                AppUtils.showToast(this, "验证码不能为空!");
                return;
            }
            submit(this, phone, code);
        }
    }

    private boolean checkNumber(Context context, String phone) {
        // Checks run in this order and stop at the first failure, each with its own toast: exactly
        // 11 characters after trimming, then a valid mobile number, then network connectivity. A
        // 10-digit entry stops at the first check.
        if (phone.length() != 11) {
            AppUtils.showToast(context, "请输入11位电话号码!");
            return false;
        }
        if (!StringUtil.isValidMobileNumber(context, phone)) {
            AppUtils.showToast(context, "请输入正确的手机号码!");
            return false;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            return false;
        }
        return true;
    }

    private void requestVerifyCode(final Context context, String phone) {
        if (!checkNumber(context, phone)) {
            return;
        }
        CmdGetSmsVerifycode req = new CmdGetSmsVerifycode();
        req.request.phone = phone;
        req.request.type = getSmsType();
        final String progressDialog = DialogManager.showProgressDialog(context, "联网中...", null);
        NetworkManager.getInstance().connector(context, req, new QuietHandler(context) {
            @Override
            public void networkEnd(Object tag) {
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                // The button is locked and the countdown restarts only after the server answers,
                // so a failed request leaves the button usable for another try.
                getCodeBtn.setClickable(false);
                secondsLeft = 60;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void networkError(Object tag, String errorCode, String errorMsg) {
                super.networkError(tag, errorCode, errorMsg);
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                AppUtils.showToast(context, TextUtils.isEmpty(errorMsg) ? "获取验证码失败" : errorMsg);
            }
        });
    }

    /**
     * 号码与验证码已检查过。绑定：号码和验证码(ticket)随当前用户信息提交，服务器校验验证码后绑定号码并返回新的用户信息。
     */
    protected void submit(final Context context, final String phone, String code) {
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        // Binding needs a logged-in account with a positive loginAccountId; otherwise nothing is
        // sent.
        if (info == null || info.loginAccountId == null || info.loginAccountId <= 0) {
            AppUtils.showToast(context, "您还未登录，请先登录");
            return;
        }
        CmdUploadUserInfo cmd = new CmdUploadUserInfo();
        cmd.request.loginAccountId = info.loginAccountId;
        // A null type is sent as 1. A null userId is replaced by userAccount; otherwise userId is
        // sent in its string form.
        cmd.request.userType = (info.type == null) ? 1 : info.type.intValue();
        cmd.request.userId = (info.userId == null) ? info.userAccount : (info.userId + "");
        cmd.request.userAccount = info.userAccount;
        cmd.request.nickName = info.nickName;
        cmd.request.birthday = info.birthday;
        cmd.request.email = info.email;
        cmd.request.headImage = info.headImage;
        cmd.request.mobile = phone;
        // The SMS code goes in ticket, next to the current profile fields, which are resent
        // unchanged.
        cmd.request.ticket = code;
        sendSubmit(context, cmd, "正在绑定...", "绑定成功", "绑定失败", new OnSubmitted() {
            @Override
            public String onSubmitted(Object output) {
                CmdUploadUserInfo rsp = (CmdUploadUserInfo) output;
                // The stored user is replaced only when the response carries one. setResult is
                // called here because sendSubmit finishes the page right after this callback
                // returns.
                if (rsp.response.userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(rsp.response.userInfo);
                }
                setResult(Activity.RESULT_OK);
                return rsp.response.resInfo;
            }
        });
    }

    protected interface OnSubmitted {
        /** 请求成功：处理返回，并给出服务器的提示文字（可为空） */
        String onSubmitted(Object output);
    }

    /**
     * 发出提交请求：显示进度框；成功时调用 onSubmitted，提示服务器文字（为空时 okText）并关闭页面；
     * 失败时提示错误（为空时 failText），页面保留。
     */
    protected void sendSubmit(final Context context, Object cmd, String progressText, final String okText,
                              final String failText, final OnSubmitted onSubmitted) {
        final String progressDialog = DialogManager.showProgressDialog(context, progressText, null);
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object output) {
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                // The callback runs before finish(), which is why a result set inside it reaches
                // the caller.
                String info = onSubmitted.onSubmitted(output);
                AppUtils.showToast(context, TextUtils.isEmpty(info) ? okText : info);
                finish();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                super.networkError(input, code, msg);
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                // On failure the page stays open with what the user typed, so they can correct it
                // and confirm again.
                AppUtils.showToast(context, TextUtils.isEmpty(msg) ? failText : msg);
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(isFirstAuth ? "补全手机号" : "绑定手机号");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
