/*
 * Request and reply shapes for ksong_send_listen, which reports that a karaoke work was played.
 * The request gives the work and resource ids, and the reply adds nothing.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * K歌作品收听通知
 */
public class CmdKsongSendListen {
	public static final String cmdId = "ksong_send_listen";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long ksongId;
		public long resId;
	}

	public static class Response extends ResponseHeader {
	}
}
