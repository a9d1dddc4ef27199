/*
 * Yixin SDK broadcast receiver that reports the appID constant through getAppId. It passes
 * onAfterYixinStart on to the base class unless a Robust patch replaces that method.
 */
package com.fenberen.iting.yxapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class YXBroadcastReceiver extends YXAPIBaseBroadcastReceiver {

	/**
	 * Returned as is by getAppId, while YXEntryActivity builds its API from YXShareUtil.YX_APP_ID.
	 */
	public static final String appID = "YIXIN_APP_ID";
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public String getAppId() {
		return appID;
	}

	@Override
	public void onAfterYixinStart(final YXMessageProtocol msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15112, new Class[]{YXMessageProtocol.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15112, new Class[]{YXMessageProtocol.class}, Void.TYPE);
		} else {
			super.onAfterYixinStart(msg);
		}
	}

}
