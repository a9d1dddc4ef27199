/*
 * Command holder for renaming one DIY work by its id; the response's status field, 0 by default,
 * reports the outcome.
 */
package com.telmerex.net.imusic;

/**
 * 修改DIY作品名称
 */
public class CmdCrDiyUpdateName {
	public static final String cmdId = "cr_diy_update_name";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
		public String diyName;
	}

	public static class Response extends ResponseHeader {
		/** 1 成功 */
		public int status;
	}
}
