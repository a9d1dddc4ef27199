/*
 * Request and response shape for one page of the user's favourite cast resources of a given type
 * and province.
 */
package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 用户收藏的投屏资源(resType 5音乐，6MV)，分页
 */
public class CmdGetfavSP {
	public static final String cmdId = "get_fav_sp";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int resType;
		public int pageNum;
		public int maxRows;
		public String province;
	}

	public static class Response extends ResponseHeader {
		/**
		 * The reply returns the page number with totalPage, so the caller can stop requesting once
		 * pageNum reaches totalPage.
		 */
		public int pageNum;
		public int totalPage;
		public List<MultiScreenResBase> resList;
	}
}
