/*
 * Declares the get_user_first_addvip command: the request sends a boxed account id, and the
 * response holds three boolean flags plus the banner URL, picture and name strings.
 */
package com.telmerex.net.imusic;

public class CmdGetUserFirstAddvip {

	public static final String cmdId = "get_user_first_addvip";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public Long loginAccountId;
	}

	public static class Response extends ResponseHeader {

		public boolean isSubscribe;
		public boolean isFirst;
		public boolean isFirstClick;
		public String bannerUrl;
		public String bannerPic;
		public String bannerName;
	}
}
