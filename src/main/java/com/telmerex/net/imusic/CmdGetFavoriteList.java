/*
 * Carries the paged get_favorite_list_new request and its reply. The request names a parentPath,
 * pageNum, maxRows and resType. The reply holds totalPage, pageNum and the favorites split into a
 * ResBase list and a VideoEntry list, each built by its element class's static list helper.
 * Response can both write itself out with toJSON and fill itself with fromJSON.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏列表
 */
public class CmdGetFavoriteList {
	public static final String cmdId = "get_favorite_list_new";

	public Request request = new Request();

	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String parentPath;
		public Integer pageNum;
		public Integer maxRows;
		public Integer resType;
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public Integer totalPage;
		public Integer pageNum;
		public String parentPath;
		public List<ResBase> resList;
		/**
		 * 视频列表
		 */
		public List<VideoEntry> videoList;
		static public ChangeQuickRedirect changeQuickRedirect;

		@Override
		public JSONObject toJSON(JSONObject jsonobject) {
			if (PatchProxy.isSupport(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17700, new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17700, new Class[]{JSONObject.class}, JSONObject.class);
			}

			if (jsonobject == null) {
				jsonobject = new JSONObject();
			}
			// Header fields are written first, then totalPage and pageNum. parentPath is neither
			// written here nor read by fromJSON.
			super.headerToJSON(jsonobject);
			try {
				// org.json's put removes the key when the value is null, so a null totalPage or
				// pageNum is left out of the object.
				jsonobject.put("totalPage", totalPage);
				jsonobject.put("pageNum", pageNum);
				JSONArray resListArray = new JSONArray();
				// A null resList or videoList is written as an empty array. Each element is written
				// through its own toJSON(null).
				if (resList != null)
				for (ResBase resBase : resList) {
					resListArray.put(resBase.toJSON(null));
				}
				jsonobject.put("resList", resListArray);
				JSONArray videolists = new JSONArray();
				if (videoList != null)
				for (VideoEntry videolist : videoList) {
					videolists.put(videolist.toJSON(null));
				}
				jsonobject.put("videoList", videolists);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonobject;
		}

		@Override
		public void fromJSON(JSONObject jsonobject) {
			if (PatchProxy.isSupport(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17701, new Class[]{JSONObject.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17701, new Class[]{JSONObject.class}, Void.TYPE);
				return;
			}

			if (jsonobject == null) return;
			super.headerFromJSON(jsonobject);

			// A missing totalPage or pageNum becomes 0. The two list fields are replaced by
			// whatever the static helpers build from the arrays.
			totalPage = JSONUtil.getInt(jsonobject, "totalPage", 0);
			pageNum = JSONUtil.getInt(jsonobject, "pageNum", 0);
			resList = ResBase.getResListFormJSONArray(JSONUtil.getJSONArray(jsonobject, "resList"));
			videoList = VideoEntry.getVideoEntrysListFormJSONArray(JSONUtil.getJSONArray(jsonobject, "videoList"));
		}
	}
}
