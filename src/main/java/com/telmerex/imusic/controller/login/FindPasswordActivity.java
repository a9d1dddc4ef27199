/*
 * Plugs into Verification's hooks. onCreate prefills the number through getInitialNumber, and the
 * code button requests type "2". Once the number and code pass Verification's checks, its confirm
 * step calls submit here.
 */
package com.telmerex.imusic.controller.login;

import android.content.Context;
import android.widget.EditText;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.CmdUserResetPassword;
import com.fenberen.common.R;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码（CmdUserResetPassword），成功后关闭。
 * 号码检查、验证码与倒计时沿用 Verification；extra "mobile"：登录页已填写的号码。
 */
public class FindPasswordActivity extends Verification {
    /** 找回密码的验证码类型（注册为"1"） */
    private static final String SMS_TYPE_RESET = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.find_password;
    }

    @Override
    protected String getSmsType() {
        return SMS_TYPE_RESET;
    }

    @Override
    protected String getInitialNumber() {
        // Read during Verification.onCreate; a missing or empty extra leaves the number field
        // blank.
        return getIntent().getStringExtra("mobile");
    }

    @Override
    protected void submit(final Context context, String phone, String code) {
        String password = ((EditText) findViewById(R.id.find_pwd_new_pwd)).getText().toString();
        // Length must be 6 to 16 inclusive: five characters are refused, and sixteen go on to the
        // weak-password check.
        if (password.length() < 6 || password.length() > 16) {
            AppUtils.showToast(context, "密码长度为6-16位");
            return;
        }
        if (AppUtils.isWeakPassword(password)) {
            AppUtils.showToast(context, "您输入的密码太简单，请重新输入");
            return;
        }
        // Unlike the binding submit, this does not require a logged-in user and does not call
        // setResult, so the caller gets the default result when sendSubmit finishes the page.
        CmdUserResetPassword cmd = new CmdUserResetPassword();
        cmd.request.loginAccount = phone;
        cmd.request.verifyCode = code;
        cmd.request.password = password;
        sendSubmit(context, cmd, "正在提交...", "密码重置成功", "密码重置失败", new OnSubmitted() {
            @Override
            public String onSubmitted(Object output) {
                return ((CmdUserResetPassword) output).response.resInfo;
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("找回密码");
    }
}
