/*
 * Declares the get_special_crbt_list command: a paged request within a catalog, and a response
 * listing items that each have an id, a title and a picture URL.
 */
package com.telmerex.net.imusic;

import java.util.List;

public class CmdGetSpecialCrbtList {

	public static final String cmdId = "get_special_crbt_list";

	public Request request = new Request();
	public Response response = new Response();

	/**
	 * Requests use the preset catalog id unless a caller assigns another; page and size start at
	 * 0.
	 */
	public static class Request extends RequestHeader {
        // 分类
        public int catalogId = 63368042;

		public int page;
		public int size;
	}

	public static class Response extends ResponseHeader {
		public List<CrbRes> crbResList;

		public static class CrbRes {
			public int resid;
			public String title;
			public String pic_url;
		}
	}
}
