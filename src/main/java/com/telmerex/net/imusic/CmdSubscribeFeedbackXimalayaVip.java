/*
 * Request and reply shapes for a VIP-order feedback command. The request reports a fee id and a
 * product id, and the reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 喜马拉雅会员订购结果回馈
 */
public class CmdSubscribeFeedbackXimalayaVip {
	public static final String cmdId = "subscribe_feedback_ximalaya_vip";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String feeId;
		public String productId;
	}

	public static class Response extends ResponseHeader {
	}
}
