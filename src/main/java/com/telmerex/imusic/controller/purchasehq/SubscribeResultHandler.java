/*
 * Handles the reply to a CmdSubscribeSSOEmp request for PurchaseHQActivity and reads its
 * package-private fields directly, so activity must be set before a reply arrives. On resCode "0"
 * it closes both dialogs, hides the keyboard and, 200 ms later, stops the countdown, marks both
 * purchase buttons as subscribed, sets the two config flags and sets isSubscribeHQ on the play
 * model. Other codes restore the purchase button and show resInfo.
 */
package com.telmerex.imusic.controller.purchasehq;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.app.CmdSubscribeSSOEmp;

public class SubscribeResultHandler extends QuietHandler
{

	PurchaseHQActivity activity;
	
	protected SubscribeResultHandler()
	{
		super(null);
	}

	@Override
	public void networkEnd(Object resp)
	{
		
		DialogManager.closeDialog(activity.subscribeDialogKey);

		CmdSubscribeSSOEmp respmp = (CmdSubscribeSSOEmp) resp;
		if (respmp.response.resCode.equals("0"))
		{
			AppUtils.showToast(activity, TextUtils.isEmpty(respmp.response.resInfo) ? "订购成功，请稍后留意相关短信！" : respmp.response.resInfo);

			DialogManager.closeDialog(activity.dialogKey);
			if(activity.sendEdit != null)
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.sendEdit.getWindowToken(), 0); //强制隐藏键盘
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
			// The page changes run 200 ms later through the activity's handler, on the main
			// thread, after the dialog has closed.
			activity.uiHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					activity.timerButton.setVisibility(View.GONE);
					activity.purchaseButton.setVisibility(View.VISIBLE);
					activity.stopCountdown();

					activity.purchaseButton.setText("订购成功");
					activity.purchaseButton.setClickable(false);
					activity.purchaseButton2.setText("订购成功");
					activity.purchaseButton2.setClickable(false);
					activity.priceLayout.setVisibility(View.GONE);
					activity.memberButton.setVisibility(View.VISIBLE);

					//数据的变动
					NetConfig.setConfig("subscribeInSideSwitch", 1, false);
					NetConfig.setConfig("itingVip", 1, false);

					PlayModel playModel = MusicPlayManager.getInstance(context).getPlayModel();
					playModel.isSubscribeHQ = true;
					MusicPlayManager.getInstance(context).setPlayModel(playModel);
				}
			}, 200L);

		}
		else
		{
			// On failure the countdown is dropped and purchaseButton comes back so the user can
			// try again.
			activity.timerButton.setVisibility(View.GONE);
			activity.purchaseButton.setVisibility(View.VISIBLE);
			activity.stopCountdown();
			AppUtils.showToast(activity, TextUtils.isEmpty(respmp.response.resInfo) ? "发送失败" : respmp.response.resInfo);
		}
	}

	@Override
	public void networkError(Object resp, String refreshUrl, String msg)
	{
		super.networkError(resp, refreshUrl, msg);
		// Only the subscribe progress dialog is closed here; the countdown keeps running.
		DialogManager.closeDialog(activity.subscribeDialogKey);

		AppUtils.showToast(activity, "请您检查网络连接！");
	}

}
