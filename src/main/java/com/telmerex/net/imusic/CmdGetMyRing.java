/*
 * Parses a get_catalog_res_list reply into newSong entries. fromJSON reads the header and resets
 * songs, then walks the first inner array of catalogResList. It turns each object into a newSong
 * with a shortened listen count and, when present, a listen URL. The Response's toJSON returns
 * null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.newSong;
import com.telmerex.net.imusic.element.zlListenURL;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetMyRing {
	public static final String cmdId = "get_catalog_res_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String parentPath;
		public String ids;
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public String parentPath;

		public static ChangeQuickRedirect changeQuickRedirect;

		public ArrayList<newSong> songs;

		public JSONObject toJSON(JSONObject jsonobj) {
			return null;
		}

		public void fromJSON(JSONObject jsonobj) {
			// If a Robust patch covers id 17708, it runs instead of the parsing below.
			if (PatchProxy.isSupport(new Object[]{jsonobj}, this, changeQuickRedirect, false, 17708, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{jsonobj}, this, changeQuickRedirect, false, 17708, new Class[]{JSONObject.class}, void.class);
				return;
			}
			if (jsonobj == null)
				return;
			headerFromJSON(jsonobj);
			// songs is reset on each non-null parse, so only a null argument leaves the previous
			// list in place.
			songs = new ArrayList<newSong>();
			parentPath = JSONUtil.getString(jsonobj, "parentPath", "0");
			JSONArray catalogResList = JSONUtil.getJSONArray(jsonobj,
					"catalogResList");
			if (catalogResList != null) {
				JSONArray jsons = null;
				try {
					jsons = catalogResList.getJSONArray(0);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsons != null) {
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject json = null;
						try {
							json = jsons.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (json != null) {
							newSong song = new newSong();
							// resType is fixed at 4 for every song rather than read from the
							// reply.
							song.resType = 4;
							song.resId = JSONUtil.getInt(json, "resid", 0);
							song.resName = JSONUtil
									.getString(json, "cr_name", "");
							song.singer_id = JSONUtil.getInt(json, "singer_id", 0);
							song.singer_name = JSONUtil.getString(json,"cr_singer_name", "");
							song.song_id = JSONUtil.getInt(json, "song_id", 0);
							// The count is read as an int and widened to long. From 10000 up, the
							// last four digits are dropped, not rounded: 123456 gives listen_count
							// 12 and "12万", and 19999 gives 1 and "1万". Counts of 9999 or below,
							// negatives included, pass through unchanged.
							long count = JSONUtil.getInt(json, "listen_count",
									0);
							if (count >= 10000) {
								String s = String.valueOf(count);
								s = s.substring(0, s.length() - 4);
								song.listen_count = Long.valueOf(s);
								song.listen_countstr = s + "万";
							} else {
								song.listen_count = count;
								song.listen_countstr = String.valueOf(count);
							}
							JSONObject m_zlListenURL = JSONUtil.getJSONObject(
									json, "zlListenURL");
							// Without a zlListenURL object, m_zlListenURL is not set here. When
							// the object exists but lacks format, the format falls back to mp3.
							if (m_zlListenURL != null) {
								zlListenURL m_zlListenURL2 = new zlListenURL();
								m_zlListenURL2.format = JSONUtil.getString(
										m_zlListenURL, "format", "mp3");
								m_zlListenURL2.bitrate = JSONUtil.getInt(
										m_zlListenURL, "bitrate", 0);
								m_zlListenURL2.type_des = JSONUtil.getString(
										m_zlListenURL, "type_des", "");
								m_zlListenURL2.url = JSONUtil.getString(
										m_zlListenURL, "url", "");
								m_zlListenURL2.size = JSONUtil.getString(
										m_zlListenURL, "size", "");
								m_zlListenURL2.type = JSONUtil.getInt(
										m_zlListenURL, "type", 0);
								song.m_zlListenURL = m_zlListenURL2;
							}
							songs.add(song);
						}
					}
				}
			}
		}
	}
}
