/*
 * Request and reply shapes for send_res_comment, which posts comment text on a resource given by
 * id and type. CmdResReport reuses this Request, so editing its fields affects both commands.
 */
package com.telmerex.net.imusic;

/**
 * 发表资源评论
 */
public class CmdSendResComment {
	public static final String cmdId = "send_res_comment";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		public String content;
	}

	public static class Response extends ResponseHeader {
	}
}
