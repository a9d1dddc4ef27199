/*
 * Command holder requesting a verification code for a number on another network; it sends the same
 * phone and colorRingId fields that CmdCrDiffnetOrder sends along with its verifyCode.
 */
package com.telmerex.net.imusic;

/**
 * 获取异网订购彩铃的验证码
 */
public class CmdCrGetDiffnetVerifycode {
	public static final String cmdId = "cr_get_diffnet_verifycode";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String phone;
		public String type;
		public String colorRingId;
	}

	public static class Response extends ResponseHeader {
	}
}
