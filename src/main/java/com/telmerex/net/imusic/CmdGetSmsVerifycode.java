/*
 * Request and reply shapes for get_sms_verifycode. The request sends a phone number and a string
 * naming what the code is for, and the reply adds nothing to the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 获取短信验证码(注册、找回密码等)
 */
public class CmdGetSmsVerifycode {
	public static final String cmdId = "get_sms_verifycode";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String phone;
		/** 验证码用途 */
		public String type;
	}

	public static class Response extends ResponseHeader {
	}
}
