package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyProduct;

import java.util.List;

/**
 * 获取用户的DIY作品
 */
public class CmdCrDiyGetMydiys {
	public static final String cmdId = "cr_diy_get_mydiys";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String userId;
		public String memberId;
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		/** 用户是否开通彩铃DIY */
		public boolean openCrDiyFlag;
		public int totalPage;
		public List<DiyProduct> list;
	}
}
