/*
 * Command holder for an MV's play address at a chosen bitRate; the response gives a whole URL and
 * a segmented one, both null until filled.
 */
package com.telmerex.net.imusic;

/**
 * 获取MV播放地址
 */
public class CmdGetMvUrl {
	public static final String cmdId = "get_mv_url";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public long parentId;
		/** 来源页面 */
		public String source;
		public int bitRate;
	}

	public static class Response extends ResponseHeader {
		public String mvUrl;
		/** 分段地址 */
		public String mvSectionUrl;
	}
}
