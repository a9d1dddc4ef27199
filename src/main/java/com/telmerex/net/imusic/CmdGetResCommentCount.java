/*
 * Command holder for one resource's comment count; totalRows is an Integer rather than an int, so
 * it is null when unset and must be checked before unboxing.
 */
package com.telmerex.net.imusic;

/**
 * 获取资源评论数
 */
public class CmdGetResCommentCount {
	public static final String cmdId = "get_res_comment_count";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
	}

	public static class Response extends ResponseHeader {
		public Integer totalRows;
	}
}
