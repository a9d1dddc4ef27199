// Stand-in for the Weibo SDK's SsoHandler: Weibo is never installed here, so sign-in reports cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
	private WbAuthListener listener;

	public SsoHandler(Activity activity) {
	}

	public void authorize(WbAuthListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.cancel();
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
