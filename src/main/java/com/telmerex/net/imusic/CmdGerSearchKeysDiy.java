/*
 * Command holder for popular DIY search words, returned as a list of strings in keyList; the
 * request carries no fields.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 获取DIY热门搜索词
 */
public class CmdGerSearchKeysDiy {
	public static final String cmdId = "get_search_keys_diy";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<String> keyList;
	}
}
