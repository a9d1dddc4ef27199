/*
 * Parses the get_catalog_res_list reply into groups of songs. The catalogResList payload is an
 * array of arrays, and each inner array becomes one List<MySong>, kept in the same order. Only
 * Response.fromJSON does any work: it reads the header first, then parentPath, then the groups.
 * Each song also collects its QQ_url_list entries from the nested qqInfo.qq_url_list array.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.MySong;
import com.telmerex.net.imusic.element.QQ_url_list;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetDIYCatalogResList {
	public static final String cmdId = "get_catalog_res_list";

	public CmdGetDIYCatalogResList.Request request = new CmdGetDIYCatalogResList.Request();
	public CmdGetDIYCatalogResList.Response response = new CmdGetDIYCatalogResList.Response();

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
			// If a PatchProxy patch covers this method, the call is forwarded to it and the
			// parsing below is skipped.
			if (PatchProxy.isSupport(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17272, new Class[]{JSONObject.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17272, new Class[]{JSONObject.class}, Void.TYPE);
				return;
			}

			if (jsonobject == null) return;
			super.headerFromJSON(jsonobject);
			// A fresh list is made on every call, so parsing again replaces the earlier groups
			// instead of appending to them. The list stays empty when catalogResList is absent,
			// and parentPath then falls back to "0".
			catalogResList = new ArrayList<List<MySong>>();

			MySong newsong = null;

			QQ_url_list newqq = null;

			parentPath = JSONUtil.getString(jsonobject, "parentPath", "0");
			JSONArray jsonArray = JSONUtil.getJSONArray(jsonobject, "catalogResList");
			if (jsonArray != null) {
				// A JSONException from getJSONArray(i), such as an outer element that is not an
				// array, ends the whole loop here. Groups already added are kept and the rest are
				// dropped.
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONArray itemjsons = jsonArray.getJSONArray(i);
						if (itemjsons != null) {
							List<MySong> songlist = new ArrayList<MySong>();
							for (int j = 0; j < itemjsons.length(); j++) {
								JSONObject itemjson = null;
								try {
									// An inner element that is not an object is logged and left
									// null. Only that song is skipped, and its group is still
									// added.
									itemjson = itemjsons.getJSONObject(j);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (itemjson != null) {
									newsong = new MySong();
									// Every song gets resType 5, and resId copies song_id, so
									// {"song_id":42} sets both to 42. Missing ints fall back to 0
									// and missing strings to "".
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

									JSONObject zl = JSONUtil.getJSONObject(itemjson, "zlListenURL");
									newsong.url = JSONUtil.getString(zl, "url", "");

									System.out.println("~~~~newsong.url~~" + newsong.url);

									JSONObject qq = JSONUtil.getJSONObject(itemjson, "qqInfo");
									JSONArray qqlist = JSONUtil.getJSONArray(qq, "qq_url_list");
									// The qqlist != null test in the loop condition leaves a song
									// with no entries when qqInfo is missing. Any entry that is
									// not an object is skipped by continue, and the others are
									// added in array order.
									for (int k = 0; qqlist != null && k < qqlist.length(); k++) {
										try {
											itemjson = qqlist.getJSONObject(k);
										} catch (JSONException e) {
											e.printStackTrace();
											continue;
										}
										newqq = new QQ_url_list();
										newqq.type = JSONUtil.getInt(itemjson, "type", 0);
										newqq.type_des = JSONUtil.getString(itemjson, "type_des", "");
										newqq.url = JSONUtil.getString(itemjson, "url", "");
										newqq.size = JSONUtil.getString(itemjson, "size", "");
										newsong.m_qqlist.add(newqq);
									}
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
