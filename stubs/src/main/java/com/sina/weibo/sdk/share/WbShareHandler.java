// Stand-in for the Weibo SDK's WbShareHandler: Weibo is never installed here, so a post reports cancel.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
	private final Activity activity;

	public WbShareHandler(Activity activity) {
		this.activity = activity;
	}

	public boolean registerApp() {
		return false;
	}

	public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
		if (activity instanceof WbShareCallback) {
			((WbShareCallback) activity).onWbShareCancel();
		}
	}

	public void doResultIntent(Intent intent, WbShareCallback callback) {
		if (callback != null) {
			callback.onWbShareCancel();
		}
	}
}
