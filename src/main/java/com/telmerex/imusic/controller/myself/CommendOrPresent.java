/*
 * Collects a friend's phone number, name and message and submits a gift request for the resource
 * named by the intent extras. onCreate reads the extras before calling super.onCreate, so the
 * fields, including the title that initTitleBar uses, are filled before the base class runs.
 * submit checks the phone length, shows a progress dialog and sends the request. On a reply, it
 * either shows the server's result dialog and finishes once that completes, or toasts success and
 * finishes at once. On an error, only the progress dialog closes, and the form stays open for
 * another try.
 */
package com.telmerex.imusic.controller.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdResPresentLocal;
import com.fenberen.common.R;

/**
 * 赠送彩铃给好友：填写好友手机号、称呼和留言后提交（CmdResPresentLocal），服务器返回的对话框用于确认订购。
 * 参数：title、type（1 赠送）、resid、parentid、parentPath、restype
 */
public class CommendOrPresent extends BaseActivity {
    private String title;
    private long resId;
    private long parentId;
    private String parentPath;
    private int resType;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText messageEdit;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // A missing or empty title extra falls back to the default gift title.
        titleBar.setTitle(TextUtils.isEmpty(title) ? "赠送给好友" : title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Missing numeric extras default to 0 and missing strings to null; both are sent to the
        // server as they are.
        resId = intent.getLongExtra("resid", 0);
        parentId = intent.getLongExtra("parentid", 0);
        parentPath = intent.getStringExtra("parentPath");
        resType = intent.getIntExtra("restype", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commend_or_present);
        phoneEdit = (EditText) findViewById(R.id.present_phone);
        nameEdit = (EditText) findViewById(R.id.present_name);
        messageEdit = (EditText) findViewById(R.id.present_message);
        findViewById(R.id.present_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String phone = phoneEdit.getText().toString().trim();
        // Only the trimmed length is checked: any 11 characters pass, while a 10-digit entry or
        // one with inner spaces that make it longer is rejected.
        if (phone.length() != 11) {
            AppUtils.showToastWarn(this, "请输入正确的手机号码");
            return;
        }
        CmdResPresentLocal cmd = new CmdResPresentLocal();
        cmd.request.resId = resId;
        cmd.request.resType = resType;
        cmd.request.parentId = parentId;
        cmd.request.parentPath = parentPath;
        cmd.request.phone = phone;
        // Name and message may be empty; they are sent trimmed without further checks.
        cmd.request.nickName = nameEdit.getText().toString().trim();
        cmd.request.message = messageEdit.getText().toString().trim();
        // The id is kept so both the success path and the error path close this same dialog.
        final String dialogId = DialogManager.showProgressDialog(this, "正在提交...", null);
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object obj) {
                DialogManager.closeDialog(dialogId);
                // When the reply carries a result, the success toast and finish wait for the local
                // dialog's onFinished. Otherwise, including a reply of another type, success is
                // reported immediately.
                if (obj instanceof CmdResPresentLocal && ((CmdResPresentLocal) obj).response.result != null) {
                    DialogManager.showLocalDialog(CommendOrPresent.this, ((CmdResPresentLocal) obj).response.result, true, false,
                            new DialogManager.LocalCallInterface() {
                                @Override
                                public void onFinished(String msg) {
                                    AppUtils.showToast(CommendOrPresent.this, "赠送成功");
                                    finish();
                                }
                            });
                } else {
                    AppUtils.showToast(CommendOrPresent.this, "赠送成功");
                    finish();
                }
            }

            @Override
            public void networkError(Object obj, String error, String message) {
                // The base error handling still runs; closing the dialog afterwards unblocks the
                // screen and leaves the activity open.
                super.networkError(obj, error, message);
                DialogManager.closeDialog(dialogId);
            }
        });
    }
}
