/*
 * Groups a title, message, type, two button lists, a single extra button and a player block, and
 * converts them to and from org.json. The outer toJSON and fromJSON call into the nested Button
 * and MiniPlayer classes. Each nested class maps its own flat keys, so the whole structure
 * round-trips as one nested JSON object. Every method first offers its call to an installed Robust
 * redirect through PatchProxy. fromJSON rebuilds the lists and nested objects on each call rather
 * than merging into the existing ones.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogElement implements JSONAble {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int displayPlayer;
    public String message;
    public String title;//标题
    public int type;

    public List<Button> buttons;//按钮列表
    public List<Button> extButtons;//其他按钮列表

    public MiniPlayer miniPlayer;//播放信息

    /**
     * Holds a Button, which is stored as a nested object under the key sureButtonString.
     */
    public Button sureButtonString;

    @Override
    public JSONObject toJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17812, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17812, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument yields a new object. Otherwise keys are added to the caller's object,
        // and that object is returned.
        if (json == null)
            json = new JSONObject();
        try {
            json.put("displayPlayer", displayPlayer);
            json.put("message", message);
            json.put("title", title);
            json.put("type", type);

            // A null nested value is skipped entirely, so its key is absent rather than holding an
            // empty object.
            if (sureButtonString != null) {
                json.put("sureButtonString", sureButtonString.toJSON(null));
            }

            //按钮列表存入
            if (buttons != null) {
                // Each button is serialized into its own new object via toJSON(null), and the
                // array keeps the list order. An empty list still writes an empty array.
                JSONArray jsonArray = new JSONArray();
                for (Button button : buttons)
                    jsonArray.put(button.toJSON(null));
                json.put("buttons", jsonArray);
            }
            //其他按钮列表存入
            if (extButtons != null) {
                JSONArray extJsonArray = new JSONArray();
                for (Button button : extButtons)
                    extJsonArray.put(button.toJSON(null));
                json.put("extButtons", extJsonArray);
            }
            //mini播放器
            if (miniPlayer != null)
                json.put("miniPlayer", miniPlayer.toJSON(null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void fromJSON(JSONObject json) {

        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17813, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17813, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input returns before any field changes, so the existing lists and nested objects
        // stay as they were.
        if (json == null)
            return;
        displayPlayer = JSONUtil.getInt(json, "displayPlayer", 0);
        message = JSONUtil.getString(json, "message", null);
        title = JSONUtil.getString(json, "title", null);
        type = JSONUtil.getInt(json, "type", 0);

        // Both lists are replaced with new empty ones before parsing, so entries from an earlier
        // call are discarded rather than appended to.
        buttons = new ArrayList<Button>();
        extButtons = new ArrayList<Button>();
        JSONArray jsonArray = JSONUtil.getJSONArray(json, "buttons");
        JSONArray extJsonArray = JSONUtil.getJSONArray(json, "extButtons");
        int length = jsonArray.length();

        // getJSONObject throws a JSONException when an array element is not an object, and that
        // stops parsing. If it happens in the first loop, the remaining buttons are skipped,
        // extButtons stays empty, and sureButtonString and miniPlayer keep their previous values.
        try {
            for (int i = 0; i < length; i++) {
                Button button = new Button();
                button.fromJSON(jsonArray.getJSONObject(i));
                buttons.add(button);
            }

            int extLength = extJsonArray.length();
            for (int i = 0; i < extLength; i++) {
                Button button = new Button();
                button.fromJSON(extJsonArray.getJSONObject(i));
                extButtons.add(button);
            }
            // New Button and MiniPlayer instances are created even when their keys are missing. In
            // that case optJSONObject returns null and their fromJSON returns early, leaving blank
            // objects, so both fields are non-null after a successful parse. For example, input
            // without sureButtonString gives a Button whose toJSON later writes only useable=false
            // and isDefault=false.
            sureButtonString = new Button();
            sureButtonString.fromJSON(json.optJSONObject("sureButtonString"));
            miniPlayer = new MiniPlayer();
            miniPlayer.fromJSON(json.optJSONObject("miniPlayer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Four string fields, each mapped to a JSON key of the same name. The order of the reads does
     * not matter, because each value is looked up by name.
     */
    public static class MiniPlayer implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String song;//歌名
        public String singer;//歌手
        public String url;
        public String message;

        @Override
        public JSONObject toJSON(JSONObject json) {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17810, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17810, new Class[]{JSONObject.class}, JSONObject.class);
            }
            // Null strings are dropped from the output by org.json's put, so a blank player
            // serializes to an empty object.
            if (json == null)
                json = new JSONObject();
            try {
                json.put("song", song);
                json.put("singer", singer);
                json.put("url", url);
                json.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public void fromJSON(JSONObject json) {

            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17811, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17811, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // A null input leaves all four fields unchanged; this happens when the parent JSON has
            // no miniPlayer key.
            if (json == null)
                return;
            singer = JSONUtil.getString(json, "singer", null);
            song = JSONUtil.getString(json, "song", null);
            url = JSONUtil.getString(json, "url", null);
            message = JSONUtil.getString(json, "message", null);
        }
    }


    /**
     * 按钮
     */
    public static class Button implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;//链接地址
        public String text;//文字
        public boolean useable;//按钮是否可点击
        public String color;
        public String icon;
        public String textColor;//16进制的颜色值
        public boolean isDefault;//是否为默认
        /**
         * isDownload is neither written by toJSON nor read by fromJSON. It therefore keeps its
         * in-memory value across a JSON round trip: false unless it is set directly.
         */
        public boolean isDownload = false;

        @Override
        public JSONObject toJSON(JSONObject json) {

            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17808, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17808, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (json == null)
                json = new JSONObject();
            try {
                json.put("url", url);
                json.put("text", text);
                json.put("useable", useable);
                json.put("color", color);
                json.put("icon", icon);
                json.put("textColor", textColor);
                json.put("isDefault", isDefault);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


        @Override
        public void fromJSON(JSONObject json) {

            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17809, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17809, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // The third argument is the fallback given to JSONUtil: null for the five strings and
            // false for useable and isDefault.
            if (json == null)
                return;
            color = JSONUtil.getString(json, "color", null);
            icon = JSONUtil.getString(json, "icon", null);
            isDefault = JSONUtil.getBoolean(json, "isDefault", false);
            text = JSONUtil.getString(json, "text", null);
            textColor = JSONUtil.getString(json, "textColor", null);
            url = JSONUtil.getString(json, "url", null);
            useable = JSONUtil.getBoolean(json, "useable", false);
        }
    }

}
