/*
 * Pairs the get_remote_ip command id with an empty request and a response that parses the shared
 * header plus a remoteIp string from the reply.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CmdGetRemoteIp {
	public final static String cmdId = "get_remote_ip";
	public Request request = new Request();
	public Response response = new Response();
	public static class Request extends RequestHeader{
	}
	public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
		public String  remoteIp;

		@Override
		public JSONObject toJSON(JSONObject json)
		{
			// Returns the argument unchanged: nothing is written, and a null argument gives null.
			return json;
		}
		@Override
		public void fromJSON(JSONObject json)
		{
			// If PatchProxy.isSupport reports a patch, the patch takes over the call and the
			// parsing below is skipped.
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17772, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17772, new Class[]{JSONObject.class}, void.class);
				return;
			}
			headerFromJSON(json);
			remoteIp = JSONUtil.getString(json, "remoteIp", "");
		}
	}
}
