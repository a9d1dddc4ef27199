/*
 * Parses a get_singer_catalog_bytag reply into a list of SingerCatalog entries. The Request
 * carries ids and a tag. The Response's fromJSON reads the header, resets singerList, and turns
 * each object in the first inner array of catalogResList into one SingerCatalog. The Response does
 * not serialise: toJSON returns null.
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

public class CmdGetSingerCatalogByTag {
	public static final String cmdId = "get_singer_catalog_bytag";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		
		public String ids;
		public String tag;
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public String parentPath;
		public List<SingerCatalog> singerList;
		public String message;
		
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public JSONObject toJSON(JSONObject arg0) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject json) {
			// If a Robust patch covers id 17716, it runs instead of the parsing below.
			if (PatchProxy.isSupport(new Object[] { json }, this,changeQuickRedirect, false, 17716,new Class[] { JSONObject.class }, 
					void.class)) {
				PatchProxy.accessDispatch(new Object[] { json },this, changeQuickRedirect, false, 17716,
						new Class[] { JSONObject.class }, void.class);
				return;
			}
			// A null argument returns before singerList is reset, so the previous list, or null,
			// stays in place.
			if (json == null)
				return;
			headerFromJSON(json);
			// The list is reset on each non-null parse, so it is empty, not stale, when
			// catalogResList or its first array is missing.
			singerList = new ArrayList<SingerCatalog>();
			// parentPath falls back to "0", as in the other catalog commands.
			parentPath = JSONUtil.getString(json, "parentPath", "0");

			JSONArray catalogResList = JSONUtil.getJSONArray(json,"catalogResList");// 获得內容
			if (catalogResList != null) {
				JSONArray jsonArray = null;
				try {
					jsonArray = catalogResList.getJSONArray(0);//拿到catalogResList下标为0的列表
				} catch (JSONException e) {// 捕获一个异常
					e.printStackTrace();
				}
				
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {//就一个一个去遍历
						JSONObject obj = null;
						try {
							// An entry that is not an object is logged and skipped, and the loop
							// continues.
							obj = jsonArray.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null) {
							SingerCatalog singerCatalog = new SingerCatalog();//遍历到哪个对象，就新建一个对象
							// When keys are absent, singer_id and count fall back to 0 and the
							// text fields to empty strings.
							singerCatalog.singer_id = JSONUtil.getInt(obj, "singer_id", 0);
							singerCatalog.singer_name = JSONUtil.getString(obj,"singer_name", "");
							singerCatalog.singer_pic = JSONUtil.getString(obj,"singer_pic", "");
							singerCatalog.singer_desc = JSONUtil.getString(obj,"singer_desc", "");
							singerCatalog.count = JSONUtil.getInt (obj,"count", 0);
							singerList.add(singerCatalog);
						}
					}
				}
			}
		}
	}

}
