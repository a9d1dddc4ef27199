/*
 * Parses the get_loading_data_pic reply. This covers loading-screen fields such as picUrl,
 * content, the start and end dates, picNum, loadPicUrl and loadClickUrl, plus up to two Banner
 * entries from beanList. The whole reply object is also kept in jsobject, so callers can read keys
 * this class does not map. The request carries resid, height and width.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.Banner;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdGetLoadingDataPic {
    public static final String cmdId = "get_loading_data_pic";
    public Request request = new Request();
    public Response response = new Response();

    public static class Response extends ResponseHeader implements JSONAble {
	static public ChangeQuickRedirect changeQuickRedirect;
	public boolean hasNew;
	public Long resid;
	public String picUrl;

	public String content;
	public String startDate;
	public String endDate;
	public String picNum; // 图片数目
	public String loadPicUrl; // 加载页图片
	public String loadClickUrl; // 可点击图片
	/**
	 * The list is created once with the object, and fromJSON only appends to it. Parsing twice
	 * into one Response therefore adds new banners after the earlier ones.
	 */
	public List<Banner> beanList = new ArrayList<Banner>();
	public JSONObject jsobject;

	@Override
	public JSONObject toJSON(JSONObject jsonobject) {
	    return null;
	}

	@Override
	public void fromJSON(JSONObject jsonobject) {
		if (PatchProxy.isSupport(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17706, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{jsonobject}, this, changeQuickRedirect, false, 17706, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}

		if (jsonobject == null) return;
	    this.jsobject = jsonobject;
	    headerFromJSON(jsonobject);
	    hasNew = JSONUtil.getBoolean(jsonobject, "hasNew", false);
	    // resid defaults to 0L and the string fields to null when their keys are absent. picNum
	    // stays a string as sent.
	    resid = JSONUtil.getLong(jsonobject, "resid", 0L);
	    picUrl = JSONUtil.getString(jsonobject, "picUrl", null);
	    content = JSONUtil.getString(jsonobject, "content", null);
	    startDate = JSONUtil.getString(jsonobject, "startDate", null);
	    endDate = JSONUtil.getString(jsonobject, "endDate", null);
	    picNum = JSONUtil.getString(jsonobject, "picNum", null);
	    loadPicUrl = JSONUtil.getString(jsonobject, "loadPicUrl", null);
	    loadClickUrl = JSONUtil.getString(jsonobject, "loadClickUrl", null);

	    Banner newBanner = null;
	    JSONArray beanJsonArray = JSONUtil.getJSONArray(jsonobject, "beanList");
	    if (beanJsonArray != null) {
		int arrayLength = beanJsonArray.length();

		// only the first two banners are used
		for (int i = 0; i < arrayLength; i++) {
		    // The loop breaks at index 2, so a five-item array yields at most two banners.
		    // optJSONObject returns null for an element that is not an object, and that element is
		    // passed over.
		    if (i < 2) {
			JSONObject beanJsonObject = beanJsonArray.optJSONObject(i);
			if (beanJsonObject != null) {
			    newBanner = new Banner();
			    newBanner.resId = JSONUtil.getLong(beanJsonObject, "resid", 0L);
			    newBanner.pic_url = JSONUtil.getString(beanJsonObject, "pic_url", "");
			    newBanner.large_pic_url = JSONUtil.getString(beanJsonObject, "large_pic_url", "");
			    newBanner.type = JSONUtil.getString(beanJsonObject, "type", "");
			    newBanner.url = JSONUtil.getString(beanJsonObject, "url", "");
			    newBanner.name = JSONUtil.getString(beanJsonObject, "name", "");
			    newBanner.isWeb = JSONUtil.getString(beanJsonObject, "isWeb", "");
			    newBanner.content_id = JSONUtil.getLong(beanJsonObject, "content_id", 0L);
			    newBanner.bannerType = JSONUtil.getInt(beanJsonObject, "bannerType", 0);
			    newBanner.validationdate = JSONUtil.getString(beanJsonObject, "validationdate", "");  //有效开始时间
			    newBanner.invalidationdate = JSONUtil.getString(beanJsonObject, "invalidationdate", "");//失效时间
			    newBanner.mediaType = JSONUtil.getInt(beanJsonObject, "mediaType", 0);
			    // Banners with a missing or empty pic_url are dropped, so beanList gains 0, 1 or 2
			    // banners. For example, if the first of three items lacks pic_url, only the second
			    // is kept, because the third is past the limit.
			    if (newBanner.pic_url != null && !newBanner.pic_url.isEmpty()) {
				beanList.add(newBanner);
			    }
			}
		    } else {
			break;
		    }
		}
	    }
	}
    }

    public static class Request extends RequestHeader {

	public String resid;
	public int height;
	public int width;
    }
}
