/*
 * Request and reply shapes for get_accompaniment, which sit in the element package. The request
 * names a karaoke work, and the reply returns its Accompaniment, which starts null on a new
 * Response.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 获取K歌作品的伴奏
 */
public class CmdGetAccompaniment {
	public static final String cmdId = "get_accompaniment";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** K歌作品ID */
		public long kSongId;
	}

	public static class Response extends ResponseHeader {
		public Accompaniment accompaniment;
	}
}
