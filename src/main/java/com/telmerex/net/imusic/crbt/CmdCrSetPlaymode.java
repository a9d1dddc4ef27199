/*
 * Request and reply shapes for cr_set_playmode. The request carries a single int play mode, whose
 * values are not defined here, and the reply adds nothing.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 设置彩铃播放模式
 */
public class CmdCrSetPlaymode {
	public static final String cmdId = "cr_set_playmode";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int playmode;
	}

	public static class Response extends ResponseHeader {
	}
}
