/*
 * Request and response shape of GetBookListByTag4D, which pages through the books under one tag in
 * a chosen sort order. The reply carries the total count and page size next to the page of books.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.telmerex.imusic.o2ting.element.O2tingTagBooks;

import java.util.List;

/**
 * 标签下的书，分页(pageindex从1开始)；sort为排序方式
 */
public class CmdO2tingGetBookListByTag4D {
	public static final String cmdId = "GetBookListByTag4D";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public int tagid;
		public int pageindex;
		public int pagesize;
		public int sort;
	}

	public static class Response {
		public TagBookList tagBookList;
	}

	public static class TagBookList {
		public int count;
		public int pageSize;
		public List<O2tingTagBooks> tagBooks;
	}
}
