/*
 * Command holder for checking whether a phone can order a color ring; the request names the song,
 * and the response repeats song data along with price and validity.
 */
package com.telmerex.net.imusic;

/**
 * 查询能否为号码订购彩铃
 */
public class CmdCrCanOrder {
	public static final String cmdId = "cr_can_order";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String resId;
		public String phone;
		public String songName;
		public String singger;
	}

	public static class Response extends ResponseHeader {
		/**
		 * canOrder reads false until filled; colorRingId has the same name as the request field in
		 * CmdCrDiffnetOrder and CmdCrGetDiffnetVerifycode.
		 */
		public boolean canOrder;
		public String colorRingId;
		public String songName;
		public String singger;
		/** 试听地址 */
		public String url;
		/** 价格 */
		public String price;
		/** 失效时间 */
		public String invalidTime;
	}
}
