/*
 * Describes the get_app_list command: a Request with a list type and a tag, a Response holding a
 * list of App, and a mark that joins the command ID with both request values.
 */
package com.telmerex.net.imusic.app;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.App;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 获取应用列表
 */
public class CmdGetAppList {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**命令ID*/
	public static final String cmdId = "get_app_list";
	private static final String CMD_ID = "get_app_list";
	public Request request = new Request();
	public Response response = new Response();

	/**请求数据*/
	public static class Request extends RequestHeader{
		/**列表类型**/
		public int listType;
		
		/**列表标签**/
		public String tag;
	}
	
	/**返回数据*/
	public static class Response extends ResponseHeader {
		/**
		 * 应用列表
		 */
		public List<App> appList;
	}
	
	/**
	 * Reads listType and tag when called, so the mark changes if either is changed afterwards.
	 */
	public String getMarkId(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17670, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17670, new Class[0], String.class);
		}
		// tag is concatenated as is, so a null tag becomes the text null: listType 3 with no tag
		// gives get_app_list_3_null.
		return CMD_ID + "_" + request.listType + "_"+request.tag;
	}

}
