/*
 * Holds the request and response for one live-chat poll under cmdId; the response adds the chat
 * list and online count to the common header.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.Chat;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 取直播间自serverTime以来的弹幕；chatType区分礼物和普通弹幕。应答的serverTime用作下一次请求的起点
 */
public class CmdGetChatVideoLive {
	public static final String cmdId = "get_chat_video_live";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String filterTime;
		public int chatType;
		public String serverTime;
	}

	public static class Response extends ResponseHeader {
		public String serverTime;
		/** 在线人数 */
		public long onlineNum;
		public List<Chat> chatList;
	}
}
