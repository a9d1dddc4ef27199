/*
 * Represents a ring box: a ResBase carrying its ColorRing entries plus visit count, validity,
 * price and usage flags. fromJSON fills the base fields, then these keys, and rebuilds
 * colorRingList from "colorRingList"; toJSON writes the same keys, with each ring serialised
 * through its own toJSON.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 炫铃盒
 */
public class RingBox extends ResBase {

	public static ChangeQuickRedirect changeQuickRedirect;

    public Integer visitCount;
	public List<ColorRing> colorRingList;
	public String validity;
	public String price;
	public boolean isDefault;
	public boolean canUse;
	public String colorRingId;

    @Override
    public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17852, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17852, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if (json == null)
    		json = new JSONObject();
    	super.toJSON(json);
    	try {
			json.put("visitCount", visitCount);
			json.put("validity", validity);
			json.put("price", price);
			json.put("isDefault", isDefault);
			json.put("canUse", canUse);
			json.put("colorRingId", colorRingId);

			JSONArray array = new JSONArray();
			// Each ring writes into its own new object, so the ring objects do not share the box's
			// cached JSON.
			for (ColorRing ring:colorRingList)
				array.put(ring.toJSON(null));
			json.put("colorRingList", array);
		} catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    @Override
    public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17853, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17853, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
    	if(json == null) 
    		return;
    	super.fromJSON(json);
		visitCount = JSONUtil.getInt(json, "visitCount", 0);
		validity = JSONUtil.getString(json, "validity", null);
		price = JSONUtil.getString(json, "price", null);
		isDefault = JSONUtil.getBoolean(json, "isDefault", false);
		canUse = JSONUtil.getBoolean(json, "canUse", false);
		colorRingId = JSONUtil.getString(json, "colorRingId", null);

		// The list is replaced before the array is looked up, so after fromJSON it is never null;
		// a missing array leaves it empty.
		colorRingList = new ArrayList<ColorRing>();
    	JSONArray jsonArray = JSONUtil.getJSONArray(json, "colorRingList");
    	if (jsonArray == null)
    		return;
    	for (int i=0;i<jsonArray.length();i++){
			ColorRing colorRing = new ColorRing();
    		try {
				// The ColorRing is added even when get throws, so the list gets one entry per
				// array index and a failed index becomes a blank ColorRing.
				colorRing.fromJSON((JSONObject) jsonArray.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		colorRingList.add(colorRing);
    	}
    }
}
