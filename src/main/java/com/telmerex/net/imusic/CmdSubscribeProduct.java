/*
 * Request and reply shapes for subscribe_product. The request picks a product, a numeric priceId
 * and a source string, and the reply returns a DialogElement in result, which starts null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 订购增值产品
 */
public class CmdSubscribeProduct {
	public static final String cmdId = "subscribe_product";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String productId;
		public int priceId;
		/** 来源 */
		public String source;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
