/*
 * Request and reply shapes for judge_show_fav, which checks whether a show is a favorite. The
 * request pairs the show id with a source code in resType, and the reply gives a 1-or-0 result.
 */
package com.telmerex.net.imusic;

/**
 * 查询节目是否已收藏
 */
public class CmdJudgeShowFav {
	public static final String cmdId = "judge_show_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long showId;
		/** 0 o2ting 1 喜马拉雅 */
		public int resType;
	}

	public static class Response extends ResponseHeader {
		/** 1 已收藏 0 未收藏 */
		public int result;
	}
}
