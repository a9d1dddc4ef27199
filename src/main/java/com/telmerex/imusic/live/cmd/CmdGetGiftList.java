/*
 * Pairs a header-only request with a reply holding a list of Gift entries; the holder creates both
 * objects, so callers fill request and read response directly.
 */
package com.telmerex.imusic.live.cmd;

import com.telmerex.imusic.live.cmd.element.Gift;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 取直播间可赠送的礼物列表
 */
public class CmdGetGiftList {
	public static final String cmdId = "get_gift_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<Gift> result;
	}
}
