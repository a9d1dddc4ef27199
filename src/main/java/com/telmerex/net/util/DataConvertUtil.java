/*
 * Converts values between request-friendly forms. mapToGetParams builds a query string by sending
 * each map value through getStringValue, which URL-encodes strings, prints boxed numbers and
 * booleans, and Base64-encodes byte arrays, files and bitmaps. jsonToMap copies a JSONObject's
 * top-level entries into a HashMap. The getInt, getLong, getBoolean and getString helpers read
 * text with a fallback for blank input and, for the numeric ones, unparsable input. Every method
 * first asks PatchProxy, through the shared changeQuickRedirect, whether a replacement is
 * registered, and returns its dispatched result if so.
 */
package com.telmerex.net.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.telmerex.imusic.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConvertUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String mapToGetParams(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 18046, new Class[]{Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 18046, new Class[]{Map.class}, String.class);
        } else if (params == null || params.size() == 0) {
            return null;
        } else {
            StringBuilder paramBuilder = new StringBuilder();
            // Order follows the map's key iteration. Keys are appended as they are while values
            // are encoded: {q: "a b", n: 5} gives q=a+b&n=5 in that key order. A value that
            // getStringValue cannot convert appends the text null.
            for (String key : params.keySet()) {
                if (!(params.get(key) instanceof File)) {
                    paramBuilder.append(key).append("=").append(getStringValue(params.get(key))).append("&");
                }
            }
            // Drops the trailing ampersand left by the last appended pair.
            if (paramBuilder.length() > 0) {
                paramBuilder.deleteCharAt(paramBuilder.length() - 1);
            }
            return paramBuilder.toString();
        }
    }

    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 18047, new Class[]{JSONObject.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 18047, new Class[]{JSONObject.class}, Map.class);
        } else if (jsonObject == null) {
            return null;
        } else {
            Map<String, Object> params = new HashMap<>();
            try {
                Iterator<String> jsonIterator = jsonObject.keys();
                while (jsonIterator.hasNext()) {
                    String jsonKey = jsonIterator.next();
                    params.put(jsonKey, jsonObject.get(jsonKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return params;
        }
    }

    public static String getStringValue(Object obj) {
        String str = null;
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 18048, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 18048, new Class[]{Object.class}, String.class);
        } else if (obj != null) {
            // Checks run in order and the first match wins. Strings are percent-encoded as UTF-8,
            // with spaces becoming +.
            if (obj instanceof String) {
                try {
                    return URLEncoder.encode((String) obj, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return str;
                }
            } else if ((obj instanceof Integer) || (obj instanceof Float) || (obj instanceof Boolean) || (obj instanceof Long) || (obj instanceof Double)) {
                return String.valueOf(obj);
            } else {
                // Component type byte.class is matched only by a primitive byte[], not by Byte[].
                // Base64.DEFAULT output wraps lines, and the result is not URL-encoded afterwards.
                if (obj.getClass().isArray() && obj.getClass().getComponentType().isAssignableFrom(byte.class)) {
                    return Base64.encodeToString((byte[]) obj, Base64.DEFAULT);
                }
                if (obj instanceof File) {
                    return Base64.encodeToString(FileUtils.readFileToBytes((File) obj), Base64.DEFAULT);
                }
                if (obj instanceof Bitmap) {
                    // The bitmap is written as PNG into memory, and that byte stream is
                    // Base64-encoded the same way as byte arrays.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ((Bitmap) obj).compress(Bitmap.CompressFormat.PNG, 100, baos);
                    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                }
            }
        }
        return null;
    }

    public static int getInt(String value, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, true, 18049, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, true, 18049, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (value == null || value.trim().length() <= 0) {
            return defaultValue;
        } else {
            try {
                return Integer.valueOf(value).intValue();
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static long getLong(String value, Long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18050, new Class[]{String.class, Long.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18050, new Class[]{String.class, Long.class}, Long.TYPE)).longValue();
        } else if (value == null || value.trim().length() <= 0) {
            // Same rules as getInt but with long range. The Long default is unboxed, so a null
            // default throws NullPointerException whenever it is needed.
            return defaultValue.longValue();
        } else {
            try {
                return Long.valueOf(value).longValue();
            } catch (Exception e) {
                return defaultValue.longValue();
            }
        }
    }

    public static boolean getBoolean(String value, Boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18051, new Class[]{String.class, Boolean.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18051, new Class[]{String.class, Boolean.class}, Boolean.TYPE)).booleanValue();
        } else if (value == null || value.trim().length() <= 0) {
            return defaultValue.booleanValue();
        } else {
            Boolean boolean_value = Boolean.valueOf(defaultValue.booleanValue());
            try {
                return Boolean.valueOf(value).booleanValue();
            } catch (Exception e) {
                return boolean_value.booleanValue();
            }
        }
    }

    public static String getString(String value, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18052, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 18052, new Class[]{String.class, String.class}, String.class);
        } else if (value == null || value.trim().length() == 0) {
            return defaultValue;
        } else {
            return value;
        }
    }
}
