/*
 * Request and reply shapes for mv_play_notify, which reports that an MV played. The request gives
 * the resource and parent ids, and the reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * MV播放通知
 */
public class CmdMvPlayNotify {
	public static final String cmdId = "mv_play_notify";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public long parentId;
	}

	public static class Response extends ResponseHeader {
	}
}
