/*
 * Message pair for the "commend_album" command, a paged listing: the Request names the page and
 * rows per page, and the Response returns the total pages, the page served and its resources as
 * ResBase items. Response converts to and from org.json objects, with the header handled by the
 * parent class and its own fields after.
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

public class CmdCommendAlbum {
	public final static String cmdId = "commend_album";


	// 子请求
	public static class Request extends RequestHeader {
		
		/**
		 * Boxed, so either may be left null when the request is built.
		 */
		public Integer page;
		public Integer maxRows;
	}

	// 子返回
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		public Integer totalPage;
		public Integer pageNum;
        public List<ResBase> resList;

		@Override
		public JSONObject toJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17676, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17676, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (object == null) object = new JSONObject();
			super.headerToJSON(object);
			try {
				// org.json drops a key whose value is null, so an unset totalPage or pageNum
				// leaves its key out.
				object.put("totalPage", totalPage);
				object.put("pageNum", pageNum);
				
				JSONArray arr = new JSONArray();
				if(resList!=null){
					for(ResBase res : resList){
						arr.put(res.toJSON(null));
					}
				}
				object.put("resList", arr);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		public void fromJSON(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17677, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17677, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (object == null) return;
			// Missing totalPage or pageNum read as 0, which cannot be told apart from a sent 0.
			super.headerFromJSON(object);
			// Reset so a reply without "resList" ends with an empty list, not one from an earlier
			// parse.
			resList = new ArrayList<ResBase>();
			
			//读取总页数
			totalPage=JSONUtil.getInt(object, "totalPage",  0);
			//读取请求页数
			pageNum=JSONUtil.getInt(object, "pageNum",  0);
			JSONArray array = JSONUtil.getJSONArray(object, "resList");
			if(array!=null){
				resList = ResBase.getResListFormJSONArray(array);
			}
		}
	}

	public CmdCommendAlbum() {
		request = new Request();
		response = new Response();
	}

	public Request request;
	public Response response;
}
