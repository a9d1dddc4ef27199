/*
 * Asks whether the playlist in request.resId was already submitted; the answer comes back in
 * response.submitBefore, which stays false until the response sets it.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 查询歌单是否已投稿
 */
public class CmdJudgeIfSubmitPlaylist {
	public static final String cmdId = "judge_if_submit_playlist";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
	}

	public static class Response extends ResponseHeader {
		public boolean submitBefore;
	}
}
