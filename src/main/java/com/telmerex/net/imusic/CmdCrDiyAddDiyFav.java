/*
 * Command holder that favourites one DIY work by its numeric id; the response adds no fields
 * beyond its header type.
 */
package com.telmerex.net.imusic;

/**
 * 收藏DIY作品
 */
public class CmdCrDiyAddDiyFav {
	public static final String cmdId = "cr_diy_add_diy_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
	}

	public static class Response extends ResponseHeader {
	}
}
