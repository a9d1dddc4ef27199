/*
 * Request/response pair for paging album lists; the request carries a page number and parentPath
 * but no page size, and the response returns a parentPath with the albums.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.Album;

import java.util.List;

/**
 * 新碟/精选专辑列表，分页
 */
public class cmd_get_album_more_list {
	public static final String cmdId = "get_album_more_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int page;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public List<Album> Albums;
	}
}
