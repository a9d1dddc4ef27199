/*
 * Parses the same get_catalog_res_list reply shape as CmdGetDIYCatalogResList, turning the outer
 * catalogResList array into one List<MySong> per inner array. Each song gets only its basic fields
 * and its listen URL, with no per-song URL list. Response.fromJSON reads the header first, then
 * parentPath (default "0"), then the groups.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.MySong;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetDIYLyricShowCatalogResList {
	/**
	 * This command id is the same as CmdGetDIYCatalogResList's; the two classes differ only in how
	 * much of each song they parse.
	 */
	public static final String cmdId = "get_catalog_res_list";

	public CmdGetDIYLyricShowCatalogResList.Request request = new CmdGetDIYLyricShowCatalogResList.Request();
	public CmdGetDIYLyricShowCatalogResList.Response response = new CmdGetDIYLyricShowCatalogResList.Response();

	public static class Request extends RequestHeader {
		public String ids;
	}

	public static class Response extends ResponseHeader implements JSONAble {

		public List<List<MySong>> catalogResList;

		public String parentPath;
		public java.lang.String message;
		static public ChangeQuickRedirect changeQuickRedirect;

		@Override
		public JSONObject toJSON(JSONObject jsonobject) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject jsonobject) {
			// If a PatchProxy patch covers this method, it runs instead and the code below is
			// skipped.
			if (PatchProxy.isSupport(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17273, new Class[]{JSONObject.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17273, new Class[]{JSONObject.class}, Void.TYPE);
				return;
			}

			if (jsonobject == null) return;
			super.headerFromJSON(jsonobject);
			// The list is rebuilt on each call, so a second parse replaces the groups. It stays
			// empty when the key is missing.
			catalogResList = new ArrayList<List<MySong>>();

			MySong newsong = null;

			parentPath = JSONUtil.getString(jsonobject, "parentPath", "0");
			JSONArray jsonArray = JSONUtil.getJSONArray(jsonobject, "catalogResList");
			if (jsonArray != null) {
				// A JSONException from an outer element that is not an array stops all remaining
				// groups, but the groups already added are kept.
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONArray itemjsons = jsonArray.getJSONArray(i);
						if (itemjsons != null) {
							List<MySong> songlist = new ArrayList<MySong>();
							for (int j = 0; j < itemjsons.length(); j++) {
								JSONObject itemjson = null;
								try {
									// An inner element that is not an object is logged and left
									// null, so only that one song is skipped.
									itemjson = itemjsons.getJSONObject(j);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (itemjson != null) {
									newsong = new MySong();
									// Each song is tagged resType 5, and its resId mirrors
									// song_id, so song_id 7 gives resId 7. Absent ints become 0
									// and absent strings become "".
									newsong.resType = 5;
									newsong.resId = JSONUtil.getInt(itemjson, "song_id", 0);
									newsong.song_id = JSONUtil.getInt(itemjson, "song_id", 0);
									newsong.song_name = JSONUtil.getString(itemjson, "song_name", "");
									newsong.favorite_count = JSONUtil.getInt(itemjson, "favorite_count", 0);
									newsong.singer_id = JSONUtil.getInt(itemjson, "singer_id", 0);
									newsong.singer_name = JSONUtil.getString(itemjson, "singer_name", "");
									newsong.mv_tag = JSONUtil.getInt(itemjson, "mv_tag", 0);
									newsong.surpass_tag = JSONUtil.getInt(itemjson, "surpass_tag", 0);
									newsong.sq_tag = JSONUtil.getInt(itemjson, "sq_tag", 0);
									newsong.hq_tag = JSONUtil.getInt(itemjson, "hq_tag", 0);
									newsong.mv_url = JSONUtil.getString(itemjson, "mv_url", "");

									// The listen URL is read from the url key of the nested
									// zlListenURL object.
									JSONObject zl = JSONUtil.getJSONObject(itemjson, "zlListenURL");
									newsong.url = JSONUtil.getString(zl, "url", "");

									songlist.add(newsong);
								}
							}
							catalogResList.add(songlist);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
