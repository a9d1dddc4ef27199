/*
 * Request and reply shapes for subscribe_product_info. The request gives a product type, and the
 * reply returns one Product, with its prices and buttons, in result.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Product;

/**
 * 获取增值产品信息
 */
public class CmdSubscribeProductInfo {
	public static final String cmdId = "subscribe_product_info";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 产品类型 */
		public int productType;
	}

	public static class Response extends ResponseHeader {
		public Product result;
	}
}
