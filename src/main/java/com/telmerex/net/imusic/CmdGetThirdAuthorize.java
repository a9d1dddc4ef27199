/*
 * Declares the get_third_authorize command, whose request adds nothing to the inherited header and
 * whose response carries the three uac3des strings, four uac URL strings and a list of
 * ThirdAuthorize entries.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.ThirdAuthorize;

import java.util.List;

public class CmdGetThirdAuthorize {

	public static final String cmdId = "get_third_authorize";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {

	}

	public static class Response extends ResponseHeader {
		public String uac3desKey;
		public String uac3desVector;
		public String uac3desHashKey;
		public List<ThirdAuthorize> result;
		public String uacTicketUrl;
		public String uacRegisterUrl;
		public String uacLogoutUrl;
		public String uacAuthUrl;
	}
}
