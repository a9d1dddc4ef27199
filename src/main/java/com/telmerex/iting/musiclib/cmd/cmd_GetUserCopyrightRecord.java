/*
 * Request/response pair for paging a user's purchased records; the request selects type, page and
 * size, and the response returns the total count with one page of albums.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.Album;

import java.util.List;

/**
 * 用户已购买版权的资源记录(type为资源类型，5为专辑)，分页；count为总数
 */
public class cmd_GetUserCopyrightRecord {
	public static final String cmdId = "get_user_copyright_record";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int type;
		public int page;
		public int size;
	}

	public static class Response extends ResponseHeader {
		public int count;
		public List<Album> albumList;
	}
}
