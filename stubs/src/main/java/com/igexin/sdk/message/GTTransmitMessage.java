// Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {
	protected String appid;
	protected String taskId;
	protected String messageId;
	protected byte[] payload;
	protected String pkgName;
	protected String clientId;

	public String getAppid() {
		return appid;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getMessageId() {
		return messageId;
	}

	public byte[] getPayload() {
		return payload;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getClientId() {
		return clientId;
	}
}
