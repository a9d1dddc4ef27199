/*
 * Message pair for the "batch_favorite" command: a Request carrying the resources as one string
 * and a Response holding a list of ResBase, both convertible to and from org.json objects. The
 * constructor creates both halves so callers can fill request fields and later parse the reply
 * into response without null checks. Each conversion handles the shared header through the parent
 * class as well as its own fields, and catches JSONException so a partly filled object is returned
 * instead of an exception.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdBatchFavorite {
	public final static String cmdId = "batch_favorite";


	// 子请求
	public static class Request extends RequestHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;	
		/**
		 * A single string, not a list; nothing here parses it or checks its format.
		 */
		public String resList;
		
		@Override
		public JSONObject toJSON(JSONObject object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17671, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17671, new Class[]{JSONObject.class}, JSONObject.class);
            }
			if (object == null) object = new JSONObject();
			super.headerToJSON(object);
			try{
				// org.json removes the key when the value is null, so a null resList yields output
				// with no "resList" entry at all.
				object.put("resList", resList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
             
			return object;
		}

		@Override
		public void fromJSON(JSONObject object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17672, new Class[]{JSONObject.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17672, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // A null object leaves every field untouched.
            if (object ==null) return;
			resList = JSONUtil.getString(object, "resList",null);
			super.headerFromJSON(object);
		}
	}

	// 子返回
	public static class Response extends ResponseHeader implements JSONAble{
		public static ChangeQuickRedirect changeQuickRedirect;
        public List<ResBase> result;

		@Override
		public JSONObject toJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17673, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17673, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (object == null) object = new JSONObject();
			super.headerToJSON(object);
			try {
				JSONArray arr = new JSONArray();
				if(result!=null){
					for(ResBase res : result){
						arr.put(res.toJSON(null));
					}
				}
				// Written as an empty array when result is null, so a reader finds the key rather
				// than a missing entry.
				object.put("result", arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public void fromJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17674, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17674, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (object == null) return;
            super.headerFromJSON(object);
            // Reset first so a reply without "result" ends with an empty list instead of the list
            // from an earlier parse.
            result = new ArrayList<ResBase>();
            JSONArray array = JSONUtil.getJSONArray(object, "result");
            if(array!=null){
            	result = ResBase.getResListFormJSONArray(array);
            }
		}
	}

	public CmdBatchFavorite() {
		request = new Request();
		response = new Response();
	}

	public Request request;
	public Response response;
}
