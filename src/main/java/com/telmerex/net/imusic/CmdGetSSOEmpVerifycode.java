/*
 * Request and reply shapes for get_ssoemp_verifycode. Neither type adds fields, so everything sent
 * and returned sits in the shared header types.
 */
package com.telmerex.net.imusic;

/**
 * 获取产品订购的短信验证码
 */
public class CmdGetSSOEmpVerifycode {
	public static final String cmdId = "get_ssoemp_verifycode";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
	}
}
