/*
 * Command holder for hot singers; the request sends a size and an accompany flag, and results
 * arrive as Singer elements in resList.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Singer;

import java.util.List;

/**
 * 获取热门歌手
 */
public class CmdGetHotSinger {
	public static final String cmdId = "get_hot_singer";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int size;
		/** 1 有伴奏 */
		public int accompany;
	}

	public static class Response extends ResponseHeader {
		public List<Singer> resList;
	}
}
