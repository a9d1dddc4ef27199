/*
 * Request and reply shapes for read_notify, which marks one message as read. The message id is
 * sent as a String, and the reply adds nothing.
 */
package com.telmerex.net.imusic;

/**
 * 消息设为已读
 */
public class CmdReadNotify {
	public static final String cmdId = "read_notify";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 消息ID */
		public String id;
	}

	public static class Response extends ResponseHeader {
	}
}
