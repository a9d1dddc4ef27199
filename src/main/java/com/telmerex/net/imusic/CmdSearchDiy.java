package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyProduct;

import java.util.List;

/**
 * 搜索DIY作品
 */
public class CmdSearchDiy {
	public static final String cmdId = "search_diy";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String keyword;
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public int totalPage;
		public int totalRows;
		public List<DiyProduct> list;
	}
}
