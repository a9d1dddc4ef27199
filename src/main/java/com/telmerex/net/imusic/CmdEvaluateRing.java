/*
 * Command holder for rating a resource; all three request fields are numeric and read 0 if not
 * set, and the response has no fields.
 */
package com.telmerex.net.imusic;

/**
 * 评价铃音
 */
public class CmdEvaluateRing {
	public static final String cmdId = "evaluate_ring";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		/** 评价类型 */
		public int evaType;
	}

	public static class Response extends ResponseHeader {
	}
}
