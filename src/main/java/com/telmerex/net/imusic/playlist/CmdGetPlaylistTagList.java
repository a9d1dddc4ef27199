/*
 * The request sends only the common header fields; the response holds a list of Tag groups, each
 * pairing one category name with the label strings under it.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 获取歌单标签(按类别分组)
 */
public class CmdGetPlaylistTagList {
	public static final String cmdId = "get_playlist_tag_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<Tag> tags;
	}

	/**
	 * 一类标签
	 */
	public static class Tag {
		/** 类别名 */
		public String typeName;
		public List<String> labelList;
	}
}
