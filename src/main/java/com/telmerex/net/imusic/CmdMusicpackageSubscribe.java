/*
 * Request and reply shapes for musicpackage_subscribe. The request names a product id, and the
 * reply returns a DialogElement in result, which starts null on a new Response.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 订购音乐包
 */
public class CmdMusicpackageSubscribe {
	public static final String cmdId = "musicpackage_subscribe";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String productId;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
