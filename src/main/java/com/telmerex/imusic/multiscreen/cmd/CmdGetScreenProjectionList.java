/*
 * Request and response shape for fetching, page by page and per province, the billboards of one
 * screen-casting resource type.
 */
package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 投屏专区某类资源(resType 5音乐，6MV)的榜单：billboardIdList为"ID_名称"，component为取榜单内容时用的cacheKey
 */
public class CmdGetScreenProjectionList {
	public static final String cmdId = "get_screen_projection_list";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int pageNum;
		public int maxRows;
		public int resType;
		public String province;
	}

	public static class Response extends ResponseHeader {
		/**
		 * The caller passes this value as cacheKey in CmdGetScreenProjectionRes when it loads a
		 * billboard's content.
		 */
		public String component;
		/**
		 * Each entry joins an ID and a display name with an underscore.
		 */
		public List<String> billboardIdList;
	}
}
