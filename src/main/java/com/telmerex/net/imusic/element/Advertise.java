/*
 * Extends ResBase with an entry number, an href with an integer hrefOpenType, and a param string,
 * and fixes resType in the constructor. Both conversions let ResBase handle its fields first, then
 * handle these four on the same JSON object.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertise extends ResBase {
    public static ChangeQuickRedirect changeQuickRedirect;
	public int entry;
	public String href;
	public int hrefOpenType;
	public String param;

	public Advertise() {
		super();
		// Set after super(), so any resType the base constructor chose is replaced and an
		// Advertise built here reports 66.
		resType = 66;
	}


    @Override
    public JSONObject toJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17780, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17780, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument gets a new object, which is filled and returned.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            super.toJSON(json);
            json.put("entry", entry);
            json.put("href", href);
            json.put("hrefOpenType", hrefOpenType);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17781, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17781, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // Null input is ignored, leaving the fields unchanged.
        if (jsonObject == null) {
            return;
        }
        // Base fields are read first; entry and hrefOpenType are read with 0 as the fallback, and
        // href and param with null.
        super.fromJSON(jsonObject);
        entry = JSONUtil.getInt(jsonObject, "entry", 0);
        href = JSONUtil.getString(jsonObject, "href", null);
        hrefOpenType = JSONUtil.getInt(jsonObject, "hrefOpenType", 0);
        param = JSONUtil.getString(jsonObject, "param", null);
    }
}
