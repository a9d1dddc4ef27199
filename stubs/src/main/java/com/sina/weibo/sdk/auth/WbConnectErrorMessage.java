// Stand-in for the Weibo SDK's WbConnectErrorMessage: error code and message of a failed sign-in.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
	private final String errorCode;
	private final String errorMessage;

	public WbConnectErrorMessage(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
