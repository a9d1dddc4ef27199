/*
 * Parses the get_catalog_res_list reply into a list of SingerCatalog entries. Response.fromJSON
 * reads the header and parentPath, then walks the objects inside the first nested array of
 * catalogResList and copies five singer fields from each; toJSON returns null. The Request only
 * carries ids and accompany, and the outer class does not extend CmdBase.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.SingerCatalog;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetCatalogResList {
	public static final String cmdId = "get_catalog_res_list";

	public Request request = null;
	public Response response = null;

	/**
	 * 构造器
	 */
	public CmdGetCatalogResList() {
		request = new Request();
		response = new Response();
	}

	/**
	 * request
	 * 
	 */
	public static class Request extends RequestHeader {
		public String ids;
		public int accompany;
	}

	/**
	 * response
	 * 
	 */
	public static class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		public List<SingerCatalog> singerList;
		public String parentPath;
		public String message;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17698, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17698, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);
				singerList = new ArrayList<SingerCatalog>();
				
				// Falls back to the string "0", not an empty string, when the key is missing.
				parentPath = JSONUtil.getString(jsonObject, "parentPath", "0");

				JSONArray catalogResList = JSONUtil.getJSONArray(jsonObject,"catalogResList");
				// Returning here still leaves the header, parentPath and an empty singerList set.
				if (catalogResList == null) {
					return;
				}

				// the singers are held in the first element of catalogResList
				JSONArray catalogResList_jsos = null;
				try {
					// Throws when catalogResList is empty or its first element is not an array;
					// the catch then leaves catalogResList_jsos null and singerList empty, and
					// later elements of catalogResList are never read.
					catalogResList_jsos = catalogResList.getJSONArray(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (catalogResList_jsos != null) {
					for (int i = 0; i < catalogResList_jsos.length(); i++) {
						JSONObject catalogResList_js = null;
						try {
							// An element that is not an object is printed and skipped.
							catalogResList_js = catalogResList_jsos.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if (catalogResList_js != null) {
							SingerCatalog singerCatalog = new SingerCatalog();
							// Through these fallbacks, missing ids and counts become 0 and missing
							// text becomes "".
							singerCatalog.singer_id = JSONUtil.getInt(catalogResList_js, "singer_id", 0);
							singerCatalog.singer_name = JSONUtil.getString(catalogResList_js, "singer_name", "");
							singerCatalog.singer_pic = JSONUtil.getString(catalogResList_js, "singer_pic", "");
							singerCatalog.singer_desc = JSONUtil.getString(catalogResList_js, "singer_desc", "");
							singerCatalog.count = JSONUtil.getInt(catalogResList_js, "count", 0);
							singerList.add(singerCatalog);
						}
					}
				}
				
			}}
		}
	}
}
