/*
 * Command holder for one page of a user's favourite DIY works; the works come back as a
 * DiyProductList, and the paging fields come from PageRequest.
 */
package com.telmerex.net.imusic;

/**
 * 获取用户收藏的DIY作品
 */
public class CmdCrDiyGetDiyFav {
	public static final String cmdId = "cr_diy_get_diy_fav";

	public Request request = new Request();
	public DiyProductList response = new DiyProductList();

	/**
	 * 某用户的一页作品(也用于 CmdCrDiyGetMydiys)
	 */
	public static class Request extends PageRequest {
		public String userId;
		public String memberId;
	}
}
