/*
 * Request and reply shapes for get_sms_verifycode_ssoemp. The request carries mobile, product_id
 * and order_type, and the reply adds nothing. CmdGetSmsVerifycodeXimalaya reuses this Request
 * type, so editing its fields changes both commands.
 */
package com.telmerex.net.imusic;

/**
 * 获取合作产品订购的短信验证码
 */
public class CmdGetSmsVerifycodeSsoemp {
	public static final String cmdId = "get_sms_verifycode_ssoemp";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String mobile;
		public String product_id;
		public int order_type;
	}

	public static class Response extends ResponseHeader {
	}
}
