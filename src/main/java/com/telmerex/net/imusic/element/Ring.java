/*
 * A ring resource (voice or video) that adds track details such as singer, album, play time, lyric
 * and counters to the ResBase fields. fromJSON fills the base fields first and then the ring keys;
 * toJSON writes the base keys into the same object before adding the ring keys. musicUrl, the
 * pinyin names, musicType-unrelated UI flags isLoading and isPlaying, and isShowListenHq are not
 * read or written here.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Ring extends ResBase {

	/**
	 * Hides ResBase.changeQuickRedirect, so redirects for Ring's overrides are set apart from the
	 * base class's.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public String publishTime;
	public Flag flag;
	public String resPic;
	public Integer resScore;
	public String singer;
	public String album;
	public Integer playTime;
	public String lyric;
	public Long albumId;
	public Long singerId;
	public long listenCount;
	public long faviorCount;
	public long shareCount;
	public long commentCount;
	public String musicUrl;

	public String songNamePinYin;
	public String singerNamePinYin;

	public int musicType;


	public boolean isShowListenHq; //显示高音质标签
	public boolean isLoading;
	public boolean isPlaying;

	public Ring () {
		super();
		// Only a starting value: fromJSON replaces it with the JSON "resType", or with 0 when that
		// key is absent.
		resType = RES_TYPE_RING_VOICE;
	}



    @Override
    public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17850, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17850, new Class[]{JSONObject.class}, JSONObject.class);
		}
		if (json == null)
    		json = new JSONObject();
    	// Writes the base keys into json and caches json in the base class, so the Ring keys added
    	// below also end up in the cached object.
    	super.toJSON(json);
    	try {
    		// "flag" is written only when a Flag exists; boxed fields that are null are dropped by
    		// put.
    		if (flag != null)
    			json.put("flag", flag.toJSON(null));
    		json.put("publishTime", publishTime);
    		json.put("resPic", resPic);
    		json.put("resScore", resScore);
    		json.put("singer", singer);
    		json.put("album", album);
    		json.put("playTime", playTime);
    		json.put("lyric", lyric);
    		json.put("albumId", albumId);
    		json.put("singerId", singerId);
    		json.put("listenCount", listenCount);
    		json.put("faviorCount", faviorCount);
    		json.put("shareCount", shareCount);
    		json.put("commentCount", commentCount);
    		json.put("musicType", musicType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    @Override
    public void fromJSON(JSONObject json) {
    	if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17851, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17851, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
    	if (json == null) 
    		return;
    	super.fromJSON(json);
		// A fresh Flag replaces any earlier one on every call, whether or not the JSON has a
		// "flag" object.
		flag = new Flag();
		publishTime = JSONUtil.getString(json, "publishTime", null);
		flag.fromJSON(JSONUtil.getJSONObject(json, "flag"));
    	resPic = JSONUtil.getString(json, "resPic", null);
    	resScore = JSONUtil.getInt(json, "resScore", 0);
    	singer = JSONUtil.getString(json, "singer", null);
    	album = JSONUtil.getString(json, "album", null);
    	playTime = JSONUtil.getInt(json, "playTime", 0);
    	lyric = JSONUtil.getString(json, "lyric", null);
		albumId = JSONUtil.getLong(json, "albumId", 0);
		singerId = JSONUtil.getLong(json, "singerId", 0);
		listenCount = JSONUtil.getLong(json, "listenCount", 0);
		faviorCount = JSONUtil.getLong(json, "faviorCount", 0);
		shareCount = JSONUtil.getLong(json, "shareCount", 0);
		commentCount = JSONUtil.getLong(json, "commentCount", 0);
    	musicType = JSONUtil.getInt(json, "musicType", 0);
    }
}
