/*
 * Parses a get_catalog_res_list reply into a list of RingBox entries, each with its pictures and
 * its colour rings. The Request holds the parentPath and ids sent to the server. The Response is
 * filled by fromJSON, which reads the shared header and then walks only the first inner array of
 * catalogResList, turning each object into a RingBox and reading its nested picture and
 * colorRingList arrays in the same pass. The Response only reads: its toJSON returns null.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Picture;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetMusicboxTopList {
	/**
	 * CmdGetMyRing uses the same command name and the same catalogResList layout, but parses it
	 * into songs instead of boxes.
	 */
	public static final String cmdId = "get_catalog_res_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String parentPath;
		public String ids;

	}

	public static class Response extends ResponseHeader implements JSONAble {
		public String parentPath;
		public List<RingBox> boxlist;

		/**
		 * Robust sets this field when a patch is loaded; while it is null, PatchProxy.isSupport
		 * lets the normal body run.
		 */
		public static ChangeQuickRedirect changeQuickRedirect;

		public JSONObject toJSON(JSONObject jsonobj) {
			return null;
		}

		public void fromJSON(JSONObject jsonobj) {
			// Id 17707 ties this method to its patch entry; if a patch handles it, the patched
			// code runs and the parsing below is skipped.
			if (PatchProxy.isSupport(new Object[]{jsonobj}, this, changeQuickRedirect, false, 17707, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{jsonobj}, this, changeQuickRedirect, false, 17707, new Class[]{JSONObject.class}, void.class);
				return;
			}
			// A null argument returns before boxlist is reset, so the previous list, or null,
			// stays in place.
			if (jsonobj == null)
				return;
			headerFromJSON(jsonobj);
			// A fresh list is made before any parsing, so a reply without catalogResList yields an
			// empty list rather than a stale one.
			boxlist = new ArrayList<RingBox>();
			parentPath = JSONUtil.getString(jsonobj, "parentPath", "0");
			JSONArray catalogResList = JSONUtil.getJSONArray(jsonobj,
					"catalogResList");
			if (catalogResList != null) {
				JSONArray jsons = null;
				try {
					// catalogResList is an array of arrays, and only index 0 is read; if that
					// element is missing or not an array, the error is logged and boxlist stays
					// empty.
					jsons = catalogResList.getJSONArray(0);
				} catch (JSONException e1) {					
					e1.printStackTrace();
				}
				if (jsons != null) {
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject json = null;
						try {
							// An element that is not an object is logged and skipped, and the loop
							// goes on with the next index.
							json = jsons.getJSONObject(i);
						} catch (JSONException e) {							
							e.printStackTrace();
						}
						if (json != null) {
							RingBox ringBox = new RingBox();
							ringBox.resType = JSONUtil.getInt(json, "resType", 0);
							ringBox.resId = JSONUtil.getInt(json, "resId", 0);
							ringBox.resName = JSONUtil.getString(json, "resName", "");
							
							List<Picture> picList = new ArrayList<Picture>();
							JSONArray pictureListJSON = JSONUtil.getJSONArray(json, "picture");
							Picture picture;
							// Only the first object in picture is read, so picList holds at most
							// one Picture. If that read throws, the Picture is still added with
							// whatever fields were set before the exception.
							if(pictureListJSON != null){
								picture = new Picture();
								try {
									picture.isTitle = JSONUtil.getBoolean(pictureListJSON.getJSONObject(0), "isTitle", false);
									picture.smallImage = JSONUtil.getString(pictureListJSON.getJSONObject(0), "smallImage", "");
									picture.bigImage = JSONUtil.getString(pictureListJSON.getJSONObject(0), "bigImage", "");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								picList.add(picture);
							}
							ringBox.picture = picList;

							ringBox.price = JSONUtil.getString(json, "price", "");
							ringBox.resDesc = JSONUtil.getString(json, "resDesc", "");
							ringBox.isDefault = JSONUtil.getBoolean(json, "default", false);
							ringBox.visitCount = JSONUtil.getInt(json, "visitCount", 0);
							ringBox.validity = JSONUtil.getString(json, "validity", "");
							ringBox.canUse = JSONUtil.getBoolean(json, "canUse", false);
							ringBox.colorRingId = JSONUtil.getString(json, "colorRingId", "");
							
							ringBox.colorRingList = new ArrayList<ColorRing>();
							JSONArray colorRingListJSON = JSONUtil.getJSONArray(json,"colorRingList");
							// The null check sits in the loop condition, so a missing
							// colorRingList leaves an empty list rather than null.
							for( int k=0;colorRingListJSON != null && k<colorRingListJSON.length();k++ ){
								JSONObject colorRingJson = null;
								try {
									colorRingJson = colorRingListJSON.getJSONObject(k);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if(colorRingJson != null){
									ColorRing colorRing = new ColorRing();
									// Ring keys differ from the box keys read above: resid and
									// cr_name here versus resId and resName. colorRingId defaults
									// to "0" here, not to an empty string.
									colorRing.resId = JSONUtil.getInt(colorRingJson, "resid", 0);
									colorRing.resName = JSONUtil.getString(colorRingJson, "cr_name", "");
									colorRing.singer = JSONUtil.getString(colorRingJson, "cr_singer_name", "");
									colorRing.validity = JSONUtil.getString(colorRingJson, "validity", "");
									colorRing.price = JSONUtil.getString(colorRingJson, "price", "");
									colorRing.colorRingId = JSONUtil.getString(colorRingJson, "colorRingId", "0");
									colorRing.resType = JSONUtil.getInt(colorRingJson, "resType", 0);
									colorRing.parentId = JSONUtil.getLong(colorRingJson, "parentId", 0L);
									ringBox.colorRingList.add( colorRing );
								}
							}
							
							boxlist.add(ringBox);
						}
					}
				}
			}
		}
	}
}
