/*
 * Command holder for a member's K-song works or favourites, paged by pageNum and maxRows set on
 * the request itself rather than through PageRequest; totalPage and list describe the returned
 * page.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.KSong;

import java.util.List;

/**
 * 获取用户的K歌作品或收藏
 */
public class CmdGetMemberKsongs {
	public static final String cmdId = "get_member_ksongs";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String memberId;
		/** 1 作品 2 收藏 */
		public int type;
		public int pageNum;
		public int maxRows;
	}

	public static class Response extends ResponseHeader {
		public int totalPage;
		public List<KSong> list;
	}
}
