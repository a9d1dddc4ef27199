/*
 * Request and reply shapes for get_ring_url, which fetches a preview address. The reply wraps the
 * single url in a nested Result.
 */
package com.telmerex.net.imusic;

/**
 * 获取彩铃试听地址
 */
public class CmdGetRingUrl {
	public static final String cmdId = "get_ring_url";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public long parentId;
		public int type;
		/** 码率 */
		public int kbps;
	}

	public static class Response extends ResponseHeader {
		/**
		 * Read the address as response.result.url; result starts null on a new Response, so check
		 * it first.
		 */
		public Result result;
	}

	public static class Result {
		public String url;
	}
}
