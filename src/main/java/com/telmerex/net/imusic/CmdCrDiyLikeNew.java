/*
 * Command holder that likes or unlikes a DIY work; the action is sent as a String opType, whereas
 * CmdCrDiySendZan can only like.
 */
package com.telmerex.net.imusic;

/**
 * DIY作品点赞/取消点赞
 */
public class CmdCrDiyLikeNew {
	public static final String cmdId = "cr_diy_like_new";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
		/** 1 点赞 2 取消 */
		public String opType;
	}

	public static class Response extends ResponseHeader {
	}
}
