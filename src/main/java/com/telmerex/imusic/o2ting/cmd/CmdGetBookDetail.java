/*
 * Request and response shape of GetBookDetail: a book ID with page index and size goes in, and the
 * book's brief, author and announcer come back.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.telmerex.imusic.o2ting.element.BookDetail;

/**
 * 书的详情
 */
public class CmdGetBookDetail {
	public static final String cmdId = "GetBookDetail";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public int BookID;
		public int PageIndex;
		public int PageSize;
	}

	public static class Response {
		public BookDetail bookDetail;
	}
}
