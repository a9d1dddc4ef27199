/*
 * Parses the get_catalog_songs reply into Song objects. Request and Response are inner
 * (non-static) classes, so each needs an enclosing CmdGetCatalogSongs instance; the constructor
 * supplies them, and other code must create them through an instance. Response.fromJSON reads the
 * header, keeps the raw reply and copies ten fields from each object in songlist; toJSON returns
 * null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.Song;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetCatalogSongs {
	public static final String cmdId = "get_catalog_songs";
	public Request request = null;
	public Response response = null;

	public CmdGetCatalogSongs() {
		request = new Request();
		response = new Response();
	}

	public class Request extends RequestHeader {
		public long catalogId;
		public int page;
		public int size;
	}

	public class Response extends ResponseHeader implements JSONAble {
		public static ChangeQuickRedirect changeQuickRedirect;

		public List<Song> songlist;
		public int count;
		public JSONObject jsObject;

		@Override
		public JSONObject toJSON(JSONObject jsonObject) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject jsonObject) {
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this,changeQuickRedirect, false, 17271, new Class[]{JSONObject.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17271, new Class[]{JSONObject.class}, Void.TYPE);
			}else {
			if (jsonObject != null) {
				super.headerFromJSON(jsonObject);
				// Stores the caller's object itself, so changes to it later show up here.
				jsObject = jsonObject;
				
				// A new list on each parse; it stays empty when songlist is missing.
				songlist = new ArrayList<Song>();
				
				JSONArray songlist_jsos = JSONUtil.getJSONArray(jsonObject,"songlist");
				if (songlist_jsos != null) {
					for (int i = 0; i < songlist_jsos.length(); i++) {
						JSONObject songlist_js = null;
						try {
							// An element that is not an object throws; the error is printed and
							// the element is skipped.
							songlist_js = songlist_jsos.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (songlist_js != null) {
							Song song = new Song();
							
							// Each count and tag falls back to 0, and each string to "", when its
							// key is absent.
							song.song_id = JSONUtil.getInt(songlist_js, "song_id", 0);
							song.song_name = JSONUtil.getString(songlist_js, "song_name", "");
							song.singer_name = JSONUtil.getString(songlist_js, "singer_name", "");
							song.crbt_id = JSONUtil.getString(songlist_js, "crbt_id", "");
							song.mv_tag = JSONUtil.getInt(songlist_js, "mv_tag", 0);
							song.surpass_tag = JSONUtil.getInt(songlist_js, "surpass_tag", 0);
							song.sq_tag = JSONUtil.getInt(songlist_js, "sq_tag", 0);
							song.hq_tag = JSONUtil.getInt(songlist_js, "hq_tag", 0);
							song.listen_count = JSONUtil.getInt(songlist_js, "listen_count", 0);
							song.favorite_count = JSONUtil.getInt(songlist_js, "favorite_count", 0);
							
							songlist.add(song);
						}
					}
				}
			}}
		}
	}

}
