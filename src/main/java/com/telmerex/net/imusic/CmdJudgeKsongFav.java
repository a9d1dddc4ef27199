/*
 * Request and reply shapes for judge_ksong_fav. The request names a karaoke work by ksongId, and
 * the int result in the reply flags whether it is a favorite.
 */
package com.telmerex.net.imusic;

/**
 * 查询K歌作品是否已收藏
 */
public class CmdJudgeKsongFav {
	public static final String cmdId = "judge_ksong_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long ksongId;
	}

	public static class Response extends ResponseHeader {
		/** 1 已收藏 */
		public int result;
	}
}
