/*
 * Holds one action entry (key, name, function, integer value and type, URL, message and parameter
 * string) and converts it to and from org.json objects. toJSON writes all eight fields under their
 * own names, and fromJSON reads the same keys back into the fields.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements JSONAble{
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * These name actionType values; a missing actionType is read with the fallback 0, which
	 * matches none of these three values (1, 2, 3).
	 */
	public static final Integer ACTION_TYPE_URL = 1;
	public static final Integer ACTION_TYPE_PLUGIN = 2;
	public static final Integer ACTION_TYPE_MSG = 3;
	public String actionKey;
	public String actionName;
	public String actionFun;
	public Integer actionValue;
	public Integer actionType;
	public String actionUrl;
	public String message;
	public String actionParams;

    @Override
    public JSONObject toJSON(JSONObject json) {
        // A patch reported by PatchProxy.isSupport supplies the result, and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17778, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17778, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument is replaced by a new object, so callers can pass null to get a fresh
        // one.
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put("actionKey", actionKey);
            json.put("actionName", actionName);
            json.put("actionFun", actionFun);
            // actionValue and actionType are Integer; a null one is dropped from the output,
            // because org.json removes a key that is put with null.
            json.put("actionValue", actionValue);
            json.put("actionType", actionType);
            json.put("actionUrl", actionUrl);
            json.put("message", message);
            json.put("actionParams", actionParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17779, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17779, new Class[]{JSONObject.class}, void.class);
            return;
        }

        // Null input leaves every field as it was.
        if (jsonObject == null) {
            return;
        }

        actionKey = JSONUtil.getString(jsonObject, "actionKey", null);
        actionName = JSONUtil.getString(jsonObject, "actionName", null);
        actionFun = JSONUtil.getString(jsonObject, "actionFun", null);
        actionValue = JSONUtil.getInt(jsonObject, "actionValue", 0);
        actionType = JSONUtil.getInt(jsonObject, "actionType", 0);
        actionUrl = JSONUtil.getString(jsonObject, "actionUrl", null);
        message = JSONUtil.getString(jsonObject, "message", null);
        actionParams = JSONUtil.getString(jsonObject, "actionParams", null);
    }

}
