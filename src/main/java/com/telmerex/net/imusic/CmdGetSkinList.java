package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Skin;

import java.util.List;

/**
 * 获取皮肤列表
 */
public class CmdGetSkinList {
	public static final String cmdId = "get_skin_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public List<Skin> result;
	}
}
