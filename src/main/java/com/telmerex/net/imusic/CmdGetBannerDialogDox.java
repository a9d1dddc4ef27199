/*
 * Command holder for promotion pop-ups; the request is empty, and the response lists
 * BannerDialogBox entries in data.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.BannerDialogBox;

import java.util.List;

/**
 * 获取营销活动弹框
 */
public class CmdGetBannerDialogDox {
	public static final String cmdId = "get_banner_dialog_box";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<BannerDialogBox> data;
	}
}
