/*
 * Holds one normal sound-effect setting and saves it as JSON through org.json. toJSONString and
 * fromJSONString round-trip every field. equals looks only at type, name and bands, so two
 * settings that differ only in bass, surround, balance or flags count as equal. hashCode stays
 * consistent with that.
 */
package com.telmerex.imusic.controller.viper;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 一组普通音效参数：10段均衡器增益（-12~12dB）以及低音、环绕、声道平衡，可为预设或用户自定义
 */
public class ViperInfo {
    public String name;
    /**
     * ViperPresetSoundEffectType的序号
     */
    public int type;
    public boolean isPreset;
    /**
     * 是否为尚未命名保存的快速保存项
     */
    public boolean isFastSave;
    public float[] bands;
    public int bassLevel;
    public int surroundLevel;
    public int channelBalanceLevel;

    public String toJSONString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("type", type);
            obj.put("isPreset", isPreset);
            obj.put("isFastSave", isFastSave);
            obj.put("bassLevel", bassLevel);
            obj.put("surroundLevel", surroundLevel);
            obj.put("channelBalanceLevel", channelBalanceLevel);
            if (bands != null) {
                JSONArray array = new JSONArray();
                for (float band : bands) {
                    // Each float is widened to double for JSONArray; fromJSONString narrows it
                    // back, restoring the same float.
                    array.put((double) band);
                }
                obj.put("bands", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void fromJSONString(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // Missing keys fall back to defaults: a null name, type 0, false flags and level 0.
        name = obj.optString("name", null);
        type = obj.optInt("type", 0);
        isPreset = obj.optBoolean("isPreset", false);
        isFastSave = obj.optBoolean("isFastSave", false);
        bassLevel = obj.optInt("bassLevel", 0);
        surroundLevel = obj.optInt("surroundLevel", 0);
        channelBalanceLevel = obj.optInt("channelBalanceLevel", 0);
        JSONArray array = obj.optJSONArray("bands");
        if (array != null) {
            // getDouble throws JSONException for a non-numeric element, and the exception reaches
            // the caller.
            bands = new float[array.length()];
            for (int i = 0; i < array.length(); i++) {
                bands[i] = (float) array.getDouble(i);
            }
        } else {
            // An absent bands key clears any earlier array rather than keeping it.
            bands = null;
        }
    }

    /**
     * 类型、名称和各段增益都相同即视为同一音效
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViperInfo)) {
            return false;
        }
        ViperInfo other = (ViperInfo) o;
        // Arrays.equals treats two null band arrays as equal and compares floats bitwise, so 0.0f
        // and -0.0f differ.
        return type == other.type && TextUtils.equals(name, other.name) && Arrays.equals(bands, other.bands);
    }

    @Override
    public int hashCode() {
        // Bands are left out of the hash; equal objects share type and name, so their hashes still
        // match.
        return type * 31 + (name == null ? 0 : name.hashCode());
    }
}
