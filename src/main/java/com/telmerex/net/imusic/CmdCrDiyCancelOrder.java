/*
 * Command holder for cancelling the DIY service; only the command id and the inherited header
 * fields are sent.
 */
package com.telmerex.net.imusic;

/**
 * 取消彩铃DIY业务
 */
public class CmdCrDiyCancelOrder {
	public static final String cmdId = "cr_diy_cancel_order";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
	}
}
