/*
 * Request and reply shapes for user_register. The request sends a phone number, the SMS code, a
 * password, an invite code and a mail address, and the reply adds nothing.
 */
package com.telmerex.net.imusic;

/**
 * 手机号注册
 */
public class CmdUserRegister {
	public static final String cmdId = "user_register";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String phone;
		public String verifycode;
		public String password;
		/** 邀请码 */
		public String incode;
		public String mail;
	}

	public static class Response extends ResponseHeader {
	}
}
