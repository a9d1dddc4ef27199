/*
 * Command holder for the share data of an album or playlist chosen by id and type; the response
 * gives five string fields, including the share link.
 */
package com.telmerex.net.imusic;

/**
 * 获取专辑/歌单分享地址
 */
public class CmdGetAlbumShareUrl {
	public static final String cmdId = "get_album_share_url";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long albumId;
		public int albumType;
	}

	public static class Response extends ResponseHeader {
		public String album;
		public String desc;
		public String content;
		public String pic;
		public String shareUrl;
	}
}
