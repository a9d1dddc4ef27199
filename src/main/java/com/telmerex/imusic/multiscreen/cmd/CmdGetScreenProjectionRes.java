/*
 * Request and response shape for one page of resources inside a single billboard, filtered by
 * resource type and province.
 */
package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 某个投屏榜单中的资源，分页
 */
public class CmdGetScreenProjectionRes {
	public static final String cmdId = "get_screen_projection_res";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int resType;
		public int pageNum;
		public int maxRows;
		/**
		 * Takes the component value returned by CmdGetScreenProjectionList.
		 */
		public String cacheKey;
		public String billBoardId;
		public String province;
	}

	public static class Response extends ResponseHeader {
		/**
		 * Items are compared by type and projection ID only; see MultiScreenResBase.equals.
		 */
		public List<MultiScreenResBase> spCommonResInfo;
	}
}
