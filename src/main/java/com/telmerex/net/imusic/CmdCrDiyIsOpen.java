/*
 * Command holder querying service status; both open states come back as int flags and the cancel
 * option as a boolean, all reading zero or false until filled.
 */
package com.telmerex.net.imusic;

/**
 * 查询彩铃及彩铃DIY业务是否开通
 */
public class CmdCrDiyIsOpen {
	public static final String cmdId = "cr_diy_is_open";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		/** 1 已开通彩铃DIY */
		public int crDiyOpen;
		/** 1 已开通彩铃 */
		public int crOpen;
		/** 是否可取消DIY业务 */
		public boolean canCancelOrder;
	}
}
