/*
 * Carries the cr_list command: a Request with a parentPath and a Response that converts itself to
 * and from org.json objects. toJSON writes the header, then parentPath, playmode and isOpen, then
 * each non-null list as an array of each element's toJSON(null). fromJSON reads the same keys back
 * and builds fresh RingBox and ColorRing lists.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdCrList {
	public final static String cmdId = "cr_list";
	public Request request = new Request();
	public Response response = new Response();
	public static class Request extends RequestHeader{
		public String  parentPath = "";
	}
	public static class Response extends ResponseHeader{
        public static ChangeQuickRedirect changeQuickRedirect;
		public String  parentPath;
		public Integer playmode;
		public Integer isOpen;
		
		public List<RingBox> ringBoxList;
		
		public List<ColorRing> colorRingList;

		public JSONObject toJSON(JSONObject json) {
			// When PatchProxy.isSupport reports a patch, its result is returned and nothing below
			// runs.
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17770, new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17770, new Class[]{JSONObject.class}, JSONObject.class);
			}

			// A null argument gets a new object, so this path never returns null.
			if (json == null) {
				json = new JSONObject();
			}
			super.headerToJSON(json);

			try {
				// In org.json, putting a null value removes the key, so unset fields are left out
				// rather than written as null.
				json.put("parentPath", parentPath);
                json.put("playmode", playmode);
                json.put("isOpen", isOpen);

				if (ringBoxList != null) {
					JSONArray jsonArray = new JSONArray();
					for (RingBox box : ringBoxList) {
						jsonArray.put(box.toJSON(null));
					}
                    json.put("ringBoxList", jsonArray);
				}

				if (colorRingList != null) {
					JSONArray jsonArray = new JSONArray();
					for (ColorRing colorRing : colorRingList) {
						jsonArray.put(colorRing.toJSON(null));
					}
                    json.put("colorRingList", jsonArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;

		}

		public void fromJSON(JSONObject json) {
			if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17771, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17771, new Class[]{JSONObject.class}, void.class);
				return;
			}

			if (json == null)
				return;

			super.headerFromJSON(json);
			// optInt gives 0 for a missing or non-numeric key, so these fields are never null
			// afterwards; for example, {"playmode":2} yields playmode 2 and isOpen 0.
			playmode = json.optInt("playmode");
			isOpen = json.optInt("isOpen");
			parentPath = JSONUtil.getString(json, "parentPath", "");
			try {
				JSONArray jsonArray = json.optJSONArray("ringBoxList");
				// A missing ringBoxList key leaves the current list untouched, while an empty
				// array replaces it with an empty list.
				if (jsonArray != null) {
					int len = jsonArray.length();
					List<RingBox> ringBoxList = new ArrayList<RingBox>();
					for (int i = 0; i < len; i++) {
						RingBox ringBox = new RingBox();
						ringBox.fromJSON((JSONObject) jsonArray.get(i));
						ringBoxList.add(ringBox);
					}
					// The field is assigned only after the loop, so a JSONException midway keeps
					// the previous list; the separate try lets colorRingList still be read.
					this.ringBoxList = ringBoxList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				JSONArray jsonArray = json.optJSONArray("colorRingList");
				if (jsonArray != null) {
					int len = jsonArray.length();
					List<ColorRing> colorRingList = new ArrayList<ColorRing>();
					for (int i = 0; i < len; i++) {
						ColorRing colorRing = new ColorRing();
						colorRing.fromJSON((JSONObject) jsonArray.get(i));
						colorRingList.add(colorRing);
					}
					this.colorRingList = colorRingList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
