/*
 * Deletes several playlists at once, their IDs joined by commas in resIdList, e.g. "7,9"; the
 * response carries only header fields.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 批量删除歌单
 */
public class CmdUserBatchDeletePlaylist {
	public static final String cmdId = "user_batch_delete_playlist";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 歌单ID, 逗号分隔 */
		public String resIdList;
	}

	public static class Response extends ResponseHeader {
	}
}
