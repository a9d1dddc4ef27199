/*
 * Describes a plugin entry: id, action, version, download url, required flag, name, texts, logo,
 * picture list and file size. It converts that entry to and from a JSONObject. The numeric and
 * boolean fields are boxed types, so they can be null until fromJSON fills them.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plugin implements JSONAble{
	public static ChangeQuickRedirect changeQuickRedirect;
	public Long id;
	public String action;
	public String version; //版本
	public String url;
	public Boolean required;
	public String name;
	public String note;
	public String describe;
	public String logo;
	public List<String> pics;
	public Long fileSize;

	@Override
	public JSONObject toJSON(JSONObject json) {
		// A Robust redirect, when present, returns the dispatched result and skips the body.
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17835, new Class[]{JSONObject.class}, JSONObject.class)){
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17835, new Class[]{JSONObject.class}, JSONObject.class);
		}else {
			if(json == null){
				json = new JSONObject();
			}
			try {
				// With org.json, putting a null value removes the key. So a null id, required or
				// fileSize leaves that key out of the result.
				json.put("id", id);
				json.put("action", action);
				json.put("version", version);
				json.put("url", url);
				json.put("required", required);
				json.put("name", name);
				json.put("note", note);
				json.put("describe", describe);
				json.put("logo", logo);
				json.put("fileSize", fileSize);
				// The "pics" key is always written, as an empty array when pics is null. Entries
				// are put in list order.
				JSONArray items = new JSONArray();
				if(pics != null){
					for(String pic : pics){
						items.put(pic);
					}
				}
				json.put("pics", items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17836, new Class[]{JSONObject.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17836, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		// A null argument leaves every field unchanged. The readers return primitives, which are
		// autoboxed into the Long and Boolean fields.
		if(json != null){
			id = JSONUtil.getLong(json, "id", 0);
			action = JSONUtil.getString(json, "action", null);
			version = JSONUtil.getString(json, "version", null);
			url = JSONUtil.getString(json, "url", null);
			required = JSONUtil.getBoolean(json, "required", false);
			name = JSONUtil.getString(json, "name", null);
			note = JSONUtil.getString(json, "note", null);
			describe = JSONUtil.getString(json, "describe", null);
			logo = JSONUtil.getString(json, "logo", null);
			fileSize = JSONUtil.getLong(json, "fileSize", 0);

			JSONArray jsonArray = JSONUtil.getJSONArray(json, "pics");
			// pics is replaced only when a "pics" array is present. Otherwise the earlier list, or
			// null, is kept.
			if(jsonArray != null){
				pics = new ArrayList<String>();
				// If reading an element throws, the loop stops and pics holds only the strings
				// read before it.
				try {
					for(int i = 0; i < jsonArray.length(); i++){
						String md5 = jsonArray.getString(i);
						pics.add(md5);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
