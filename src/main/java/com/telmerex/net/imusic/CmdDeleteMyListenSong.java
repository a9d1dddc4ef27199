/*
 * Command holder deleting a single history entry by long resId; CmdBatchDeleteMyListenSong takes
 * several as one comma-joined string.
 */
package com.telmerex.net.imusic;

/**
 * 删除一条收听记录
 */
public class CmdDeleteMyListenSong {
	public static final String cmdId = "delete_my_listen_song";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
	}

	public static class Response extends ResponseHeader {
	}
}
