package com.telmerex.net.imusic;

/**
 * 获取喜马拉雅产品订购的短信验证码
 */
public class CmdGetSmsVerifycodeXimalaya {
	public static final String cmdId = "get_sms_verifycode_ximalaya";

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
