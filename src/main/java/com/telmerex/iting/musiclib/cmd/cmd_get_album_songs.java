package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.ArrayList;

/**
 * 专辑中的歌曲，分页
 */
public class cmd_get_album_songs {
	public static final String cmdId = "get_album_songs";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resid;
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public String title;
		public String desc;
		public String pic_url;
		public String public_time;
		public ArrayList<MySong> songs;
	}
}
