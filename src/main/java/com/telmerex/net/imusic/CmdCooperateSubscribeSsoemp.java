/*
 * Command holder that sends CmdCcgSubscribeSsoemp.Request under its own command id and returns an
 * empty response.
 */
package com.telmerex.net.imusic;

/**
 * 短信验证码方式订购合作产品(有声书)
 */
public class CmdCooperateSubscribeSsoemp {
	public static final String cmdId = "cooperate_subscribe_ssoemp";

	public CmdCcgSubscribeSsoemp.Request request = new CmdCcgSubscribeSsoemp.Request();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
	}
}
