/*
 * Defines the get_catalog command: the constructor builds one Request, which is written to JSON
 * for sending, and one Response, which is filled from the reply JSON; both are handed out by
 * getRequest and getResponse. Each serializer writes or reads the shared header (headerToJSON,
 * headerFromJSON) before the command's own fields. getMarkId builds a key from the request's
 * current resId and pageNum, so its value depends on when it is called. Every method except the
 * three getters first asks Robust's PatchProxy whether a patch replaces it, and if so returns the
 * patched result instead of running its own body.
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

/**
 * 目录
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class CmdGetCatalog extends CmdBase {
	// Robust sets this when a patch is loaded for the class; while it is null, the isSupport
	// checks fall through to the local code.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 命令id
	 */
	public static final String cmdId = "get_catalog";

	// Created in the constructor, so both are non-null unless a caller replaces them.
	public Request request = null;
	public Response response = null;

	/**
	 * 构造器
	 */
	public CmdGetCatalog() {
		request = new Request();
		response = new Response();
	}

	@Override
	public String getCmdId() {
		return cmdId;
	}

	@Override
	public JSONAble getRequest() {
		return request;
	}

	@Override
	public JSONAble getResponse() {
		return response;
	}

	/**
	 * 自定义方法,判断请求的唯一标识
	 * @return 由命令id、资源id和页码组成的标识
     */
	public String getMarkId() {

		if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect, false, 17691, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17691, new Class[0], String.class);
		}else {
		// Plain string concatenation: resId 12 and pageNum 3 give "get_catalog_12_3", and a null
		// resId prints as "null", giving "get_catalog_null_3".
		return cmdId+"_"+request.resId+"_"+request.pageNum;}
	}

	/**
	 * request
	 */
	public static class Request extends RequestHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**
		 * Boxed, so it can be null; toJSON then leaves the resId key out, because org.json's put
		 * drops a key whose value is null.
		 */
		public Long resId;
		public int resType;
		public int pageNum;
		public int maxRows;
		public long parentId;
		/**
		 * 父目录地址
		 */
		public String parentPath;
		public String tag;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17686, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17686, new Class[]{JSONObject.class}, JSONObject.class);
			}else {
			// A caller-supplied object lets the fields be merged into an existing message; null
			// gets a fresh one.
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			// Header keys are written first, so a field here with the same key would overwrite the
			// header's value.
			super.headerToJSON(jsonObject);
			try {
				jsonObject.put("resId", resId);
				jsonObject.put("resType", resType);
				jsonObject.put("pageNum", pageNum);
				jsonObject.put("maxRows", maxRows);
				jsonObject.put("parentId", parentId);
				jsonObject.put("parentPath", parentPath);
				jsonObject.put("tag", tag);
			} catch (JSONException e) {
				// A failing put is only printed; the object is still returned with the keys
				// written before the failure.
				e.printStackTrace();
			}

			return jsonObject;}
		}

		public void fromJSON(String jsonText) {
			if (PatchProxy.isSupport(new Object[]{jsonText}, this,changeQuickRedirect, false, 17687, new Class[]{String.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonText}, this, changeQuickRedirect, false, 17687, new Class[]{String.class}, Void.TYPE);
			}else {
			if (jsonText != null && jsonText.length() != 0) {
				// the string is only parsed; no field is read from it
				try {
					new JSONObject(jsonText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}}
		}

		@Override
		public void fromJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17688, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17688, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			// A null object leaves every field, including the header, unchanged.
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);

				// Every field is overwritten, with 0, 0L or null passed as the fallback for a
				// missing key, so a reused Request keeps nothing from its previous content.
				resId = JSONUtil.getLong(jsonObject, "resId", 0L);
				resType = JSONUtil.getInt(jsonObject, "resType", 0);
				pageNum = JSONUtil.getInt(jsonObject, "pageNum", 0);
				maxRows = JSONUtil.getInt(jsonObject, "maxRows", 0);
				parentId = JSONUtil.getLong(jsonObject, "parentId", 0L);
				parentPath = JSONUtil.getString(jsonObject, "parentPath", null);
				tag = JSONUtil.getString(jsonObject, "tag", null);
			}}
			}
	}

	/**
	 * response
	 */
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * 分类资源列表
		 */
		public List<ResBase> resList;
		/**
		 * 父目录路径
		 */
		public String parentPath;
		
		public int totalPage;
		
		public int pageNum;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17689, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17689, new Class[]{JSONObject.class}, JSONObject.class);
			}else {
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			super.headerToJSON(jsonObject);
			try {
				jsonObject.put("totalPage", totalPage);
				jsonObject.put("pageNum", pageNum);

				// resList is always emitted, as an empty array when the list is null; each item
				// serializes into its own new object through toJSON(null).
				JSONArray jsonArray = new JSONArray();
				if (this.resList != null) {
					for (ResBase resBase : this.resList) {
						jsonArray.put(resBase.toJSON(null));
					}
				}
				jsonObject.put("resList", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject;}
		}

		@Override
		public void fromJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17690, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17690, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);

				// Reset before parsing, so resList is non-null after any non-null input, even when
				// the reply has no resList array.
				resList = new ArrayList<ResBase>();
				
				// Unlike in Request, a missing parentPath falls back to an empty string here.
				parentPath = JSONUtil.getString(jsonObject, "parentPath", "");
				totalPage = JSONUtil.getInt(jsonObject, "totalPage", 0);
				pageNum = JSONUtil.getInt(jsonObject, "pageNum", 0);

				JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject,"resList");
				if (jsonArray != null) {

					// The helper's list replaces the empty one as a whole.
					resList = ResBase.getResListFormJSONArray(jsonArray);

				}
			}}
		}
	}
}
