/*
 * Declares the get_user_fav command, whose request passes the member id, paging values and type as
 * strings, and whose response holds a list of UserInfo plus a member id.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.UserInfo;

import java.util.List;

public class CmdGetUserFav {

	public static final String cmdId = "get_user_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 会员id */
		public String memberId;
		/** 个人动态页码 */
		public String pageNum;
		/** 每页显示的动态数 */
		public String maxRows;
		/** type=1:关注, type=2:粉丝 */
		public String type;
	}

	public static class Response extends ResponseHeader {
		/** 加载不同的明细数据 */
		public List<UserInfo> socialUserList;
		/** 当前的会员id */
		public String memberId;
	}
}
