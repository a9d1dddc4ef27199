/*
 * Describes the get_app_comment command: a Request naming an app, a page and a page size; a
 * Response holding comment counts, paging values and a list of AppComment; and a mark built from
 * the app and the page.
 */
package com.telmerex.net.imusic.app;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.AppComment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 获取应用评论
 *
 */
public class CmdGetAppComment {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**命令ID*/
	public static final String cmdId = "get_app_comment";
	private static final String CMD_ID = "get_app_comment";
	public Request request = new Request();
	public Response response = new Response();

	/**请求数据*/
	public static class Request extends RequestHeader{
		/**应用id**/
		public long resId;

		/**评论页码**/
		public int page;

		/**每页显示数量**/
		public int pageCount;
		
	}
	
	/**返回数据*/
	public static class Response extends ResponseHeader{

		/**应用id**/
		public long appId;
		
		/**评论总数**/
		public int commentCount;
		
		/**评论页码**/
		public int currentPage;
		
		/**总页数**/
		public int totalPage;
		
		/**评论内容**/
		public List<AppComment> commentList;
	}
	
	/**
	 * Reads the request fields at call time, so set them before asking for the mark.
	 */
	public String getMarkId(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17668, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17668, new Class[0], String.class);
		}
		// resId 7 and page 2 give get_app_comment_7_2. pageCount is not part of the key, so
		// requests that differ only in page size get the same mark.
		return CMD_ID + "_" +request.resId+"_"+request.page;
	}

}
