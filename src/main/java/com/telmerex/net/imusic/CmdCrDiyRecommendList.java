/*
 * Command holder for one page of recommended rings; results arrive as Ring elements in resList
 * rather than as a DiyProductList.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Ring;

import java.util.List;

/**
 * 获取DIY推荐铃音
 */
public class CmdCrDiyRecommendList {
	public static final String cmdId = "cr_diy_recommend_list";

	public PageRequest request = new PageRequest();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
		public List<Ring> resList;
	}
}
