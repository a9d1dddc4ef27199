/*
 * Command holder for opening DIY by SMS; the request is empty, and the outcome comes back as a
 * DialogElement.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

/**
 * 短信方式开通彩铃DIY
 */
public class CmdCrDiySmsSubscrible {
	public static final String cmdId = "cr_diy_sms_subscrible";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public DialogElement result;
	}
}
