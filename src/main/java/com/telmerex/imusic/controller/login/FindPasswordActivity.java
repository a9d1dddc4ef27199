package com.telmerex.imusic.controller.login;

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
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSmsVerifycode;
import com.telmerex.net.imusic.CmdUserResetPassword;
import com.telmerex.net.util.StringUtil;
import com.fenberen.common.R;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码（CmdUserResetPassword），成功后关闭。
 * extra "mobile"：登录页已填写的号码。
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    /** 找回密码的验证码类型（注册为"1"） */
    private static final String SMS_TYPE_RESET = "2";

    private EditText numberEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private Button getCodeBtn;
    private int secondsLeft = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
        numberEdit = (EditText) findViewById(R.id.find_pwd_number);
        codeEdit = (EditText) findViewById(R.id.find_pwd_code);
        pwdEdit = (EditText) findViewById(R.id.find_pwd_new_pwd);
        getCodeBtn = (Button) findViewById(R.id.find_pwd_get_code);
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.find_pwd_sure).setOnClickListener(this);
        String mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            numberEdit.setText(mobile);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find_pwd_get_code) {
            requestVerifyCode(this, numberEdit.getText().toString().trim());
        } else if (id == R.id.find_pwd_sure) {
            resetPassword(this);
        }
    }

    private boolean checkNumber(Context context, String phone) {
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
        req.request.type = SMS_TYPE_RESET;
        final String progressDialog = DialogManager.showProgressDialog(context, "联网中...", null);
        NetworkManager.getInstance().connector(context, req, new QuietHandler(context) {
            @Override
            public void networkEnd(Object tag) {
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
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

    private void resetPassword(final Context context) {
        String phone = numberEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString();
        if (!checkNumber(context, phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(context, "验证码不能为空!");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            AppUtils.showToast(context, "密码长度为6-16位");
            return;
        }
        if (AppUtils.isWeakPassword(password)) {
            AppUtils.showToast(context, "您输入的密码太简单，请重新输入");
            return;
        }
        CmdUserResetPassword cmd = new CmdUserResetPassword();
        cmd.request.loginAccount = phone;
        cmd.request.verifyCode = code;
        cmd.request.password = password;
        final String progressDialog = DialogManager.showProgressDialog(context, "正在提交...", null);
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object output) {
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                CmdUserResetPassword rsp = (CmdUserResetPassword) output;
                AppUtils.showToast(context, TextUtils.isEmpty(rsp.response.resInfo) ? "密码重置成功" : rsp.response.resInfo);
                finish();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                super.networkError(input, code, msg);
                if (progressDialog != null) {
                    DialogManager.closeDialog(progressDialog);
                }
                AppUtils.showToast(context, TextUtils.isEmpty(msg) ? "密码重置失败" : msg);
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("找回密码");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
