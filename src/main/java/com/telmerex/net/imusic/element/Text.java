/*
 * Wraps a single text content value on top of ResBase and converts it to and from a JSONObject.
 * Both methods check PatchProxy first and run their own body only when no redirect applies.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Text extends ResBase {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 内容
	 */
	public String content;

	@Override// 将对象转化为JSON
	public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17859, new Class[] { JSONObject.class }, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17859, new Class[] { JSONObject.class }, JSONObject.class);
		} else {
			if(json == null)
			  json = new JSONObject();
			super.toJSON(json);
			try {
				// A null content leaves no "content" key, since org.json's put with a null value
				// removes that name.
				json.put("content", content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	@Override// 将JSONObject转化为对象
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17860, new Class[] { JSONObject.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17860, new Class[] { JSONObject.class }, Void.TYPE);
		} else {
			if (null == json)
				return;
			super.fromJSON(json);
			// Unlike most string fields in these types, a missing content defaults to an empty
			// string rather than null.
			content = JSONUtil.getString(json, "content", "");
		}
	}
}
