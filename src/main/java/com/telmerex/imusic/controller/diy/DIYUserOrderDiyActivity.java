/*
 * The unsubscribe button first asks for confirmation, then cancelOrder shows a progress dialog and
 * calls DiyOrderCancel. Its handler closes the dialog, shows the server's message or a default
 * one, and on success finishes with the membership broadcast.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.CmdCrDiyCancelOrder;

/**
 * The DIY ring-back membership page of a member: what the membership gives, and unsubscribing
 * (after a confirmation) through DIYManager.DiyOrderCancel. A successful unsubscribe sends the
 * DIY-user broadcast again and returns RESULT_OK, so the caller re-reads the membership.
 */
public class DIYUserOrderDiyActivity extends DiyBaseFragmentActivity {
	/**
	 * Key returned by showProgressDialog, kept so the result handler can close that same dialog.
	 */
	private String mProgressFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_user_order_activity);
		findViewById(R.id.diy_order_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.diy_order_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCancel();
			}
		});
	}

	private void confirmCancel() {
		DialogManager.showAlertDialog(this, "提示", "退订后将无法把DIY作品设为彩铃，确定退订吗？", "退订",
				new DialogManager.IClickListener() {
					@Override
					public boolean click(Dialog dialog, View view) {
						cancelOrder();
						return true;
					}
				}, "取消", null);
	}

	private void cancelOrder() {
		mProgressFlag = DialogManager.showProgressDialog(this, "请稍候", null);
		DIYManager.getInstance().DiyOrderCancel(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is closed first, whatever the outcome.
				DialogManager.closeDialog(mProgressFlag);
				String info = null;
				// The server's message is read only when obj is the command; otherwise the default
				// text is shown.
				if (msg.obj instanceof CmdCrDiyCancelOrder) {
					info = ((CmdCrDiyCancelOrder.Response) ((CmdCrDiyCancelOrder) msg.obj).response).resInfo;
				}
				// what 0 is taken as success; any other value keeps the screen open.
				if (msg.what == 0) {
					AppUtils.showToast(DIYUserOrderDiyActivity.this, info == null || info.length() == 0 ? "退订成功" : info);
					Intent intent = new Intent();
					intent.setAction("com.fenberen.diy.isCRUser");
					sendBroadcast(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					AppUtils.showToast(DIYUserOrderDiyActivity.this, info == null || info.length() == 0 ? "退订失败" : info);
				}
			}
		});
	}
}
