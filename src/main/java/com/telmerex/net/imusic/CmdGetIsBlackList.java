/*
 * Command holder that checks a member against the blacklist; isBlackList is a String, so compare
 * it with "1" rather than testing a boolean.
 */
package com.telmerex.net.imusic;

/**
 * 查询用户是否在黑名单中
 */
public class CmdGetIsBlackList {
	public static final String cmdId = "get_is_black_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String memberId;
	}

	public static class Response extends ResponseHeader {
		/** "1" 在黑名单中 */
		public String isBlackList;
		public String isBlackListToast;
	}
}
