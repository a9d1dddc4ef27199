/*
 * Request and response shape for a paged keyword search of castable resources, filtered by result
 * kind and province.
 */
package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 按关键词搜索可投屏资源，分页；responseType为"Ring"(歌曲)或"MV"
 */
public class CmdSearchScreenProjectionList {
	public static final String cmdId = "search_screen_projection_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int pageNum;
		public int maxRows;
		public String key;
		public String responseType;
		public String province;
	}

	public static class Response extends ResponseHeader {
		/**
		 * The reply echoes the page number and gives the total page count, so the caller can tell
		 * whether more pages remain.
		 */
		public int pageNum;
		public int totalPage;
		public List<MultiScreenResBase> resList;
	}
}
