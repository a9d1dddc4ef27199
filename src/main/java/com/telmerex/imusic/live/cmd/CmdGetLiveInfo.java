/*
 * Pairs a request that names a catalog id with a reply holding one description string; both
 * objects are created with the holder, ready to fill.
 */
package com.telmerex.imusic.live.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 直播详情: the description of a live room.
 */
public class CmdGetLiveInfo {
	public static final String cmdId = "get_live_info";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
	}

	public static class Response extends ResponseHeader {
		public String desc;
	}
}
