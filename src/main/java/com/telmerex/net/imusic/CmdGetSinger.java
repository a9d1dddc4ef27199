/*
 * Request and reply shapes for get_singer. The request looks up a song's singer by song id, singer
 * name and parent id, and the reply holds one Singer in result, which starts null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Singer;

/**
 * 获取歌曲的歌手信息
 */
public class CmdGetSinger {
	public static final String cmdId = "get_singer";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 歌曲ID */
		public long resid;
		public String singerName;
		public long parentId;
	}

	public static class Response extends ResponseHeader {
		public Singer result;
	}
}
