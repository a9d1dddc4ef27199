/*
 * Requests, page by page through the PageRequest fields, the playlists related to the one in
 * resId; the response holds them as a list of PlayList entries.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.PageRequest;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.PlayList;

import java.util.List;

/**
 * 获取相关推荐歌单
 */
public class CmdPlayListRecommandList {
	public static final String cmdId = "playlist_recommand_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		public long resId;
	}

	public static class Response extends ResponseHeader {
		public List<PlayList> resList;
	}
}
