/*
 * Maps a record of singer, validity, price, an id and six boolean flags to and from an org.json
 * JSONObject, on top of the fields handled by ResBase. Both toJSON and fromJSON first pass the
 * same object to ResBase and then handle this class's keys, so base keys and subclass keys share
 * one flat JSON object. Each method first checks whether a Robust redirect is installed for it.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorRing extends ResBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String singer;
    public String validity;
    public String price;
    public boolean isDefault;
    public boolean canUse;
    public boolean canDefault;
    public boolean canOrder;
    public boolean canPresent;
    public boolean canPlay;
    public String colorRingId;

    @Override
    public JSONObject toJSON(JSONObject json) {
        // If PatchProxy reports a redirect for this call, that result is returned and the body
        // below never runs.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17805, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17805, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument gets a new object. An existing object is filled in place and the same
        // instance is returned.
        if (json == null)
            json = new JSONObject();
        // Base fields are written before this class's keys, so a key here with the same name would
        // overwrite the base value.
        super.toJSON(json);
        try {
            // With org.json, putting a null value removes the key, so unset strings are left out
            // of the output rather than written as null.
            json.put("singer", singer);
            json.put("validity", validity);
            json.put("price", price);
            json.put("isDefault", isDefault);
            json.put("canUse", canUse);
            json.put("colorRingId", colorRingId);
            json.put("canDefault", canDefault);
            json.put("canOrder", canOrder);
            json.put("canPresent", canPresent);
            json.put("canPlay", canPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17806, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17806, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null input leaves every field unchanged, including the base ones, because the call to
        // ResBase is skipped too.
        if (json == null)
            return;
        super.fromJSON(json);
        // The third argument is the fallback handed to JSONUtil: null for the strings and false
        // for the six flags.
        singer = JSONUtil.getString(json, "singer", null);
        validity = JSONUtil.getString(json, "validity", null);
        price = JSONUtil.getString(json, "price", null);
        isDefault = JSONUtil.getBoolean(json, "isDefault", false);
        canUse = JSONUtil.getBoolean(json, "canUse", false);
        canDefault = JSONUtil.getBoolean(json, "canDefault", false);
        canOrder = JSONUtil.getBoolean(json, "canOrder", false);
        canPresent = JSONUtil.getBoolean(json, "canPresent", false);
        canPlay = JSONUtil.getBoolean(json, "canPlay", false);
        colorRingId = JSONUtil.getString(json, "colorRingId", null);
    }
}
