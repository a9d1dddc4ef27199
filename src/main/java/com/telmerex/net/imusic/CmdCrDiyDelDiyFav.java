/*
 * Command holder that removes one DIY work from favourites; it mirrors CmdCrDiyAddDiyFav and takes
 * the same long diyId.
 */
package com.telmerex.net.imusic;

/**
 * 取消收藏DIY作品
 */
public class CmdCrDiyDelDiyFav {
	public static final String cmdId = "cr_diy_del_diy_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
	}

	public static class Response extends ResponseHeader {
	}
}
