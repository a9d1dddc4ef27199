/*
 * Same request and response shape as the plain catalog command, but sent under the
 * cr_diy_ishang_get_catalog id, without parentPath and tag, and reading values through org.json's
 * opt methods instead of JSONUtil. The constructor builds the Request and Response that the
 * getters hand out. toJSON writes the shared header first and then the fields, and fromJSON reads
 * the header first. getMarkId derives a key from the live request state. Every method except the
 * three getters first checks Robust's PatchProxy and runs a loaded patch in place of its own body.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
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
public class CmdGetCatalogByIshang extends CmdBase {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 命令id
	 */
	public static final String cmdId = "cr_diy_ishang_get_catalog";

	public Request request = null;
	public Response response = null;
	
	/**
	 * 构造器
	 */
	public CmdGetCatalogByIshang() {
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

		if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect, false, 17697, new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17697, new Class[0], String.class);
		}else {
			// With resId 5 and pageNum 1 the key is "cr_diy_ishang_get_catalog_5_1"; only resId
			// and pageNum vary it, so requests that differ only in resType, maxRows or parentId
			// share a key.
			return cmdId+"_"+request.resId+"_"+request.pageNum;}
	}


	/**
	 * request
	 * 
	 */
	public static class Request extends RequestHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Boxed, so it may be null before fromJSON; afterwards it never is, because optLong
		 * returns a primitive that is autoboxed.
		 */
		public Long resId;
		public int resType;
		public int pageNum;
		public int maxRows;
		public long parentId;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17692, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17692, new Class[]{JSONObject.class}, JSONObject.class);
			}else {
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			super.headerToJSON(jsonObject);
			try {
				// org.json drops a null resId from the object rather than writing a JSON null.
				jsonObject.put("resId", resId);
				jsonObject.put("resType", resType);
				jsonObject.put("pageNum", pageNum);
				jsonObject.put("maxRows", maxRows);
				jsonObject.put("parentId", parentId);
			} catch (JSONException e) {
				// Caught so that a failing put still returns the partly filled object.
				e.printStackTrace();
			}

			return jsonObject;}
		}

		public void fromJSON(String jsonText) {
			if (PatchProxy.isSupport(new Object[]{jsonText}, this,changeQuickRedirect, false, 17693, new Class[]{String.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonText}, this, changeQuickRedirect, false, 17693, new Class[]{String.class}, Void.TYPE);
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
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17694, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17694, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			// Null input leaves the header and all fields untouched.
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);

				// optLong and optInt return 0 when the key is missing or not convertible to a
				// number, so absent values become 0 rather than keeping the previous field value.
				resId = jsonObject.optLong("resId");
				resType = jsonObject.optInt("resType");
				pageNum = jsonObject.optInt("pageNum");
				maxRows = jsonObject.optInt("maxRows");
				parentId = jsonObject.optLong("parentId");
			}}
		}
	}
	
	/**
	 * response
	 * 
	 */
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * 分类资源列表
		 */
		public List<ResBase> resList;

		public int totalPage;

		public int pageNum;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17695, new Class[]{JSONObject.class}, JSONObject.class)){
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17695, new Class[]{JSONObject.class}, JSONObject.class);
			}else {
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}

			super.headerToJSON(jsonObject);

			try {
				jsonObject.put("totalPage", totalPage);
				jsonObject.put("pageNum", pageNum);

				// Emitted as an empty array even when resList is null, so readers always find the
				// key.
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
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17696, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17696, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);

				// Replaced below only when a resList array is present; otherwise it stays empty,
				// never null.
				resList = new ArrayList<ResBase>();

				totalPage = jsonObject.optInt("totalPage");
				pageNum =  jsonObject.optInt("pageNum");

				// optJSONArray gives null both when the key is absent and when it holds a
				// non-array value, and either case leaves resList empty.
				JSONArray jsonArray = jsonObject.optJSONArray("resList");
				if (jsonArray != null) {

					resList = ResBase.getResListFormJSONArray(jsonArray);
				}
			}}
		}
	}
}
