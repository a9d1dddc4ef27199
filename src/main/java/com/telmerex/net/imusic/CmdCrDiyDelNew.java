/*
 * Command holder for deleting one's own DIY work; unlike the favourite commands, diyId here is a
 * String rather than a long.
 */
package com.telmerex.net.imusic;

/**
 * 删除自己的DIY作品
 */
public class CmdCrDiyDelNew {
	public static final String cmdId = "cr_diy_del_new";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String diyId;
	}

	public static class Response extends ResponseHeader {
	}
}
