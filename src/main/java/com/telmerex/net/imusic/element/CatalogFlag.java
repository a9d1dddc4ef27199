/*
 * Holds a catalog's permission flags as ints (download all, favorite, share and purchase) and maps
 * them to and from JSON under the same key names.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogFlag implements JSONAble {
	/**
	 * 是否可以下載全部
	 */
	public int canDownloadAll;
	/**
	 * 是否可以收藏
	 */
	public int canFavorite;
	/**
	 * 是否可以分享
	 */
	public int canShare;
	/**
	 * 当前专辑是否可以购买，如果后台返回值是1，则表示可以购买，0表示不能，默认为0.
	 */
	public int purchase;// 是否可以购买

	@Override
	public JSONObject toJSON(JSONObject obj) {
		if (null == obj)
			obj = new JSONObject();

		try {
			obj.put("canDownloadAll", canDownloadAll);
			obj.put("canFavorite", canFavorite);
			obj.put("canShare", canShare);
			obj.put("purchase", purchase);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Each flag passes 0 as its fallback, which for purchase means the album cannot be bought, as
	 * the field note says. A null obj returns early.
	 */
	@Override
	public void fromJSON(JSONObject obj) {
		if (null == obj)
			return;
		this.canDownloadAll = JSONUtil.getInt(obj, "canDownloadAll", 0);
		this.canFavorite = JSONUtil.getInt(obj, "canFavorite", 0);
		this.canShare = JSONUtil.getInt(obj, "canShare", 0);
		this.purchase = JSONUtil.getInt(obj, "purchase", 0);
	}
}
