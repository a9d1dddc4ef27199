/*
 * Flat catalog record with snake_case keys such as pic_url and fee_id, mapped to and from JSON and
 * printable through toString. Its toJSON and fromJSON call no ResBase method, so only the fields
 * declared here go in and out. id appears in toString but is neither written nor read.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogBean extends ResBase {

	public String name;
	public String pic_url;
	public long resid;
	public String big_pic_url;
	public String fee_id;
	public long price;
	public String desc;
	public long favorite_count;
	public long commentCount;
	public String shareUrl;

	public String children_type;

	public int id;

	public CatalogBean() {
	}

	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as "null".
		return "CatalogBean [name=" + name + ", pic_url=" + pic_url + ", resid=" + resid + ", big_pic_url="
				+ big_pic_url + ", fee_id=" + fee_id + ", price=" + price + ", desc=" + desc + ", favorite_count="
				+ favorite_count + ", commentCount=" + commentCount + ", shareUrl=" + shareUrl + ", children_type="
				+ children_type + "id=" + id + "]";
	}

	/**
	 * Returns the passed object after writing eleven keys; a null argument starts a fresh one. A
	 * JSONException prints the trace and keeps the keys already written.
	 */
	@Override
	public JSONObject toJSON(JSONObject obj) {
		if (null == obj)
			obj = new JSONObject();

		try {
			obj.put("name", name);
			obj.put("pic_url", pic_url);
			obj.put("resid", resid);
			obj.put("big_pic_url", big_pic_url);
			obj.put("fee_id", fee_id);
			obj.put("price", price);
			obj.put("desc", desc);
			obj.put("favorite_count", favorite_count);
			obj.put("commentCount", commentCount);
			obj.put("shareUrl", shareUrl);
			obj.put("children_type", children_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void fromJSON(JSONObject obj) {
		// A null obj leaves every field as it was; text fields pass null and numbers pass 0 as
		// fallbacks.
		if (null == obj)
			return;
		name = JSONUtil.getString(obj, "name", null);
		pic_url = JSONUtil.getString(obj, "pic_url", null);
		resid = JSONUtil.getLong(obj, "resid", 0);
		big_pic_url = JSONUtil.getString(obj, "big_pic_url", null);
		fee_id = JSONUtil.getString(obj, "fee_id", null);
		price = JSONUtil.getLong(obj, "price", 0);
		desc = JSONUtil.getString(obj, "desc", null);
		favorite_count = JSONUtil.getLong(obj, "favorite_count", 0);
		commentCount = JSONUtil.getLong(obj, "commentCount", 0);
		shareUrl = JSONUtil.getString(obj, "shareUrl", null);
		children_type = JSONUtil.getString(obj, "children_type", null);
	}
}
