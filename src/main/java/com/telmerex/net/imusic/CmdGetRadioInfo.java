/*
 * Command holder for one radio's songs by radioId, paged by page and maxRows on the request
 * itself; the songs arrive as Ring elements, whereas CmdGetRadioSongs returns Song.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Ring;

import java.util.List;

/**
 * 获取电台歌曲
 */
public class CmdGetRadioInfo {
	public static final String cmdId = "get_radio_info";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long radioId;
		public int page;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public List<Ring> result;
	}
}
