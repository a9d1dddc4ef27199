/*
 * Request and reply shapes for query_user_member_tags. The request names a member by a String id,
 * and the reply lists that user's music Tags.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Tags;

import java.util.List;

/**
 * 查询用户的音乐标签
 */
public class CmdQueryUserMemberTags {
	public static final String cmdId = "query_user_member_tags";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String memberId;
	}

	public static class Response extends ResponseHeader {
		public List<Tags> tags;
	}
}
