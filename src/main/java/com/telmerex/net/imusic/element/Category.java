/*
 * Resource category with a child count and type, an update date, and listen, favorite, share and
 * comment counts. These sit on top of the ResBase fields, which super.toJSON and super.fromJSON
 * handle first.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends ResBase {

	/**
	 * These are Integer rather than int, so they stay null on a Category never read from JSON.
	 * Passing null to org.json's put then removes the key instead of writing a number.
	 */
	public Integer childrenCount;
	public Integer childrenType;
	public String updateData;
	public long listenCount;
	public long faviorCount;
	public long shareCount;
	public long commentCount;
	public long favoirCount;

	public JSONObject toJSON(JSONObject obj) {
		if (null == obj)
			obj = new JSONObject();
		super.toJSON(obj);
		try {
			obj.put("childrenCount", childrenCount);
			obj.put("childrenType", childrenType);
			obj.put("updateData", updateData);
			obj.put("listenCount", listenCount);
			obj.put("faviorCount", faviorCount);
			obj.put("shareCount", shareCount);
			obj.put("commentCount", commentCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * A null obj returns before super.fromJSON, leaving even the ResBase fields untouched.
	 */
	public void fromJSON(JSONObject obj) {

		if (null == obj)
			return;
		super.fromJSON(obj);
		this.childrenCount = JSONUtil.getInt(obj, "childrenCount", 0);
		this.childrenType = JSONUtil.getInt(obj, "childrenType", 0);
		this.updateData = JSONUtil.getString(obj, "updateData", null);
		this.listenCount = JSONUtil.getLong(obj, "listenCount", 0);
		this.faviorCount = JSONUtil.getLong(obj, "faviorCount", 0);
		this.shareCount = JSONUtil.getLong(obj, "shareCount", 0);
		this.commentCount = JSONUtil.getLong(obj, "commentCount", 0);
	}

}
