/*
 * Request and reply shapes for the get_res_comments command. The paged request names a resource,
 * its type and a comment type. The reply returns one page of Comment items with a row total and a
 * page count.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Comment;

import java.util.List;

/**
 * 获取资源评论列表
 */
public class CmdGetResComments {
	public static final String cmdId = "get_res_comments";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		/** 资源ID */
		public long resId;
		/** 资源类型 */
		public int resType;
		/** 评论类型 */
		public String commentType;
	}

	public static class Response extends ResponseHeader {
		/** 评论总数 */
		public Integer totalRows;
		/**
		 * Unlike the boxed totalRows above, this is a primitive, so it reads 0 rather than null
		 * when unset.
		 */
		public int totalPage;
		public List<Comment> list;
	}
}
