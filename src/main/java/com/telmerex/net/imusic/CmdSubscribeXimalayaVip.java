/*
 * Request and reply shapes for a VIP subscription command. The request adds no fields, and the
 * reply returns a DialogElement in result, which starts null on a new Response.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 订购喜马拉雅会员
 */
public class CmdSubscribeXimalayaVip {
	public static final String cmdId = "subscribe_ximalaya_vip";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
