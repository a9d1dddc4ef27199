/*
 * Request and reply shapes for hot_word_query. The request sends the keyword typed so far and a
 * cap on rows, and the reply returns the suggested words as plain strings.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 搜索联想词
 */
public class CmdHotWordQuery {
	public static final String cmdId = "hot_word_query";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String keyword;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public List<String> result;
	}
}
