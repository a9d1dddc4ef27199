/*
 * Command holder for the bit-rate choices of one resource; the request gives the resource, its
 * parent, the purchase type and the current rate, and the choices come back in a single
 * DialogElement rather than a list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 获取可选码率(品质)列表, 以对话框形式返回
 */
public class CmdGetBitRateList {
	public static final String cmdId = "get_bitrate_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		public long parentId;
		public String parentPath;
		/** 购买类型 */
		public int purchaseType;
		/** 当前设置的码率 */
		public int configBitRate;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
