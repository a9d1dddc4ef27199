/*
 * Describes a playlist resource: the ResBase fields plus creator details, counters, tags, pin
 * state, an optional CatalogFlag and a list of child resources. toJSON and fromJSON first hand the
 * object to the ResBase versions and then add or read this class's own keys. Children are written
 * one by one with toJSON(null) and read back through ResBase.getResListFormJSONArray. clone builds
 * a new PlayList field by field.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayList extends ResBase {
	public static ChangeQuickRedirect changeQuickRedirect;
	public String price;
	public int childrenType;
	public String creator;
	public String creatorImage;
	public long creatorAccount;
	public long creatorUserId;
	public long listenCount;
	public long faviorCount;
	public long commentCount;
	public long shareCount;
	public String updatedDate;
	public String tags;
	public int isPublic;  // 是否公开
	public List<ResBase> childrens;
	public CatalogFlag flag;
	public int ontop;
	public boolean submitBefore;
	public long ontopTime;  //置顶的时间点

	/**
	 * resType 34 and childrenType 5 are the preset values for every new PlayList. fromJSON uses
	 * the same 5 when the "childrenType" key is absent.
	 */
	public PlayList(){
		super();
		resType = 34;
		childrenType = 5;
	}

	@Override
	public PlayList clone() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17832, new Class[0], PlayList.class)) {
			return (PlayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17832, new Class[0], PlayList.class);
		}
		PlayList play = new PlayList();
		play.price = price;
		play.childrenType = childrenType;
		play.childrenCount = childrenCount;
		play.creator = creator;
		play.creatorImage = creatorImage;
		play.creatorAccount = creatorAccount;
		play.creatorUserId = creatorUserId;
		play.listenCount = listenCount;
		play.faviorCount = faviorCount;
		play.commentCount = commentCount;
		play.shareCount = shareCount;
		play.updatedDate = updatedDate;
		play.tags = tags;
		play.isPublic = isPublic;
		play.childrens = childrens;
		play.flag = flag;
		play.resName = resName;
		play.resId = resId;
		play.parentId = parentId;
		play.resType = resType;
		play.resDesc = resDesc;
		play.picture = picture;
		play.isHot = isHot;
		play.ontop = ontop;
		play.submitBefore = submitBefore;
		play.ontopTime = ontopTime;
		return play;
	}
	
	@Override
	public JSONObject toJSON(JSONObject json) {
		// A Robust redirect, when present, returns the dispatched result and skips the body.
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17833, new Class[]{JSONObject.class}, JSONObject.class)){
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17833, new Class[]{JSONObject.class}, JSONObject.class);
		}else {
			if(json == null){
				json = new JSONObject();
			}
			// The base keys are written first. Any key put afterwards with the same name replaces
			// the base value.
			super.toJSON(json);
			try {
				json.put("price", price);
				json.put("childrenType", childrenType);
				json.put("childrenCount", childrenCount);
				json.put("creator",creator);
				json.put("creatorImage", creatorImage);
				json.put("creatorAccount", creatorAccount);
				json.put("creatorUserId",creatorUserId);
				json.put("listenCount",listenCount);
				json.put("faviorCount",faviorCount);
				json.put("commentCount",commentCount);
				json.put("shareCount",shareCount);
				json.put("updatedDate",updatedDate);
				json.put("tags",tags);
				json.put("isPublic",isPublic);
				json.put("ontop", ontop);
				json.put("ontopTime", ontopTime);
				json.put("submitBefore", submitBefore);
				// The "childrens" key is always written, as an empty array when childrens is null.
				// Each element must be non-null, because toJSON is called on it. Each child gets
				// its own new JSONObject.
				JSONArray items = new JSONArray();
				if(childrens != null){
					for(ResBase res : childrens){
						items.put(res.toJSON(null));
					}
				}
				json.put("childrens", items);
				// The "flag" key is left out when flag is null.
				if(flag != null){
					json.put("flag", flag.toJSON(null));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	@Override
	public void fromJSON(JSONObject json) {
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17834, new Class[]{JSONObject.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17834, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		// A null argument changes nothing. Otherwise the base fields are read first, then this
		// class's keys.
		if(json != null){
			super.fromJSON(json);
			childrenType = JSONUtil.getInt(json, "childrenType", 5);
			price = JSONUtil.getString(json, "price", null);
			childrenCount = JSONUtil.getInt(json, "childrenCount", 0);
			creator = JSONUtil.getString(json, "creator", null);
			creatorImage = JSONUtil.getString(json, "creatorImage", null);
			creatorAccount = JSONUtil.getLong(json, "creatorAccount", 0);
			creatorUserId = JSONUtil.getLong(json, "creatorUserId", 0);
					
			listenCount= JSONUtil.getLong(json, "listenCount", 0);
			faviorCount = JSONUtil.getLong(json, "faviorCount", 0);
			commentCount = JSONUtil.getLong(json, "commentCount", 0);
			shareCount= JSONUtil.getLong(json, "shareCount", 0);
			updatedDate = JSONUtil.getString(json, "updatedDate", null);
			tags = JSONUtil.getString(json, "tags", null);
			isPublic = JSONUtil.getInt(json, "isPublic", 0);
			ontop = JSONUtil.getInt(json, "ontop", 0);
			ontopTime = JSONUtil.getLong(json, "ontopTime", 0);
			submitBefore = JSONUtil.getBoolean(json, "submitBefore", false);
			// childrens is always replaced by whatever getResListFormJSONArray returns for the
			// array, including when the key is missing.
			JSONArray jsonArray = JSONUtil.getJSONArray(json, "childrens");
			childrens = ResBase.getResListFormJSONArray(jsonArray);
			JSONObject flagObject = JSONUtil.getJSONObject(json, "flag");
			// flag is replaced only when a "flag" object is present. Otherwise any earlier flag
			// stays.
			if(flagObject != null){
				flag = new CatalogFlag();
				flag.fromJSON(flagObject);
			}
		}
	}
	
}
