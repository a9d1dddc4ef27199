package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyProduct;

import java.util.List;

/**
 * 获取最新DIY作品
 */
public class CmdCrDiyGetNew {
	public static final String cmdId = "cr_diy_get_new";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public int totalPage;
		public List<DiyProduct> list;
	}
}
