/*
 * Command holder for setting a DIY color ring, with no request or response fields of its own.
 */
package com.telmerex.net.imusic;

/**
 * 设置DIY彩铃
 */
public class CmdCrDiyConfig {
	public static final String cmdId = "cr_diy_config";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
	}
}
