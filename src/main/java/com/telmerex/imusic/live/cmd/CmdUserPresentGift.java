package com.telmerex.imusic.live.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 赠送礼物: giftStr is "type_score" (a free gift ends in "_0"); the reply carries the user's
 * points left. Too few points is reply code "99".
 */
public class CmdUserPresentGift {
	public static final String cmdId = "user_present_gift";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String memberId;
		public String giftStr;
		public String videoChatTime;
	}

	public static class Response extends ResponseHeader {
		public int score;
	}
}
