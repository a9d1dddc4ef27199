/*
 * Command holder for the songs under a radio tag; the request picks a catalog and a tag by id,
 * name and order, with reqCount, page and size, and the response has a parentPath field besides
 * the Song list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Song;

import java.util.List;

/**
 * 获取电台标签下的歌曲
 */
public class CmdGetRadioSongs {
	public static final String cmdId = "get_radio_songs";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
		public String tag_id;
		public String tag_name;
		public String tag_order;
		public int reqCount;
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public List<Song> songlist;
	}
}
