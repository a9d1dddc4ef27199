package com.telmerex.net.imusic;

/**
 * 举报资源(歌曲、视频、评论等)
 */
public class CmdResReport {
	public static final String cmdId = "res_report";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		/** 举报理由 */
		public String content;
	}

	public static class Response extends ResponseHeader {
	}
}
