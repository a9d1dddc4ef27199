/*
 * Request and reply shapes for third_authorize_logout. The request names the login account by a
 * numeric id, and the reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 第三方登录注销
 */
public class CmdThirdAuthorizeLogout {
	public static final String cmdId = "third_authorize_logout";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long loginAccountId;
	}

	public static class Response extends ResponseHeader {
	}
}
