// Stand-in for the Getui push SDK's SetTagCmdMessage: a command result with its serial number and code.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
	protected String sn;
	protected String code;

	public String getSn() {
		return sn;
	}

	public String getCode() {
		return code;
	}
}
