/*
 * Carries one badge's id, name, picture, lit state and description, and maps it to and from JSON
 * under the same five keys.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge implements JSONAble {
	
	public Integer id;
	public String name;
	public String pic;
	public Integer isLight;
	public String desc;
	
	@Override
	public JSONObject toJSON(JSONObject obj) {
		if (null == obj)
			obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("name", name);
			obj.put("pic", pic);
			obj.put("isLight", isLight);
			obj.put("desc", desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Unlike App, the reader passes 0 as the fallback for numbers and an empty string for text. A
	 * null obj leaves every field as it was.
	 */
	@Override
	public void fromJSON(JSONObject obj) {
		if (null == obj)
			return;
		 id = JSONUtil.getInt(obj, "id",0);
		 name = JSONUtil.getString(obj, "name","");
		 pic = JSONUtil.getString(obj, "pic","");
		 isLight = JSONUtil.getInt(obj, "isLight",0);
		 desc = JSONUtil.getString(obj, "desc", "");
	}

}
