/*
 * Request and reply shapes for get_similarity_songs. The request names a song and its parent path.
 * The reply echoes a parent path and lists the similar Song items.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Song;

import java.util.List;

/**
 * 获取相似歌曲
 */
public class CmdGetSimilaritySongs {
	public static final String cmdId = "get_similarity_songs";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public List<Song> songlist;
	}
}
