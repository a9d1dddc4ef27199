// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push service.
package com.igexin.sdk.message;

public class GTCmdMessage {
	protected int action;
	protected String appid;
	protected String clientId;

	public int getAction() {
		return action;
	}

	public String getAppid() {
		return appid;
	}

	public String getClientId() {
		return clientId;
	}
}
