/*
 * Request and reply shapes for user_login. The request sends an account and a password, and the
 * reply adds nothing to the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 账号密码登录
 */
public class CmdUserLogin {
	public static final String cmdId = "user_login";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String loginAccount;
		public String password;
	}

	public static class Response extends ResponseHeader {
	}
}
