/*
 * Request/response pair for posting one live chat or gift under cmdId; the request adds text, gift
 * kind and count to the common header, and the response adds nothing to it.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 发送一条直播弹幕或礼物(chatType)；videoChatTime为视频中的时间点
 */
public class CmdSaveChatVideoLive {
	public static final String cmdId = "save_chat_video_live";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String content;
		public String videoChatTime;
		public int chatType;
		public int giftType;
		public int giftCount;
	}

	public static class Response extends ResponseHeader {
	}
}
