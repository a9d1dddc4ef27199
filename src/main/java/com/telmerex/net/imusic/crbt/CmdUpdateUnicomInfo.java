/*
 * Pairs the cmdId string with a request holding a number and a verification code, and a response
 * that parses only the shared header.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CmdUpdateUnicomInfo {
	public final static String cmdId = "update_unicom_info";
	public Request request = new Request();
	public Response response = new Response();
	public static class Request extends RequestHeader{
		/**
		 * 联通客户号码
		 */
		public String callNumber;
		public String verifyCode;

	}
	public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public JSONObject toJSON(JSONObject json)
		{
			// The response writes no keys; the given object comes back unchanged.
			return json;
		}
		@Override
		public void fromJSON(JSONObject json)
		{
			// If PatchProxy.isSupport finds a patch, accessDispatch runs instead of the header
			// read.
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17776, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17776, new Class[]{JSONObject.class}, void.class);
				return;
			}
			// No response fields beyond the header are defined, so nothing else is read.
			headerFromJSON(json);
		}
	}
}
