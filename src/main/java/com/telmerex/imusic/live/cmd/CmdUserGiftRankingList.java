package com.telmerex.imusic.live.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.UserInfo;

import java.util.List;

/**
 * 直播间送礼排行: the users who gave the most, a page at a time.
 */
public class CmdUserGiftRankingList {
	public static final String cmdId = "user_gift_ranking_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public List<UserInfo> result;
	}
}
