/*
 * Command holder for subscribing to a product by id and source; the outcome comes back as a
 * DialogElement rather than as a status field.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 订购合作产品
 */
public class CmdCooperateSubscribe {
	public static final String cmdId = "cooperate_subscribe";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String product_id;
		/** 来源 */
		public String source;
	}

	public static class Response extends ResponseHeader {
		/** 提示框 */
		public DialogElement result;
	}
}
