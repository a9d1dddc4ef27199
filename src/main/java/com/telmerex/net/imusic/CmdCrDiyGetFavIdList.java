/*
 * Command holder whose response lists the current user's favourite DIY work ids as Long values;
 * the request carries nothing beyond its header.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 获取当前用户收藏的DIY作品ID
 */
public class CmdCrDiyGetFavIdList {
	public static final String cmdId = "cr_diy_get_fav_id_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<Long> diyIdList;
	}
}
