/*
 * Request and reply shapes for cr_purchase_local, which orders a ringback tone. The request names
 * the resource, its parent id and path, and a source. The reply returns a confirmation
 * DialogElement in result, which starts null.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.DialogElement;

/**
 * 订购彩铃(返回确认对话框)
 */
public class CmdCrPurchaseLocal {
	public static final String cmdId = "cr_purchase_local";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public long parentId;
		public String parentPath;
		/** 来源 */
		public String source;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
