/*
 * Request and reply shapes for get_ring_share_url. The request names a resource by id and type.
 * The reply gives the share link, the music link, a picture, text, and the song and singer names
 * used to build a share card.
 */
package com.telmerex.net.imusic;

/**
 * 获取歌曲分享地址
 */
public class CmdGetRingShareUrl {
	public static final String cmdId = "get_ring_share_url";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
	}

	public static class Response extends ResponseHeader {
		public String shareUrl;
		public String musicUrl;
		public String pic;
		public String content;
		public String song;
		public String singer;
	}
}
