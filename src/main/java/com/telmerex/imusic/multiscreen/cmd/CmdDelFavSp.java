package com.telmerex.imusic.multiscreen.cmd;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.List;

/**
 * 取消收藏投屏资源；resList为逗号分隔的资源键。成功时返回已取消的screenProjectionIdList
 */
public class CmdDelFavSp {
	public static final String cmdId = "del_fav_sp";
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
