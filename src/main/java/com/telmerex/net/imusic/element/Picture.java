/*
 * Holds one image entry (small and big image address, link, title flag and size) and copies it to
 * and from a JSONObject. Both setImagePath overloads fill it from local paths and mark it as a
 * title image. isLocalPath is never written by toJSON or read by fromJSON, so after fromJSON it
 * keeps whatever value it had before.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Picture implements JSONAble{
	public static ChangeQuickRedirect changeQuickRedirect;
	public String smallImage;
	public String bigImage;
	public String href;
	public boolean isTitle;
	public boolean isLocalPath = false;// 本地图片路径,而不是服务器返回的地址
	public int width;// 原始图片宽度(服务端设置)
	public int height;// 原始图片高度(服务端设置)

	/**
	 * The one path is used for both sizes. The method returns this so it can be chained, e.g. new
	 * Picture().setImagePath(p).
	 */
	public Picture setImagePath(String imagePath){
		this.isLocalPath = true;
		this.isTitle = true;
		this.smallImage = imagePath;
		this.bigImage = imagePath;
		return this;
	}
	/**
	 * The big image comes first in the argument order, the small image second.
	 */
	public Picture setImagePath(String bigImage, String smallImage){
		this.isLocalPath = true;
		this.isTitle = true;
		this.smallImage = smallImage;
		this.bigImage = bigImage;
		return this;
	}

	@Override
	public JSONObject toJSON(JSONObject json) {
		// When Robust's PatchProxy reports a redirect for this method, the call goes to
		// accessDispatch and its result is returned without running the body below.
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17830, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17830, new Class[]{JSONObject.class}, JSONObject.class);
		}
		// A null argument gets a fresh object; otherwise the keys are added to the caller's object
		// and that same object is returned.
		if(json == null){
			json = new JSONObject();
		}
		// If a put throws, the trace is printed, the later keys are skipped, and the partly filled
		// object is still returned.
		try {
			json.put("smallImage", smallImage);
			json.put("bigImage", bigImage);
			json.put("href", href);
			json.put("isTitle", isTitle);
			json.put("width", width);
			json.put("height", height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17831, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17831, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
        // A null argument leaves every field unchanged.
        if(json != null){
			smallImage = JSONUtil.getString(json, "smallImage", null);
			bigImage = JSONUtil.getString(json, "bigImage", null);
			href = JSONUtil.getString(json, "href", null);
			isTitle = JSONUtil.getBoolean(json, "isTitle", false);
			width = JSONUtil.getInt(json, "width", 0);
			height = JSONUtil.getInt(json, "height", 0);
        }
	}

}
