/*
 * Declares the get_user_home_page command: the request names a member by id, and the response
 * holds that member's profile fields and unread counters in a plain holder with no JSON methods.
 */
package com.telmerex.net.imusic;

public class CmdGetUserHomePage {

	public static final String cmdId = "get_user_home_page";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
        /** 会员ID */
		public String memberId;
	}

	/**
	 * The counts are primitive ints that start at 0, while the is-prefixed flags are typed String
	 * rather than boolean, so code that tests them must compare text.
	 */
	public static class Response extends ResponseHeader {
        /** 底图地址  */
        public String backgroundUrl;
        /** 提醒模块还没有读的评论总数  */
        public int commentRepliesCount;
        /** 粉丝数  */
        public int followerCount;
        /** 关注数  */
        public int followingCount;
        /** 用户头像地址  */
        public String headImage;
        /** 是否已拉黑  */
        public String isBlacklist;
        /** 是否有关注  */
        public String isFollowing;
        /** 是否被拉黑  */
        public String isPulledBlack;
        /** 是否大咖  */
        public String isVip;
        /** 用户昵称  */
        public String nickName;
        /** 提醒模块还没有读的我的消息总数  */
        public int personalMsgCount;
        /** 用户性别  */
        public String sex;
        /** 这个字段没有处理，该字段为QQ微信等第三方注册用的  */
        public String tags;
        /** 提醒模块未读的通知总数  */
        public int unreadNotifiesCount;
	}
}
