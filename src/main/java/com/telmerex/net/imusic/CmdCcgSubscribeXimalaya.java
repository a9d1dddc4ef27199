package com.telmerex.net.imusic;

/**
 * 短信验证码方式订购喜马拉雅产品
 */
public class CmdCcgSubscribeXimalaya {
	public static final String cmdId = "ccg_subscribe_ximalaya";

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
