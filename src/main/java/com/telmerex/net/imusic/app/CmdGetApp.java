/*
 * Describes the get_app command: a Request carrying the header plus an app ID, a Response that
 * holds an App result, and a mark built from the command ID and that app ID.
 */
package com.telmerex.net.imusic.app;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.App;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取应用信息
 */
public class CmdGetApp {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**命令ID*/
	public static final String cmdId = "get_app";
	/**
	 * getMarkId builds its key from this private copy of cmdId.
	 */
	private static final String CMD_ID = "get_app";
	public Request request = new Request();
	public Response response = new Response();

	/**请求数据*/
	public static class Request extends RequestHeader{
		/** 应用ID */
		public long appId;
	}
	
	/**返回数据*/
	public static class Response extends ResponseHeader {
		/**
		 * 应用信息
		 */
		public App result;
		
	}
	
	/**
	 * Reads request.appId at call time, so set it first: appId 42 gives get_app_42, and the unset
	 * default 0 gives get_app_0.
	 */
	public String getMarkId(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17667, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17667, new Class[0], String.class);
		}
		return CMD_ID + "_" +request.appId;
	}
}
