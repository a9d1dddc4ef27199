/*
 * Command holder for MV bit-rate choices, which come back as one DialogElement; unlike
 * CmdGetBitRateList, it sends a source page and no resType or parentId.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 获取MV可选码率列表, 以对话框形式返回
 */
public class CmdGetMvBitRateList {
	public static final String cmdId = "get_mv_bitrate_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String parentPath;
		/** 购买类型 */
		public int purchaseType;
		/** 来源页面 */
		public String source;
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
