/*
 * Pairs the cmdId string with a request holding a number, a product id and a verification code,
 * and a response that parses only the shared header.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CmdUnicomProdUnSubscribe {
	public final static String cmdId = "unicom_prod_unsubscribe";
	/**
	 * Request and response exist from construction, so request fields can be assigned directly.
	 */
	public Request request = new Request();
	public Response response = new Response();
	public static class Request extends RequestHeader{
		/**
		 * 联通客户号码
		 */
		public String callNumber;
		/**
		 * 业务Id
		 */
		public String productId;
		/**
		 * 手机验证码
		 */
		public String verifyCode;

	}
	public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public JSONObject toJSON(JSONObject json)
		{
			// Adds nothing and returns the argument as given, null included.
			return json;
		}
		@Override
		public void fromJSON(JSONObject json)
		{
			// A reported patch takes over this method and skips the header read.
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17775, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17775, new Class[]{JSONObject.class}, void.class);
				return;
			}
			headerFromJSON(json);
		}
	}
}
