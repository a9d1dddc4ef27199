/*
 * Command holder for membership products and third-party payment methods; the response nests both
 * lists inside one Result object, so read response.result.products and response.result.pays only
 * after checking result for null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.OtherPaysPay;
import com.telmerex.net.imusic.element.OtherPaysProduct;

import java.util.List;

/**
 * 获取会员产品及第三方支付方式
 */
public class CmdGetOtherPays {
	public static final String cmdId = "get_other_pays";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public Result result;
	}

	public static class Result {
		public List<OtherPaysProduct> products;
		public List<OtherPaysPay> pays;
	}
}
