/*
 * Request and reply shapes for res_purchase_local. The request names a resource by id, type and
 * parent and gives a purchase type. The reply returns a confirmation DialogElement in result.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 资源购买(返回确认对话框)
 */
public class CmdResPurchaseLocal {
	public static final String cmdId = "res_purchase_local";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		public long parentId;
		/** 购买类型 */
		public int purchaseType;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
