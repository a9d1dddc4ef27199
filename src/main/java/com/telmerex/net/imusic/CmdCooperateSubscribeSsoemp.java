package com.telmerex.net.imusic;

/**
 * 短信验证码方式订购合作产品(有声书)
 */
public class CmdCooperateSubscribeSsoemp {
	public static final String cmdId = "cooperate_subscribe_ssoemp";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String mobile;
		public String product_id;
		public String verify_code;
	}

	public static class Response extends ResponseHeader {
	}
}
