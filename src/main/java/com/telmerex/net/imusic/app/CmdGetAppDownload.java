/*
 * Describes the get_app_download command: a Request naming an app, a Response with a download URL
 * and its version, and a mark built from the command ID and the app ID.
 */
package com.telmerex.net.imusic.app;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取Apk下载地址
 */
public class CmdGetAppDownload {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**命令ID*/
	public static final String cmdId = "get_app_download";
	private static final String CMD_ID = "get_app_download";
	public Request request = new Request();
	public Response response = new Response();

	/**请求数据*/
	public static class Request extends RequestHeader{
		/**应用id**/
		public long appId;
	}
	
	/**返回数据*/
	public static class Response extends ResponseHeader {
		/**
		 * 当前应用下载地址
		 * */
		public String downloadUrl;
		
		/**下载地址版本**/
		public String version;
	}
	
	/**
	 * Uses request.appId as it stands when called: appId 15 gives get_app_download_15, and an
	 * unset appId gives get_app_download_0.
	 */
	public String getMarkId(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17669, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17669, new Class[0], String.class);
		}
		return CMD_ID + "_" +request.appId;
	}
}
