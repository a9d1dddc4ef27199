// Stand-in for the QQ SDK's QQToken: holds no sign-in, so the open id is null.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return null;
	}
}
