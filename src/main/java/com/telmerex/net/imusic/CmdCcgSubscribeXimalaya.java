/*
 * Command holder that reuses CmdCcgSubscribeSsoemp.Request for mobile, product and code, and pairs
 * it with its own empty response.
 */
package com.telmerex.net.imusic;

/**
 * 短信验证码方式订购喜马拉雅产品
 */
public class CmdCcgSubscribeXimalaya {
	public static final String cmdId = "ccg_subscribe_ximalaya";

	public CmdCcgSubscribeSsoemp.Request request = new CmdCcgSubscribeSsoemp.Request();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
	}
}
