package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.ArrayList;

/**
 * 栏目中的歌曲，分页
 */
public class cmd_get_catalog_songs {
	public static final String cmdId = "get_catalog_songs_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public ArrayList<MySong> songs;
	}
}
