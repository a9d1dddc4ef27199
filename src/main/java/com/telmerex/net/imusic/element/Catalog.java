/*
 * Models a catalog node: a ResBase with counters, a price, a parent id, a flag object and a list
 * of child resources, mapped to and from JSON. Each child writes itself through its own toJSON and
 * is rebuilt through ResBase.getResListFormJSONArray. A catalog can therefore nest other resources
 * as deep as the data goes. The constructor sets resType to 32 on every new instance.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Catalog extends ResBase {
	/**
	 * 孩子类型
	 */
	public int childrenType;
	/**
	 * 父結點編號
	 */
	public long parentCatalogId;
	/**
	 * 金額
	 */
	public String price;
	/**
	 * 孩子數目
	 */
	public int childrenCount;
	/**
	 * 支持數
	 */
	public long upCount;
	/**
	 * 反對數
	 */
	public long downCount;
	/**
	 * 試聽數
	 */
	public long listenCount;
	/**
	 * 收藏數
	 */
	public long faviorCount;
	/**
	 * 是否显示子节点
	 */
	public boolean displayChildren;
	/** 更新日期 */
	public String updatedDate;
	/** 包含的資源列表 */
	public List<ResBase> childrens;
	/** 分享数 */
	public long shareCount;
	/** 评论数 */
	public long commentCount;
	/** 订阅数 */
	public long subscriptionCount;

	/**
	 * Null unless fromJSON found a flag object; while null, toJSON leaves the key out.
	 */
	public CatalogFlag flag;

	public int subscribeFlag;

	public Catalog() {
		this.resType = 32;
	}

	@Override
	public JSONObject toJSON(JSONObject obj) {
		if (null == obj)
			obj = new JSONObject();

		try {
			super.toJSON(obj);
			obj.put("childrenType", childrenType);
			obj.put("parentCatalogId", parentCatalogId);
			obj.put("price", price);
			obj.put("childrenCount", childrenCount);
			obj.put("upCount", upCount);
			obj.put("downCount", downCount);
			obj.put("listenCount", listenCount);
			obj.put("faviorCount", faviorCount);
			obj.put("displayChildren", displayChildren);
			obj.put("updatedDate", updatedDate);
			obj.put("shareCount", shareCount);
			obj.put("commentCount", commentCount);
			obj.put("subscriptionCount", subscriptionCount);
			obj.put("subscribeFlag", subscribeFlag);

			// childrens is always written as an array, empty when the list is null, and each child
			// fills a fresh object of its own.
			JSONArray jsonarray = new JSONArray();
			if (childrens != null) {
				for (ResBase item : childrens) {
					jsonarray.put(item.toJSON(null));
				}
			}
			obj.put("childrens", jsonarray);

			if (flag != null) {
				obj.put("flag", flag.toJSON(null));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void fromJSON(JSONObject obj) {
		// A null obj returns before super.fromJSON, so no field, inherited or own, changes.
		if (null == obj)
			return;
		super.fromJSON(obj);
		childrenType = JSONUtil.getInt(obj, "childrenType", 0);
		parentCatalogId = JSONUtil.getLong(obj, "parentCatalogId", 0);
		price = JSONUtil.getString(obj, "price", null);
		childrenCount = JSONUtil.getInt(obj, "childrenCount", 0);
		upCount = JSONUtil.getLong(obj, "upCount", 0);
		downCount = JSONUtil.getLong(obj, "downCount", 0);
		listenCount = JSONUtil.getLong(obj, "listenCount", 0);
		faviorCount = JSONUtil.getLong(obj, "faviorCount", 0);
		displayChildren = JSONUtil.getBoolean(obj, "displayChildren", false);
		updatedDate = JSONUtil.getString(obj, "updatedDate", null);
		// childrens takes whatever getResListFormJSONArray returns for this key, even when the key
		// is absent.
		childrens = ResBase.getResListFormJSONArray(JSONUtil.getJSONArray(obj, "childrens"));
		shareCount = JSONUtil.getLong(obj, "shareCount", 0);
		commentCount = JSONUtil.getLong(obj, "commentCount", 0);
		subscriptionCount = JSONUtil.getLong(obj, "subscriptionCount", 0);
		subscribeFlag = JSONUtil.getInt(obj,"subscribeFlag",0);
		// flag is replaced only when a flag object is present; otherwise the previous value stays.
		JSONObject catalogflagJson = JSONUtil.getJSONObject(obj, "flag");
		if (catalogflagJson != null) {
			flag = new CatalogFlag();
			flag.fromJSON(catalogflagJson);
		}
	}
}
