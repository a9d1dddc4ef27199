/*
 * Parses the get_catalog_list reply into a list of CatalogBean entries. Only the Response takes
 * part in JSON: its toJSON always returns null, and fromJSON reads the header, keeps the raw reply
 * object and copies eleven fields from each object in the catalogBeanList array. The Request only
 * holds catalogId, page and size and has no serialization of its own here. The outer class does
 * not extend CmdBase and has no command-id getter.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.CatalogBean;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetCatalogList {
	public static final String cmdId = "get_catalog_list";
	public Request request = null;
	public Response response = null;

	public CmdGetCatalogList() {
		request = new Request();
		response = new Response();
	}

	public static class Request extends RequestHeader {
		public long catalogId;
		/**
		 * Boxed, so page and size can be left null, unlike catalogId, which defaults to 0.
		 */
		public Integer page;
		public Integer size;
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * 父目录路径
		 */
		public String parentPath;
		/**
		 * Holds the very object passed to fromJSON, so later changes to that object show through
		 * here.
		 */
		public JSONObject jsObject;
		/**
		 * 分类列表
		 */
		public List<CatalogBean> catalogBeanList;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17270, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17270, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);
				jsObject = jsonObject;
				
				// A fresh list on each call, so entries from an earlier parse are dropped and the
				// list is non-null after any non-null input.
				catalogBeanList = new ArrayList<CatalogBean>();
				
				JSONArray catalogBeanList_jsos = JSONUtil.getJSONArray(jsonObject,"catalogBeanList");
				if (catalogBeanList_jsos != null) {
					for (int i = 0; i < catalogBeanList_jsos.length(); i++) {
						JSONObject catalogBeanList_js = null;
						try {
							// getJSONObject throws when the element is not an object; the error is
							// printed and that element is skipped, so the list can be shorter than
							// the array.
							catalogBeanList_js = catalogBeanList_jsos.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (catalogBeanList_js != null) {
							CatalogBean catalogBean = new CatalogBean();
							
							// With the fallbacks given here, a missing string becomes "" and a
							// missing number becomes 0.
							catalogBean.name = JSONUtil.getString(catalogBeanList_js, "name", "");
							catalogBean.pic_url = JSONUtil.getString(catalogBeanList_js, "pic_url", "");
							catalogBean.resid = JSONUtil.getInt(catalogBeanList_js, "resid", 0);
							catalogBean.big_pic_url = JSONUtil.getString(catalogBeanList_js, "big_pic_url", "");
							catalogBean.fee_id = JSONUtil.getString(catalogBeanList_js, "fee_id", "");
							catalogBean.price = JSONUtil.getLong(catalogBeanList_js, "price", 0L);
							catalogBean.desc = JSONUtil.getString(catalogBeanList_js, "desc", "");
							catalogBean.favorite_count = JSONUtil.getLong(catalogBeanList_js, "favorite_count", 0L);
							catalogBean.commentCount = JSONUtil.getLong(catalogBeanList_js, "commentCount", 0L);
							catalogBean.shareUrl = JSONUtil.getString(catalogBeanList_js, "shareUrl", "");
							catalogBean.children_type = JSONUtil.getString(catalogBeanList_js, "children_type", "");
							
							catalogBeanList.add(catalogBean);
						}
					}
				}
			}}
		}
	}
}
