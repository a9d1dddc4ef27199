/*
 * Command holder for deleting several listening-history entries in one call; the ids go in as a
 * single comma-separated string.
 */
package com.telmerex.net.imusic;

/**
 * 批量删除收听记录
 */
public class CmdBatchDeleteMyListenSong {
	public static final String cmdId = "batch_delete_my_listen_song";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 逗号分隔 */
		public String resIds;
	}

	public static class Response extends ResponseHeader {
	}
}
