/*
 * Handles the reply to a CmdGetSSOEmpVerifycode request: it closes the activity's progress dialog
 * and, on resCode "0", starts the 60-second countdown, hides purchaseButton and sets isEMP. Other
 * codes show resInfo, and a network error shows msg, each with a fallback text.
 */
package com.telmerex.imusic.controller.purchasehq;

import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSSOEmpVerifycode;

public class VerifyCodeHandler extends QuietHandler {

	PurchaseHQActivity activity;

	protected VerifyCodeHandler() {
		super(null);
	}

	@Override
	public void networkEnd(Object resp) {
		DialogManager.closeDialog(activity.progressDialogKey);

		CmdGetSSOEmpVerifycode respmp = (CmdGetSSOEmpVerifycode) resp;
		if (respmp.response.resCode.equals("0")) {

			// The countdown brings purchaseButton back after 60 seconds, so hiding it here blocks
			// a new purchase for that time.
			activity.startCountdown();
			activity.purchaseButton.setVisibility(View.GONE);
			activity.isEMP = true;
			AppUtils.showToast(activity, "验证短信发送成功！请您输入验证！");
		} else {

			AppUtils.showToast(activity,
					TextUtils.isEmpty(respmp.response.resInfo) ? "发送失败"
							: respmp.response.resInfo);

		}

	}

	@Override
	public void networkError(Object resp, String refreshUrl, String msg) {
		DialogManager.closeDialog(activity.progressDialogKey);

		AppUtils.showToast(activity,
				TextUtils.isEmpty(msg) ? "请您检查网络连接！" : msg);

	}

}
