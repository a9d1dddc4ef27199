/*
 * Message pair for the "favorite" command, marking one resource, given by id, parent id and type,
 * as a favorite. Both halves convert to and from org.json objects: the Request writes its header
 * and then its three ids, and the Response carries the affected resource as a ResBase. The
 * constructor builds both so callers can fill request and later parse into response directly.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdFavorite {
	public final static String cmdId = "favorite";

	// 子请求
	public static class Request extends RequestHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		public long resId;
		public long parentId;
		public int resType;

		/**
		 * Example: resId 42, parentId 7 and resType 1 add "resId":42, "parentId":7 and "resType":1
		 * after the header fields; a passed-in object is filled in place and returned.
		 */
		@Override
		public JSONObject toJSON(JSONObject object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17680, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17680, new Class[]{JSONObject.class}, JSONObject.class);
            }
			if (object == null) object = new JSONObject();
			super.headerToJSON(object);
			try{
				object.put("resId", resId);
				object.put("parentId", parentId);
				object.put("resType", resType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		public void fromJSON(JSONObject object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17681, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17681, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // Fields are read before the header, the reverse of toJSON; missing ids and type come
            // back as 0, so 0 cannot be told from an absent value.
            if (object == null) return;
            resId = JSONUtil.getLong(object, "resId",0L);
            parentId = JSONUtil.getLong(object, "parentId",0L);
            resType = JSONUtil.getInt(object, "resType",0);
            super.headerFromJSON(object);
		}
	}

	// 子返回
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		public ResBase resObject;

		@Override
		public JSONObject toJSON(JSONObject object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17682, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17682, new Class[]{JSONObject.class}, JSONObject.class);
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
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17683, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17683, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (object == null) return;
            // The whole nested object goes to ResBase.getResFromJSON, which builds the ResBase;
            // any earlier resObject is replaced.
            super.headerFromJSON(object);
            resObject = ResBase.getResFromJSON(JSONUtil.getJSONObject(object,"resObject"));
		}
	}

	public CmdFavorite() {
		request = new Request();
		response = new Response();
	}

	public Request request;
	public Response response;
}
