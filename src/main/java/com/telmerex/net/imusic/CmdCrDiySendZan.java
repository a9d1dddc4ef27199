/*
 * Command holder for liking a DIY work by its id; the response returns the like count, which reads
 * 0 until filled.
 */
package com.telmerex.net.imusic;

/**
 * DIY作品点赞
 */
public class CmdCrDiySendZan {
	public static final String cmdId = "cr_diy_send_zan";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
	}

	public static class Response extends ResponseHeader {
		/** 点赞数 */
		public int zanNum;
	}
}
