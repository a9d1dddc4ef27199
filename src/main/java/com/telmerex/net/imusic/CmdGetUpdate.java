/*
 * Declares the get_update command: the request carries a boxed channelFlag that may stay null, and
 * the response holds a list of ModuleInfo entries.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.ModuleInfo;

import java.util.List;

public class CmdGetUpdate {

	public static final String cmdId = "get_update";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public Integer channelFlag;
	}

	public static class Response extends ResponseHeader {
		public List<ModuleInfo> moduleList;
	}
}
