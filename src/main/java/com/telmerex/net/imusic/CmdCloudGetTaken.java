/*
 * Message pair for the "get_access_token" command: the Request holds an account on top of the
 * common header, and the Response reads the access token, its expiry and the refresh token from a
 * reply. Response only parses; its toJSON returns null rather than building an object.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CmdCloudGetTaken {
	public final static String cmdId = "get_access_token";


	// 子请求
	public static class Request extends RequestHeader {
		
		
		public String account;
	}

	// 子返回
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**
		 * Empty string rather than null, both before parsing and when the reply lacks
		 * "accessToken".
		 */
		public String AccessTaken="";
		
		public String ExpiresIn="";
		
		public String RefreshTaken="";
		

		@Override
		public JSONObject toJSON(JSONObject object) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17675, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17675, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // A null reply leaves the three token fields at their previous values.
            if(object==null) return;
            super.headerFromJSON(object);
            AccessTaken=JSONUtil.getString(object, "accessToken","");
            ExpiresIn=JSONUtil.getString(object, "expiresIn","");
            RefreshTaken=JSONUtil.getString(object, "refreshToken","");
		}
	}

	public CmdCloudGetTaken() {
		request = new Request();
		response = new Response();
	}

	public Request request;
	public Response response;
}
