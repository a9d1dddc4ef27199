/*
 * Command holder asking for the device's phone number; the request sends ua, client version, IMEI,
 * IMSI and platformId, and the number comes back as a String.
 */
package com.telmerex.net.imusic;

/**
 * 获取本机号码
 */
public class CmdGetMobile {
	public static final String cmdId = "get_mobile";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String ua;
		public String clientVer;
		public String imei;
		public String imsi;
		public int platformId;
	}

	public static class Response extends ResponseHeader {
		public String mobile;
	}
}
