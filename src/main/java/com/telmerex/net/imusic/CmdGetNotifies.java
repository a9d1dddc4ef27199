/*
 * Declares the get_notifies command: a Request asking for one page of notifications by pageNum and
 * maxRows, and a Response carrying that page, the total page count, the notifications and the
 * unread counts.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Notification;

import java.util.List;

public class CmdGetNotifies {
	public static final String cmdId = "get_notifies";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public Integer pageNum;
		public Integer maxRows;
	}

	public static class Response extends ResponseHeader {
		public Integer unreadCount;

		public Integer pageNum;
		public Integer totalPage;
		public List<Notification> notifies;
		public Integer newUnreadCount;
	}

}
