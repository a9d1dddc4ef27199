/*
 * Extends both SongPage types: the request adds the album resid, and the response keeps the paged
 * songs and parentPath while adding album metadata.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.net.imusic.element.CatalogFlag;

/**
 * 专辑中的歌曲，分页；应答还带专辑的标题、简介、封面、发行时间和权限(flag，如能否购买)
 */
public class cmd_get_album_songs {
	public static final String cmdId = "get_album_songs";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends SongPage.Request {
		public long resid;
	}

	public static class Response extends SongPage.Response {
		public String title;
		public String desc;
		public String pic_url;
		public String public_time;
		public CatalogFlag flag;
	}
}
