/*
 * Extends ResBase with advertisement fields and an optional nested Flag. toJSON writes the base
 * fields, then these scalars, then the Flag as a nested object when one is set. fromJSON reads in
 * the same order and builds a new Flag only when getJSONObject returns an object for the flag key.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseRing extends ResBase{
    public static ChangeQuickRedirect changeQuickRedirect;
    public long advertiseId;
    public int ringPlayTime;
    public int canSkip;
    public String advertiseName;
    public String lyric;
    public String ringUrl;
    public String bigPic;
    public String jumpHref;
    public Flag flag;

    @Override
    public JSONObject toJSON(JSONObject json) {
        // When PatchProxy.isSupport reports a patch, the dispatched result is returned and nothing
        // below runs.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17782, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17782, new Class[]{JSONObject.class}, JSONObject.class);
        }
        if (json == null) {
            json = new JSONObject();
        }

        try {
            // Base fields go in first, so a same-named key put below replaces theirs.
            super.toJSON(json);
            json.put("advertiseId", advertiseId);
            json.put("ringPlayTime", ringPlayTime);
            json.put("canSkip", canSkip);
            json.put("advertiseName", advertiseName);
            json.put("lyric", lyric);
            json.put("ringUrl", ringUrl);
            json.put("bigPic", bigPic);
            json.put("jumpHref", jumpHref);
            // A null flag adds no flag key; otherwise flag.toJSON(null) supplies a new nested
            // object.
            if (flag != null) {
                json.put("flag", flag.toJSON(null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17783, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17783, new Class[]{JSONObject.class}, void.class);
            return;
        }

        if (jsonObject == null) {
            return;
        }
        super.fromJSON(jsonObject);
        // Numbers are read with 0 and strings with null as the fallback values passed to JSONUtil.
        advertiseId = JSONUtil.getLong(jsonObject, "advertiseId", 0L);
        ringPlayTime = JSONUtil.getInt(jsonObject, "ringPlayTime", 0);
        canSkip = JSONUtil.getInt(jsonObject, "canSkip", 0);
        advertiseName = JSONUtil.getString(jsonObject, "advertiseName", null);
        lyric = JSONUtil.getString(jsonObject, "lyric", null);
        ringUrl = JSONUtil.getString(jsonObject, "ringUrl", null);
        bigPic = JSONUtil.getString(jsonObject, "bigPic", null);
        jumpHref = JSONUtil.getString(jsonObject, "jumpHref", null);
        JSONObject tmp = JSONUtil.getJSONObject(jsonObject, "flag");
        // When no flag object is found, flag keeps its previous value rather than being cleared to
        // null.
        if (tmp != null) {
            flag = new Flag();
            flag.fromJSON(tmp);
        }
    }
}
