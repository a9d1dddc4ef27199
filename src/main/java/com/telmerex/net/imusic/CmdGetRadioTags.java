/*
 * Handles the get_radio_tags command, whose reply groups radio tags by type. The Response converts
 * both ways. fromJSON reads the header, parentPath and the data array, turning each group into a
 * RadioTags with a tag_type_name and a list of TagClassily entries. toJSON writes that structure
 * back with the same keys, so a parsed Response can be serialised again. The Request holds a
 * preset catalogId and a parentPath.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.RadioTags;
import com.telmerex.net.imusic.element.TagClassily;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetRadioTags {

	public static final String cmdId = "get_radio_tags";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/**
		 * This default is set on every new Request and can be overwritten through the public
		 * field.
		 */
		public int catalogId =63258565;
		public String parentPath;

	}

	public static class Response extends ResponseHeader implements JSONAble {
		public List<RadioTags> data;
		public String parentPath;

		public static ChangeQuickRedirect changeQuickRedirect;

		public JSONObject toJSON(JSONObject obj) {
			// If a Robust patch covers id 17713, its JSONObject is returned instead.
			if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17713, new Class[]{JSONObject.class}, JSONObject.class)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17713, new Class[]{JSONObject.class}, JSONObject.class);
			}
			if (obj == null) {
				obj = new JSONObject();
			}
			super.headerToJSON(obj);
			try {
				
				obj.put("parentPath", parentPath);

				// data gets one object per group, each holding tag_type_name and a tag array of
				// per-tag objects. A null field list gives an empty array.
				JSONArray data = new JSONArray();
				
				JSONObject typename = new JSONObject();

				if (this.data != null) {
					for (RadioTags res : this.data) {
						JSONArray tag = new JSONArray();
						// A new object is made per group; reusing the one made above would add the
						// same object to data once per group.
						typename = new JSONObject();
						
						typename.put("tag_type_name", res.tag_type_name);
						System.out.println("--fromjson--tag_type_name--"+res.tag_type_name);
						// res.tag must not be null here. fromJSON always sets it, but a RadioTags
						// built elsewhere needs a list.
						for (int i = 0; i < res.tag.size(); i++ ) {
							System.out.println("--fromjson--res.tag--"+res.tag.get(i).tag_name);
							JSONObject json = new JSONObject();

							json.put("tag_id", res.tag.get(i).tag_id);

							json.put("resid", res.tag.get(i).resid);

							json.put("tag_name", res.tag.get(i).tag_name);

							json.put("quantity", res.tag.get(i).quantity);

							json.put("pic_url", res.tag.get(i).pic_url);
							
							json.put("listen_count", res.tag.get(i).listen_count);
							
							json.put("isplaying", res.tag.get(i).isplaying);

							tag.put(json);
						}
						
						typename.put("tag", tag);
						data.put(typename);
						
					}

				}
				obj.put("data", data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public void fromJSON(JSONObject jsonObject) {
			// If a Robust patch covers id 17714, it runs instead of the parsing below.
			if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17714, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17714, new Class[]{JSONObject.class}, void.class);
				return;
			}
			if (jsonObject == null) {
				return;
			}
			super.headerFromJSON(jsonObject);
			System.out.println("==from=="+jsonObject);
			// The field is reset before the data check, so a reply without a data array leaves an
			// empty list.
			data = new ArrayList<RadioTags>();

			// optString yields an empty string, not null, when parentPath is missing.
			parentPath = jsonObject.optString("parentPath");

			// This local array shadows the field, which is why entries are added through
			// this.data.
			JSONArray data = jsonObject.optJSONArray("data");
			if (data == null || data == null) {
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = null;
				try {
					json = data.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (json != null) {
					RadioTags res = new RadioTags();
					res.tag = new ArrayList<TagClassily>();
					res.tag_type_name = JSONUtil.getString(json,"tag_type_name", "");
					
					JSONArray tag = null;
					try {
						// A group without a tag array is logged and still added, with an empty tag
						// list.
						tag = json.getJSONArray("tag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (tag != null) {
						
						for (int j = 0; j < tag.length(); j++) {
							JSONObject tagJson = null;
							try {
								tagJson = tag.getJSONObject(j);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Tag fields stay strings with null fallbacks, except isplaying, which
							// falls back to false.
							TagClassily mtag= new TagClassily();
							mtag.tag_id = JSONUtil.getString(tagJson,"tag_id", null);
							mtag.resid = JSONUtil.getString(tagJson,"resid", null);
							mtag.tag_name = JSONUtil.getString(tagJson,"tag_name", null);
							mtag.quantity = JSONUtil.getString(tagJson,"quantity", null);
							mtag.pic_url = JSONUtil.getString(tagJson,"pic_url", null);
							mtag.listen_count = JSONUtil.getString(tagJson,"listen_count", null);
							mtag.isplaying = JSONUtil.getBoolean(tagJson,"isplaying", false);
							res.tag.add(mtag);
							
						}
						
					}
					
					this.data.add(res);

				}
			}
		}

	}


}
