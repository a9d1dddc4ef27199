/*
 * A database-mapped record of one music track, with a check that its path is a readable local
 * file, an identity test by resource id and path, and a JSON round trip. Fields marked @Column are
 * persisted, and id is filled by autoincrement. toJSON writes most of the fields, and fromJSON
 * reads them back into the same object. fromJSON restores the same keys except fromIMusic and
 * isOnline, which keep their current values. Every method first offers the call to PatchProxy
 * using changeQuickRedirect, and runs its own body only when that is declined.
 */
package com.telmerex.imusic.model;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@Table
public class MusicInfo {
	public static final int FOREIGN_KEY_TYPE = 1;
	/**
	 * Static hook read by the PatchProxy guard at the top of every method; each method passes its
	 * own constant id with it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Column(autoincrement = true)
	public int id;

	@Column
	public String album;
	@Column
	public String artist;
	@Column
	public String musicName;
	@Column
	public String path;
	@Column
	public String pinyin;
	@Column
	public boolean fromIMusic;
	@Column
	public boolean isOnline;
	/**
	 *  歌曲编号
	 */
	@Column
	public long resID;
	@Column
	public long parentID;
	
	@Column
	public String isFilter;
	
	@Column
	public long size;	//文件大小
	@Column
	public int bit;		//音质
	@Column
	public boolean isFavorite;
	@Column
	public int type;
	@Column
	public int duration; // 音乐时长

	@Column
	public String addTime;
	
	@Column
	public long favTime;

	/**
	 * 判定音乐是否为存在的本地文件，可在前端显示
	 */
	public boolean isShow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10099, new Class[0], boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10099, new Class[0], boolean.class);
		}
		if (!TextUtils.isEmpty(path) && !URLUtil.isNetworkUrl(path)) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10100, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10100, new Class[0], String.class);
		}
		return "MusicInfo [album=" + album + ", artist=" + artist
				+ ", musicName=" + musicName + ", path=" + path + ", pinyin="
				+ pinyin + ", fromIMusic=" + fromIMusic + ", isOnline="
				+ isOnline + ", size=" + size + ", resID=" + resID
				+ ", parentID=" + parentID + ", isFavorite=" + isFavorite
				+ ", type=" + type + ", id=" + id + ",addTime=" + addTime + ",favTime=" + favTime + "]";
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10101, new Class[]{Object.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10101, new Class[]{Object.class}, boolean.class);
		}
		if (this == o) {
			return true;
		}
		// When resID is positive, equality needs a matching resID and, if this path is non-empty,
		// the same path. Otherwise, equality rests on this path alone. For example, resID 5 with
		// both paths "/a.mp3" is equal, while resID 0 with an empty path matches only the same
		// reference.
		MusicInfo info = (MusicInfo)o;
		boolean isEqual = false;
		if(resID > 0)
		{
			isEqual = resID == info.resID;
			if(isEqual && !TextUtils.isEmpty(path))
			{
				isEqual = path.equals(info.path);
			}
		}else if(!TextUtils.isEmpty(path))
		{
			isEqual = path.equals(info.path);
		}
		return isEqual;
	}

	@Override
	public int hashCode()
	{
		// equals can match on resID alone or on path alone, so no field is shared by every
		// equal pair; a constant keeps equal items in the same bucket.
		return 0;
	}
	
	public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 10102, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 10102, new Class[]{JSONObject.class}, JSONObject.class);
		}
		// Passing an existing object adds these keys to it and returns that same object; null
		// starts a fresh one.
		if(json == null) {
			json = new JSONObject();
		}
		try {
			json.put("album", album);
			json.put("artist", artist);
			json.put("musicName", musicName);
			json.put("path", path);
			json.put("pinyin", pinyin);
			json.put("fromIMusic", fromIMusic);
			json.put("isOnline", isOnline);
			json.put("size", size);
			json.put("resID", resID);
			json.put("parentID", parentID);
			json.put("type", type);
			json.put("isFavorite", isFavorite);
			json.put("addTime", addTime);
			json.put("favTime", favTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 10103, new Class[]{JSONObject.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 10103, new Class[]{JSONObject.class}, void.class);
			return;
		}
		// A null argument leaves every field unchanged.
		if(null == json) {
			return;
		}
		// Each listed field is overwritten, using the null, 0 or false passed here as the fallback
		// value. Fields not listed here, such as id, bit, duration, isFilter, fromIMusic and
		// isOnline, keep their current values.
		album = JSONUtil.getString(json, "album", null);
		artist = JSONUtil.getString(json, "artist", null);
		musicName = JSONUtil.getString(json, "musicName", null);
		path = JSONUtil.getString(json, "path", null);
		pinyin = JSONUtil.getString(json, "pinyin", null);
		size = JSONUtil.getLong(json, "size", 0L);
		resID = JSONUtil.getLong(json, "resID", 0L);
		parentID = JSONUtil.getLong(json, "parentID", 0L);
		type = JSONUtil.getInt(json, "type", 0);
		isFavorite = JSONUtil.getBoolean(json, "isFavorite", false);
		addTime = JSONUtil.getString(json, "addTime", null);
		favTime = JSONUtil.getLong(json, "favTime", 0L);
	}
}
