/*
 * Pairs a command id with request and response objects for favouriting or unfavouriting K-song
 * works; both objects exist up front, so callers fill request in place.
 */
package com.telmerex.net.imusic;

/**
 * 收藏/取消收藏K歌作品
 */
public class CmdAddKsongFav {
	public static final String cmdId = "add_ksong_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 作品ID, 逗号分隔 */
		public String ksongIds;
		/** 0 收藏 1 取消 */
		public String type;
	}

	public static class Response extends ResponseHeader {
	}
}
