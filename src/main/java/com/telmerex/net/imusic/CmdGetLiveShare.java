/*
 * Command holder for a live stream's share data, looked up by catalogId; the response gives a
 * title, a description, a picture URL and a share URL.
 */
package com.telmerex.net.imusic;

/**
 * 获取直播分享信息
 */
public class CmdGetLiveShare {
	public static final String cmdId = "get_live_share";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
	}

	public static class Response extends ResponseHeader {
		public String title;
		public String desc;
		public String picUrl;
		public String shareUrl;
	}
}
