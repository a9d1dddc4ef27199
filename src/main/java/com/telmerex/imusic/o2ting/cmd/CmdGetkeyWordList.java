/*
 * Request and response shape of GetKeyWordList, which returns one page of hot search keywords with
 * a total count.
 */
package com.telmerex.imusic.o2ting.cmd;

import java.util.List;

/**
 * 热门搜索词，分页(PageIndex从1开始)
 */
public class CmdGetkeyWordList {
	public static final String cmdId = "GetKeyWordList";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public int PageIndex;
		public int PageSize;
	}

	public static class Response {
		public KeywordList keywordList;
	}

	public static class KeywordList {
		/**
		 * These fields have getters only, so their values come from parsing the response and not
		 * from code.
		 */
		private int count;
		private List<String> keywords;

		public int getCount() {
			return count;
		}

		public List<String> getKeywords() {
			return keywords;
		}
	}
}
