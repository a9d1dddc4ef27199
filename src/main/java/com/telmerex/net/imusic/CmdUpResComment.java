/*
 * Request and reply shapes for up_res_comment, which likes a comment. The request names the
 * comment and its resource by id and type, and the reply returns the like count as a long.
 */
package com.telmerex.net.imusic;

/**
 * 评论点赞
 */
public class CmdUpResComment {
	public static final String cmdId = "up_res_comment";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long commentId;
		public long resId;
		public int resType;
	}

	public static class Response extends ResponseHeader {
		/** 点赞数 */
		public long commentUpCount;
	}
}
