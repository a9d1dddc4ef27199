/*
 * Command holder asking whether the user is subscribed to a product; isSubscribe reads false until
 * a response fills it.
 */
package com.telmerex.net.imusic;

/**
 * 查询是否已订购合作产品
 */
public class CmdCooperateIsSubscribe {
	public static final String cmdId = "cooperate_is_subscribe";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String product_id;
	}

	public static class Response extends ResponseHeader {
		public boolean isSubscribe;
	}
}
