/*
 * Request and reply shapes for subscribe_product_feedback. The request reports a product id and
 * the payment method used, and the reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 产品订购结果回馈
 */
public class CmdSubscribeProductFeedback {
	public static final String cmdId = "subscribe_product_feedback";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String productId;
		/** 支付方式 */
		public String payType;
	}

	public static class Response extends ResponseHeader {
	}
}
