/*
 * Command holder that reports a listen on one DIY work by its id; the response carries no fields
 * of its own.
 */
package com.telmerex.net.imusic;

/**
 * DIY作品试听通知
 */
public class CmdCrDiySendListen {
	public static final String cmdId = "cr_diy_send_listen";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
	}

	public static class Response extends ResponseHeader {
	}
}
