/*
 * Request and reply shapes for search_diy. The paged request sends a keyword. The reply reuses
 * DiyProductList's page of works and page count and adds a total row count.
 */
package com.telmerex.net.imusic;

/**
 * 搜索DIY作品
 */
public class CmdSearchDiy {
	public static final String cmdId = "search_diy";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		public String keyword;
	}

	public static class Response extends DiyProductList {
		public int totalRows;
	}
}
