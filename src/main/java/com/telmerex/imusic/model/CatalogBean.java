/*
 * Represents a catalog entry as a table row and converts it to and from org.json objects. toJSON
 * and fromJSON use the same eleven keys, so an object written by one is read back by the other
 * with the same field values. id is not among those keys and lives only in the table; toString
 * gives a dump for logs.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@Table
public class CatalogBean {
public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Marked autoincrement for the database layer; fromJSON never changes it.
	 */
	@Column(autoincrement=true)
	public int id;
	@Column
	public String name;
	@Column
	public String pic_url;
	@Column
	public long resid;
	@Column
	public String big_pic_url;
	@Column
	public String fee_id;
	@Column
	public long price;
	@Column
	public String desc;
	@Column
	public long favorite_count;
	@Column
	public long commentCount;
	@Column
	public String shareUrl;
	@Column
	public String children_type;
	
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10082, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10082, new Class[0], String.class);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("CatalogBean [");
		sb.append("name=");
		sb.append(name);
		sb.append(", pic_url=");
		sb.append(pic_url);
		sb.append(", resid=");
		sb.append(resid);
		sb.append(", big_pic_url=");
		sb.append(big_pic_url);
		sb.append(", fee_id=");
		sb.append(fee_id);
		sb.append(", price=");
		sb.append(price);
		sb.append(", desc=");
		sb.append(desc);
		sb.append(", favorite_count=");
		sb.append(favorite_count);
		sb.append(", commentCount=");
		sb.append(commentCount);
		sb.append(", shareUrl=");
		sb.append(shareUrl);
		sb.append(", children_type=");
		sb.append(children_type);
		// id is appended last, directly after the children_type value.
		sb.append("id="+id);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Fills the given object, or a new one when o is null, and returns it, so a caller can add
	 * these keys to an object that already holds others; existing values under the same keys are
	 * replaced.
	 */
	public JSONObject toJSON(JSONObject o){
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10083, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10083, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if(null == o ) o = new JSONObject();
		try{
			o.put("name", name);
			o.put("pic_url", pic_url);
			o.put("resid",resid);
			o.put("big_pic_url",big_pic_url);
			o.put("fee_id",fee_id);
			o.put("price",price);
			o.put("desc",desc);
			o.put("favorite_count",favorite_count);
			o.put("commentCount",commentCount);
			o.put("shareUrl",shareUrl);
			o.put("children_type",children_type);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Overwrites each field from json_client, passing null for strings and 0L for numbers to
	 * JSONUtil as the fallback values for absent keys; a null argument leaves the object
	 * unchanged.
	 */
	public void fromJSON(JSONObject json_client) {
		if (PatchProxy.isSupport(new Object[]{json_client}, this, changeQuickRedirect, false, 10084, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json_client}, this, changeQuickRedirect, false, 10084, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		if(null == json_client) return;
		name = JSONUtil.getString(json_client,"name", null);
		pic_url = JSONUtil.getString(json_client,"pic_url", null);
		resid = JSONUtil.getLong(json_client,"resid", 0L);
		big_pic_url = JSONUtil.getString(json_client,"big_pic_url", null);
		fee_id = JSONUtil.getString(json_client,"fee_id", null);
		price = JSONUtil.getLong(json_client,"price", 0L);
		desc = JSONUtil.getString(json_client,"desc", null);
		favorite_count = JSONUtil.getLong(json_client,"favorite_count", 0L);
		commentCount = JSONUtil.getLong(json_client,"commentCount", 0L);
		shareUrl = JSONUtil.getString(json_client,"shareUrl",null);
		children_type = JSONUtil.getString(json_client,"children_type",null);
	}
}
