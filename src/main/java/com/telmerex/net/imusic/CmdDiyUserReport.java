/*
 * Command holder for reporting a DIY work: the request names the work by diyId, along with its
 * author and the reason text; the response has no fields.
 */
package com.telmerex.net.imusic;

/**
 * 举报DIY作品
 */
public class CmdDiyUserReport {
	public static final String cmdId = "diy_user_report";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 作者 */
		public String memberId;
		public long diyId;
		/** 举报理由 */
		public String content;
	}

	public static class Response extends ResponseHeader {
	}
}
