/*
 * Command holder for the DIY page section names; the response gives them as a list of strings
 * together with a message string.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 获取DIY发现页的栏目名称
 */
public class CmdDiyListName {
	public static final String cmdId = "diy_list_name";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public String message;
		public List<String> keyList;
	}
}
