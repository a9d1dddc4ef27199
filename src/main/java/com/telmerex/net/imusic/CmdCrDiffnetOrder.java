/*
 * Command holder for ordering a color ring for a number on another network with a verification
 * code; the response has no fields of its own.
 */
package com.telmerex.net.imusic;

/**
 * 异网号码订购彩铃
 */
public class CmdCrDiffnetOrder {
	public static final String cmdId = "cr_diffnet_order";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String phone;
		public String colorRingId;
		public String verifyCode;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
	}
}
