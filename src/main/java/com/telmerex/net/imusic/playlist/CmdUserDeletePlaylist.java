/*
 * Deletes one playlist by resId, with deleteIssue choosing whether its submission goes too; the
 * response carries only the header.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 删除歌单
 */
public class CmdUserDeletePlaylist {
	public static final String cmdId = "user_delete_playlist";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		/** 1 同时删除投稿 */
		public int deleteIssue;
	}

	public static class Response extends ResponseHeader {
	}
}
