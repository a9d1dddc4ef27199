/*
 * Submits the playlist named by request.resId; the response has no fields of its own beyond the
 * common header.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 歌单投稿
 */
public class CmdSubmitPlaylistIssue {
	public static final String cmdId = "submit_playlist_issue";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
	}

	public static class Response extends ResponseHeader {
	}
}
