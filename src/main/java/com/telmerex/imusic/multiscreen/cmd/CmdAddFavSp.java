/*
 * Request and response shape of the add_fav_sp command: the request carries a resource type and a
 * comma-joined resList, and the response returns the favourited IDs.
 */
package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 收藏投屏资源；resList为逗号分隔的资源键。成功时返回已收藏的screenProjectionIdList(取消收藏CmdDelFavSp用同样的请求和应答)
 */
public class CmdAddFavSp {
	/**
	 * Command name sent to the server; CmdDelFavSp reuses this class's Request and Response types.
	 */
	public static final String cmdId = "add_fav_sp";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int resType;
		public String resList;
	}

	public static class Response extends ResponseHeader {
		public List<String> screenProjectionIdList;
	}
}
