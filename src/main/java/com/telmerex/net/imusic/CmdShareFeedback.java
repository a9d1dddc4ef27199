/*
 * Request and reply shapes for share_feedback, which tells the server that a share finished. The
 * request gives the resource id, the album id and the share channel, and the reply adds nothing.
 */
package com.telmerex.net.imusic;

/**
 * 分享结果回馈
 */
public class CmdShareFeedback {
	public static final String cmdId = "share_feedback";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public long albumId;
		/** 分享渠道 */
		public String source;
	}

	public static class Response extends ResponseHeader {
	}
}
