/*
 * Each keyed getter first passes the shared hasValue guard, then reads through org.json and turns
 * a JSONException into the caller's default. The short overloads fill in fixed defaults: null for
 * strings, arrays and objects, 0 for numbers, false for booleans.
 */
package com.telmerex.net.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads typed values from a JSONObject. A null object, a missing key, a JSON null or a value of
 * the wrong type gives the default.
 */
public class JSONUtil {

    /**
     * Single guard for every keyed getter: false for a null json or key, a missing key, or a JSON
     * null, so each getter returns its default without touching the value.
     */
    private static boolean hasValue(JSONObject json, String key) {
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    /**
     * Besides true/false, the strings "true"/"false" and the numbers 1/0 are accepted.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        // Numbers are handled before getBoolean, which would reject them; intValue truncates, so 2
        // gives true while 0.5 becomes 0 and gives false.
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (!hasValue(json, key)) {
            return null;
        }
        // optJSONArray yields null when the value is present but not an array, matching the
        // missing-key result.
        return json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (!hasValue(json, key)) {
            return null;
        }
        // Likewise null when the value exists but is not an object.
        return json.optJSONObject(key);
    }

    /**
     * Parses a JSON object text; a bad text throws.
     */
    public static JSONObject getJSONObject(String jsonText) throws JSONException {
        // Unlike the keyed getters, nothing is caught here; callers must handle the JSONException.
        return new JSONObject(jsonText);
    }
}
