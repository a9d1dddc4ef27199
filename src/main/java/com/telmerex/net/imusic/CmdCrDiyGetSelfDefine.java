package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyProduct;

import java.util.List;

/**
 * 获取DIY作品榜单
 */
public class CmdCrDiyGetSelfDefine {
	public static final String cmdId = "cr_diy_get_self_define";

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
