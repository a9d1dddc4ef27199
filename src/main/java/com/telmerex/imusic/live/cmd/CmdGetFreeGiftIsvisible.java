/*
 * Pairs a request that carries only the common header with a reply holding one integer flag; both
 * objects exist as soon as the holder is built.
 */
package com.telmerex.imusic.live.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 免费礼物是否可见: isVisible 1 shows the free gift.
 */
public class CmdGetFreeGiftIsvisible {
	public static final String cmdId = "get_free_gift_isvisible";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public int isVisible;
	}
}
