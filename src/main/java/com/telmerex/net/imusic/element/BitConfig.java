/*
 * Describes one bit-rate option: its rate, display flag, subscription need, server-given name and
 * description, and a dialog. The name can carry the markers [VIP] or [HQ]. isVIPSpecial and
 * isCCGSpecial test for these markers through isSpecial, while getDisplayBitRateName strips them
 * for display. toJSON and fromJSON map the fields to JSON, nesting the dialog as its own object.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BitConfig implements JSONAble {
    public Integer bitRate;
    public Integer display;
    public DialogElement dialog;
    public Integer needSubscribe; //是否需要彩铃订购.0：不需要，1:需要，默认不需要
    public String bitRateName; //文件规则名称 如:"全音质[FL]"，服务器下发；包含[VIP]表示VIP特权，包含[HQ]表示高品质
    public String bitRateDesc; //文件规则描述 如:"音质无任何损失，接近无损音质"
    public static final String BIT_RATE_VIP = "[VIP]";
    public static final String BIT_RATE_HQ = "[HQ]";

    public boolean isVIPSpecial() {
        return isSpecial(BIT_RATE_VIP);
    }

    public boolean isCCGSpecial() {
        return isSpecial(BIT_RATE_HQ);
    }

    /**
     * Shallow copy: the dialog reference is shared with config rather than cloned, so a change
     * made through either instance shows in both. config must not be null.
     */
    public void copy(BitConfig config) {
        this.bitRate = config.bitRate;
        this.dialog = config.dialog;
        this.display = config.display;
        this.bitRateName = config.bitRateName;
        this.bitRateDesc = config.bitRateDesc;
        this.needSubscribe = config.needSubscribe;
    }

    /**
     * 去掉了[VIP]和[HQ]字样
     */
    public String getDisplayBitRateName() {
        if (bitRateName == null) {
            return null;
        }
        // Every occurrence of each marker is removed and other brackets stay, so
        // "Lossless[FL][HQ]" becomes "Lossless[FL]".
        return bitRateName.replace(BIT_RATE_VIP, "").replace(BIT_RATE_HQ, "");
    }

    /**
     * Plain substring test anywhere in bitRateName; a null name counts as not special.
     */
    private boolean isSpecial(String name) {
        boolean b = false;
        if (bitRateName != null && bitRateName.indexOf(name) != -1) {
            b = true;
        }
        return b;
    }

    @Override
    public JSONObject toJSON(JSONObject obj) {
        if (null == obj)
            obj = new JSONObject();

        try {
            obj.put("bitRate", bitRate);
            obj.put("needSubscribe", needSubscribe);
            obj.put("display", display);
            obj.put("bitRateName", bitRateName);
            obj.put("bitRateDesc", bitRateDesc);
            // The dialog key is written only when a dialog exists.
            if (dialog != null) {
                obj.put("dialog", dialog.toJSON(null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * display passes 1 as its fallback, while the other numbers pass 0. A dialog is always
     * created, even when the key is absent, so afterwards dialog is non-null and toJSON will write
     * it.
     */
    @Override
    public void fromJSON(JSONObject obj) {

        this.bitRate = JSONUtil.getInt(obj, "bitRate", 0);
        this.needSubscribe = JSONUtil.getInt(obj, "needSubscribe", 0);
        this.display = JSONUtil.getInt(obj, "display", 1);
        this.bitRateName = JSONUtil.getString(obj, "bitRateName", null);
        this.bitRateDesc = JSONUtil.getString(obj, "bitRateDesc", null);
        dialog = new DialogElement();
        dialog.fromJSON(JSONUtil.getJSONObject(obj, "dialog"));

    }
}
