/*
 * Holds a set of integer status flags and a long content id for one resource, and converts them to
 * and from a flat JSON object. toJSON writes each field under a key equal to its field name, and
 * fromJSON reads the same keys back, so a round trip restores every value. Keys absent from the
 * input become 0. Both methods first offer the call to PatchProxy and skip their own body when it
 * takes it.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class Flag implements JSONAble {
    /**
     * Passed to PatchProxy.isSupport at the start of both methods; when that check succeeds the
     * method returns the dispatched result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int crFlag;
    public int downFlag;
    public int listenFlag;
    public int crListenFlag;
    public int zlListenFlag;
    public int priceFlag;
    public int listenPriceFlag;
    public int favoriteFlag;
    public int mvFlag;
    public int hqFlag;
    public int sqFlag;
    public int surpassFlag;
    public int advertiseFlag;
    public int overdueFlag;
    public int type;

    // 声音电台
    public int soundRaidoFlag;
    public int ximalayaFlag;
    public int radioFlag;  //有声电台

    /**
     * 直播
     */
    public int scheduleFlag;
    public int accompanimentFlag;

    /**
     * The only long field: it is written with put(long) and read with getLong, so ids beyond the
     * int range survive a round trip.
     */
    public long contentId;

    /**
     * 包月mv标记
     */
    public int subscribe_tag;
    public int listen_subscribe_tag;
    public int subscribeFlag;
    @Override
    public JSONObject toJSON(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17817, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17817, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument gets a fresh object, so callers may pass null and use the return value;
        // a non-null object is filled in place, and keys with the same names are replaced.
        if(json == null){
            json = new JSONObject();
        }
        // Any JSONException is printed and swallowed, so the returned object may hold only the
        // keys written before the failure.
        try {
            json.put("crFlag", crFlag);
            json.put("downFlag", downFlag);
            json.put("crListenFlag", crListenFlag);
            json.put("listenFlag", listenFlag);
            json.put("zlListenFlag", zlListenFlag);
            json.put("priceFlag", priceFlag);
            json.put("listenPriceFlag", listenPriceFlag);
            json.put("favoriteFlag", favoriteFlag);
            json.put("mvFlag", mvFlag);
            json.put("hqFlag", hqFlag);
            json.put("sqFlag", sqFlag);
            json.put("surpassFlag", surpassFlag);
            json.put("overdueFlag", overdueFlag);
            json.put("type", type);
            json.put("advertiseFlag", advertiseFlag);

            json.put("soundRaidoFlag", soundRaidoFlag);//声音电台
            json.put("ximalayaFlag", ximalayaFlag);//喜马拉雅
            json.put("radioFlag", radioFlag);//有声电台

            json.put("scheduleFlag", scheduleFlag);
            json.put("contentId", contentId);
            
            json.put("subscribe_tag", subscribe_tag);//mv包月标记
            json.put("listen_subscribe_tag", listen_subscribe_tag);
            json.put("subscribeFlag", subscribeFlag);

            json.put("accompanimentFlag", accompanimentFlag);//伴奏标识
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    @Override
    public void fromJSON(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17818, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17818, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null input leaves every field as it was, including values set earlier.
        if(json==null){
            return;
        }
        // Each key must match the one toJSON writes. A key missing from the input sets the field
        // to 0 rather than keeping its previous value. For example, {"mvFlag":1} yields mvFlag 1
        // and all other flags 0.
        crFlag = JSONUtil.getInt(json, "crFlag", 0);
        downFlag = JSONUtil.getInt(json, "downFlag", 0);
        crListenFlag = JSONUtil.getInt(json, "crListenFlag", 0);
        listenFlag = JSONUtil.getInt(json, "listenFlag", 0);
        zlListenFlag = JSONUtil.getInt(json, "zlListenFlag", 0);
        priceFlag = JSONUtil.getInt(json, "priceFlag", 0);
        listenPriceFlag = JSONUtil.getInt(json, "listenPriceFlag", 0);
        favoriteFlag = JSONUtil.getInt(json, "favoriteFlag", 0);
        mvFlag = JSONUtil.getInt(json, "mvFlag", 0);
        hqFlag = JSONUtil.getInt(json, "hqFlag", 0);
        sqFlag = JSONUtil.getInt(json, "sqFlag", 0);
        surpassFlag = JSONUtil.getInt(json, "surpassFlag", 0);
        overdueFlag = JSONUtil.getInt(json, "overdueFlag", 0);
        type = JSONUtil.getInt(json, "type", 0);
        advertiseFlag = JSONUtil.getInt(json, "advertiseFlag", 0);

        soundRaidoFlag = JSONUtil.getInt(json, "soundRaidoFlag", 0);
        ximalayaFlag = JSONUtil.getInt(json, "ximalayaFlag", 0);
        radioFlag = JSONUtil.getInt(json, "radioFlag", 0);

        scheduleFlag = JSONUtil.getInt(json, "scheduleFlag", 0);//直播
        contentId = JSONUtil.getLong(json, "contentId", 0);
        
        subscribe_tag = JSONUtil.getInt(json, "subscribe_tag", 0);//歌曲  非实时标记
        listen_subscribe_tag = JSONUtil.getInt(json, "listen_subscribe_tag", 0);//实时标记
        subscribeFlag = JSONUtil.getInt(json, "subscribeFlag", 0);

        accompanimentFlag = JSONUtil.getInt(json, "accompanimentFlag", 0);//伴奏标识

    }
}
