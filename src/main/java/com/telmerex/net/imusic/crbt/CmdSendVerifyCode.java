/*
 * Pairs the send_verify_code command id with a request of four string fields and a response that
 * reads only the shared header.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CmdSendVerifyCode {
	public final static String cmdId = "send_verify_code";
	/**
	 * Request and response are both created with the command object, so callers can fill request
	 * fields without a null check.
	 */
	public Request request = new Request();
	public Response response = new Response();
	public static class Request extends RequestHeader{
		/**
		 * 联通客户号码
		 */
		public String callNumber;
		/**
		 * 校验类型
		 */
		public String verifyType;
		/**
		 * 校验参数
		 */
		public String verifyParam;
		/**
		 * 原联通客户号码
		 */
		public String originalCallNumber;
	}
	public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public JSONObject toJSON(JSONObject json)
		{
			// Writes nothing; the given object, or null, is returned as is.
			return json;
		}
		@Override
		public void fromJSON(JSONObject json)
		{
			// When a patch is active for this method, it handles the call instead.
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17773, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17773, new Class[]{JSONObject.class}, void.class);
				return;
			}
			headerFromJSON(json);
		}
	}
}
