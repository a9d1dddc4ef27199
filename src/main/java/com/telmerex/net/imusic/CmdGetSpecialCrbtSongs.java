/*
 * Declares the get_special_crbt_songs command, a paged request by catalog id answered with a list
 * of Song elements; both holders are plain fields with no JSON methods.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Song;

import java.util.List;

public class CmdGetSpecialCrbtSongs {

	public static final String cmdId = "get_special_crbt_songs";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
        // 一级分类id
		public int catalogId;

		public int page;
		public int size;
	}

	public static class Response extends ResponseHeader {
		public List<Song> songlist;
	}

}
