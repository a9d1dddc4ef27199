/*
 * Command holder with an empty request whose response lists AdvertiseRing elements in result,
 * which stays null until a response fills it.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.AdvertiseRing;

import java.util.List;

/**
 * 获取广告铃音
 */
public class CmdGetAdvertiseRing {
	public static final String cmdId = "get_advertise_ring";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<AdvertiseRing> result;
	}
}
