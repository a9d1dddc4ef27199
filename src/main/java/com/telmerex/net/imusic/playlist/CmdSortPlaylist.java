/*
 * Sends a new order as one comma-separated ID string in resIds, e.g. "3,1,2", together with an int
 * type; the response carries only header fields.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 歌单/歌曲排序
 */
public class CmdSortPlaylist {
	public static final String cmdId = "sort_playlist";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int type;
		/** 排序后的ID, 逗号分隔 */
		public String resIds;
	}

	public static class Response extends ResponseHeader {
	}
}
