/*
 * Holds one singer entry (id, name, picture, description and song count) and converts it to and
 * from a JSONObject, adding its own keys to whatever ResBase reads and writes. Each conversion
 * method first asks PatchProxy whether a redirect registered through changeQuickRedirect covers
 * the call. If one does, the call is handed there and the local body is skipped.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SingerCatalog extends ResBase {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 歌手ID
     */
	public int singer_id;
    /**
     * 歌手名称
     */
	public String singer_name;
    /**
     * 歌手图片
     */
	public String singer_pic;
    /**
     * 描述
     */
    public String singer_desc;
    /**
     * 歌手下的单曲数量
     */
    public int count;
	@Override// 将对象转化为JSON
	public JSONObject toJSON(JSONObject json){
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17857, new Class[]{JSONObject.class}, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17857, new Class[]{JSONObject.class}, JSONObject.class);
		} else {
			// Passing an existing object merges these keys into it and returns that same instance;
			// null starts a fresh one.
			if(json == null)
			  json = new JSONObject();
			super.toJSON(json);
		// A JSONException from any put is printed, the remaining puts are skipped, and the partly
		// filled object is still returned.
		try {
			json.put("singer_id", singer_id);
			json.put("singer_name", singer_name);
			json.put("singer_pic", singer_pic);
			json.put("singer_desc", singer_desc);
			json.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		}
	}
	@Override// 将JSONObject转化为对象
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17858, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17858, new Class[]{JSONObject.class}, Void.TYPE);
		} else {
			if(null == json)
				return;
			super.fromJSON(json);
	
			// The third argument is the value used when a key is absent: 0 for the id and count,
			// null for the strings.
			singer_id = JSONUtil.getInt(json,"singer_id",0);
			singer_name = JSONUtil.getString(json,"singer_name",null);
			singer_pic = JSONUtil.getString(json,"singer_pic",null);
			singer_desc = JSONUtil.getString(json,"singer_desc",null);
			count = JSONUtil.getInt(json,"count",0);
		}
	}
	

}
