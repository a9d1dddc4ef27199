/*
 * Carries the get_loading_data exchange. The request sends an object id, and the reply says
 * whether a new object exists and gives its id, picture URL, content, and start and end date
 * strings. Request and Response both write and read the header before their own fields. Response's
 * toJSON and fromJSON use the same keys, so a written Response reads back the same, except that a
 * null id comes back as 0.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetLoadingData {
    public static final String cmdId = "get_loading_data";
    public Request request = new Request();
    public Response response = new Response();
    public int cacheTimeOut = 6000;

    public static class Response extends ResponseHeader implements JSONAble {
	/**
	 * 是否有新对象
	 */
	public boolean hasNew;

	/**
	 * 对象ID
	 */
	public Integer id;

	/**
	 * 图片地址
	 */
	public String picUrl;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 开始时间
	 */
	public String startDate;

	/**
	 * 过期时间
	 */
	public String endDate;
	static public ChangeQuickRedirect changeQuickRedirect;

	@Override
	public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17704, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17704, new Class[]{JSONObject.class}, JSONObject.class);
		}

		// When given null, a new object is created; otherwise fields are added to the caller's
		// object, which is then returned.
		if (json == null) {
			json = new JSONObject();
		}
		super.headerToJSON(json);
		try {
			// org.json's put drops the key for a null value, so an unset id or string is left out
			// rather than written as null.
			json.put("hasNew", hasNew);
			json.put("id", id);
			json.put("picUrl", picUrl);
			json.put("content", content);
			json.put("startDate", startDate);
			json.put("endDate", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17705, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17705, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}

		if (json == null) {
			return;
		} else {
			headerFromJSON(json);
			// Absent keys give hasNew false, id 0 and the strings null. Every field is overwritten
			// on each call.
			hasNew = JSONUtil.getBoolean(json, "hasNew", false);
			id = JSONUtil.getInt(json, "id", 0);
			picUrl = JSONUtil.getString(json, "picUrl", null);
			content = JSONUtil.getString(json, "content", null);
			startDate = JSONUtil.getString(json, "startDate", null);
			endDate = JSONUtil.getString(json, "endDate", null);
		}
	}

    }

    public static class Request extends RequestHeader implements JSONAble {

	/**
	 * 对象ID
	 */
	public Integer id;
	static public ChangeQuickRedirect changeQuickRedirect;

	@Override
	public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17702, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17702, new Class[]{JSONObject.class}, JSONObject.class);
		}

		if (json == null) {
			json = new JSONObject();
		}
		super.headerToJSON(json);
		try {
			// If id is still null, put drops the key, so the request is written without an id.
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17703, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17703, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}

		headerFromJSON(json);
		id = JSONUtil.getInt(json, "id", 0);
	}

    }
}
