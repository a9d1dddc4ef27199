/*
 * Request and reply shapes for send_song_error_info. The request reports a faulty song by id, name
 * and singer, together with a client id, an error type and a description. The reply adds nothing.
 */
package com.telmerex.net.imusic;

/**
 * 上报歌曲错误
 */
public class CmdSendSongErrorInfo {
	public static final String cmdId = "send_song_error_info";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String song;
		public String singer;
		/** 推送客户端ID */
		public String clientId;
		/** 错误类型 */
		public String errorType;
		/** 错误描述 */
		public String errorDesc;
	}

	public static class Response extends ResponseHeader {
	}
}
