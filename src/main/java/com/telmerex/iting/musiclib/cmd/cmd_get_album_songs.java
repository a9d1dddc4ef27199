package com.telmerex.iting.musiclib.cmd;

/**
 * 专辑中的歌曲，分页；应答还带专辑的标题、简介、封面和发行时间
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
	}
}
