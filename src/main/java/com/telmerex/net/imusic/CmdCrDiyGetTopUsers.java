/*
 * Command holder for one page of top DIY users; the response gives that page's list, and totalPage
 * reads 0 until filled.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyTopUser;

import java.util.List;

/**
 * 获取DIY达人榜
 */
public class CmdCrDiyGetTopUsers {
	public static final String cmdId = "cr_diy_get_top_users";

	public PageRequest request = new PageRequest();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
		public int totalPage;
		public List<DiyTopUser> list;
	}
}
