/*
 * Extends ResBase with album metadata (publication, singer, language, area, song count, picture,
 * update text, four counters, a children type and a tag description) and converts it to and from
 * org.json objects. Both directions call ResBase first, then handle the album keys on the same
 * object. It also declares Parcelable.
 */
package com.telmerex.net.imusic.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Album extends ResBase implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
	public String publishTime;

	public String singer;

	public String language;

	public String areaName;

	public Integer songNum;

	public String pic_url;

	public String updateData;

	public long listenCount;

	public long faviorCount;

	public long shareCount;

	public long commentCount;

	public int childrenType;
	
	public String tagDesc;

	/**
	 * favoirCount and isFavOnline appear in neither toJSON nor fromJSON, so they keep their
	 * in-memory values across a conversion.
	 */
	public long favoirCount;

	public boolean isFavOnline = false;

    @Override
    public JSONObject toJSON(JSONObject json) {
        // A patch reported by PatchProxy.isSupport returns its own object, and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17784, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17784, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument is replaced by a new object, so this path never returns null.
        if(json == null)
            json = new JSONObject();
        // Called outside the try, so only the puts below fall under the JSONException handler.
        super.toJSON(json);
        try {
            json.put("singer", singer);
            json.put("publishTime", publishTime);
            json.put("language", language);
            json.put("areaName", areaName);
            // songNum is an Integer; if it is null, org.json drops the key instead of writing it.
            json.put("songNum", songNum);
            json.put("pic_url", pic_url);
            json.put("updateData", updateData);
            json.put("listenCount", listenCount);
            json.put("faviorCount", faviorCount);
            json.put("shareCount", shareCount);
            json.put("commentCount", commentCount);
            json.put("childrenType", childrenType);
            json.put("tagDesc", tagDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17785, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17785, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // Null input is ignored, and every field keeps its value.
        if(json == null)
            return;
        super.fromJSON(json);

        publishTime = JSONUtil.getString(json, "publishTime", null);
        singer = JSONUtil.getString(json, "singer", null);
        language = JSONUtil.getString(json, "language", null);
        areaName = JSONUtil.getString(json, "areaName", null);
        // Strings here are read with a null fallback, and counts and types with 0.
        songNum = JSONUtil.getInt(json, "songNum", 0);
        pic_url = JSONUtil.getString(json, "pic_url", null);
        updateData = JSONUtil.getString(json, "updateData", null);
        listenCount = JSONUtil.getLong(json, "listenCount", 0);
        faviorCount = JSONUtil.getLong(json, "faviorCount", 0);
        shareCount = JSONUtil.getLong(json, "shareCount", 0);
        commentCount = JSONUtil.getLong(json, "commentCount", 0);
        childrenType = JSONUtil.getInt(json, "childrenType", 0);
        tagDesc = JSONUtil.getString(json, "tagDesc", null);

    }

    /**
     * Returning 0 tells the Android Parcelable contract that the parcel holds no special objects
     * such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
