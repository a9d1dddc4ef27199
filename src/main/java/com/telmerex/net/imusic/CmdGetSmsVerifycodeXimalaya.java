/*
 * Request and reply shapes for another SMS-code command. It borrows
 * CmdGetSmsVerifycodeSsoemp.Request unchanged, and its reply adds nothing to the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 获取喜马拉雅产品订购的短信验证码
 */
public class CmdGetSmsVerifycodeXimalaya {
	public static final String cmdId = "get_sms_verifycode_ximalaya";

	public CmdGetSmsVerifycodeSsoemp.Request request = new CmdGetSmsVerifycodeSsoemp.Request();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
	}
}
