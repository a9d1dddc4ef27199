/*
 * Message pair for the "del_favorite" command: the Request identifies a resource by id, parent id,
 * type and parent path, and the Response carries the affected resource as a single ResBase. Only
 * Response converts to and from org.json, handling the shared header through its parent class
 * first.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdDelFavorite {
	public final static String cmdId = "del_favorite";


	// 子请求
	public static class Request extends RequestHeader {
		
		/**
		 * Boxed, unlike parentId and resType, so it can stay null while those default to 0.
		 */
		public Long resId;
		public long parentId;
		public int resType;
		public String parentPath;
	}

	// 子返回
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		public ResBase resObject;

		@Override
		public JSONObject toJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17678, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17678, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (object == null) object = new JSONObject();
			super.headerToJSON(object);
			// Without a resource the key is left out rather than written as null.
			if(resObject!=null){
				try {
					object.put("resObject", resObject.toJSON(null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return object;
		}

		@Override
		public void fromJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17679, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17679, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (object == null) return;
            super.headerFromJSON(object);
            // The nested "resObject" object is handed to ResBase.getResFromJSON, and its result
            // replaces any earlier value.
            resObject = ResBase.getResFromJSON(JSONUtil.getJSONObject(object,"resObject"));
		}
	}

	public CmdDelFavorite() {
		request = new Request();
		response = new Response();
	}

	public Request request;
	public Response response;
}
