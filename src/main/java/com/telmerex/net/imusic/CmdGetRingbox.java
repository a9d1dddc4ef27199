/*
 * Request and reply shapes for get_ringbox. The request gives a ring-box id, and the reply holds
 * one RingBox in result, which starts null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.RingBox;

/**
 * 获取铃音盒详情
 */
public class CmdGetRingbox {
	public static final String cmdId = "get_ringbox";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
	}

	public static class Response extends ResponseHeader {
		public RingBox result;
	}
}
