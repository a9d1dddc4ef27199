/*
 * A singer resource: ResBase plus profile, subscription, module, flag and action data. fromJSON
 * fills the base fields, then the singer keys, the optional CatalogFlag and the action list.
 * toJSON writes only the ResBase keys, so the singer fields are not part of its output.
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

public class Singer extends ResBase {

	public static ChangeQuickRedirect changeQuickRedirect;

	public String birthday;
	public String updatedDate;
	public String areaName;

	public Integer childrenType;
	public Integer subscribeFlag;
	public Long subscriptionCount;
	public String moduleKey;
	public String moduleVersion;

	public String gender;
	public Integer songNum;
	public String resPic;
	public CatalogFlag flag;
	public List<Action> actionList;

    @Override
    public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17855, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17855, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if (json == null)
    		json = new JSONObject();
    	// No singer keys are added, so a toJSON then fromJSON round trip gives birthday, flag,
    	// actionList and the other singer fields their defaults.
    	super.toJSON(json);
        return json;
    }
    
    @Override
    public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17856, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17856, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
    	if(json == null) 
    		return;
    	super.fromJSON(json);
		birthday = JSONUtil.getString(json, "birthday", null);
		updatedDate = JSONUtil.getString(json, "updatedDate", null);
		areaName = JSONUtil.getString(json, "areaName", null);

		childrenType = JSONUtil.getInt(json, "childrenType", 0);
		subscribeFlag = JSONUtil.getInt(json, "subscribeFlag", 0);
		subscriptionCount = JSONUtil.getLong(json, "subscriptionCount", 0);
		moduleKey = JSONUtil.getString(json, "moduleKey", null);
		moduleVersion = JSONUtil.getString(json, "moduleVersion", null);

		gender = JSONUtil.getString(json, "gender", null);
		songNum = JSONUtil.getInt(json, "songNum", 0);
		resPic = JSONUtil.getString(json, "resPic", null);
		// The flag is built only when a "flag" object is present; otherwise the earlier value is
		// kept, which is null on a new instance.
		JSONObject flagObj = JSONUtil.getJSONObject(json, "flag");
		if (flagObj != null) {
			flag = new CatalogFlag();
			flag.fromJSON(flagObj);
		}
		// Without an "actionList" array, the existing list, possibly null, is left as it is.
		JSONArray jsonArray = JSONUtil.getJSONArray(json, "actionList");
		if (jsonArray != null) {
			actionList = new ArrayList<Action>();
			for (int i=0;i<jsonArray.length();i++) {
				// An index that get cannot read leaves action null and is skipped, so actionList
				// can be shorter than the array; RingBox instead adds a blank entry.
				JSONObject action = null;
				try {
					action = (JSONObject) jsonArray.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (action != null) {
					Action actionTemp = new Action();
					actionTemp.fromJSON(action);
					actionList.add(actionTemp);
				}
			}
		}
    }
}
