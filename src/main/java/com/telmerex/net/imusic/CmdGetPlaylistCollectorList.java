/*
 * Command holder for one page of the users who collected a playlist; the request adds resId to the
 * PageRequest paging fields, and the users come back as UserInfo entries.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.UserInfo;

import java.util.List;

/**
 * 获取歌单的收藏者
 */
public class CmdGetPlaylistCollectorList {
	public static final String cmdId = "get_playlist_collector_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		public long resId;
	}

	public static class Response extends ResponseHeader {
		public List<UserInfo> result;
	}
}
