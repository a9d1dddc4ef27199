/*
 * Implements the user_authorize command on top of CmdBase, exposing its id, request and response
 * through the overridden getters. The request gathers channel, device and client details and
 * writes them as one flat JSON body; it can also be rebuilt from JSON text or from a JSONObject.
 * The response parses the reply into session scalars, lists of actions, top catalogs and plugins,
 * two string maps and a user record, and can write that same shape back out. getMarkId and every
 * JSON method first offer the call to a registered Robust patch through PatchProxy.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.Log;
import com.telmerex.net.imusic.element.Action;
import com.telmerex.net.imusic.element.Catalog;
import com.telmerex.net.imusic.element.Plugin;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户授权验证接口
 *
 */
public class CmdUserAuthorize extends CmdBase {
    /**
     * The outer class's own PatchProxy slot; the nested Request and Response classes each keep a
     * separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String cmdId = "user_authorize";

    public CmdUserAuthorize(){}

    @Override
    public String getCmdId()
    {
        return cmdId;
    }

    public String getMarkId()
    {
        // Joins the request's imsi and sid with hyphens. For example, imsi "A" and sid "B" give
        // "user_authorize-A-B", and a null imsi appears as the text "null". The key follows both
        // fields, so set them before calling.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17761, new Class[0], String.class)) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17761, new Class[0], String.class) : "user_authorize-" + this.request.imsi + "-" + this.request.sid;
    }

    @Override
    public JSONAble getRequest() {
        // Returns the live field itself, not a copy, so later changes to the request are seen
        // through the returned reference.
        return request;
    }

    @Override
    public JSONAble getResponse() {
        return response;
    }

    /**
     * Both objects exist from construction, so getRequest and getResponse return non-null values
     * unless a caller replaces these public fields.
     */
    public Request  request   = new Request();
    public Response response  = new Response();

    public static class Request extends RequestHeader implements JSONAble
    {
        public String            channelId;
        public String            channelPassword;
        public String            subChannelId;
        public String            serviceCode;
        public int               platformId;        //平台id
        public String            imsi;
        public String            imei;              //用户手机的imei
        public String            ua;                //手机UA标识
        public String            clientVer;         //客户端版本号
        public int               screenWidth;       //屏幕宽度
        public int               screenHeight;      //屏幕高度
        public String            clientProps;

        /**
         * The fields from channelFlag down are read through JSONUtil with defaults after the key
         * loop. The fields above are set only inside that loop. toJSON writes both groups.
         */
        public Integer           channelFlag;
        public String            msid;
        public String            cellId;
        /**
         * Sent and read under the JSON key "locale", not "locate".
         */
        public String            locate;
        public String            softVersion;
        public String            appdata;
        public Long              memory;
        public String            cpu;
        public String            clientMD5;
        public String            getuiId;

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public JSONObject toJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17756, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17756, new Class[]{JSONObject.class}, JSONObject.class);
            } else {
                // A null argument gets a new object. Otherwise keys are added to the caller's
                // object, replacing any with the same name.
                if (obj == null) {
                    obj = new JSONObject();
                }
                try {
                    super.headerToJSON(obj);
                    obj.put("channelId", channelId);
                    obj.put("channelPassword", channelPassword);
                    obj.put("subChannelId", subChannelId);
                    obj.put("serviceCode", serviceCode);
                    obj.put("ua", ua);
                    obj.put("clientVer", clientVer);
                    // The int fields are always written, as 0 when unset. A null String, Integer
                    // or Long makes put remove the key instead.
                    obj.put("screenWidth", screenWidth);
                    obj.put("screenHeight", screenHeight);
                    obj.put("clientProps", clientProps);
                    obj.put("platformId", platformId);
                    obj.put("imei", imei);
                    obj.put("imsi", imsi);
                    // networkType is not declared in Request; it comes from RequestHeader but
                    // travels with the request's own keys.
                    obj.put("networkType", networkType);
                    obj.put("msid", msid);
                    obj.put("softVersion", softVersion);
                    obj.put("appdata", appdata);
                    obj.put("memory", memory);
                    obj.put("cpu", cpu);
                    obj.put("locale", locate);
                    obj.put("cellId", cellId);
                    obj.put("clientMD5", clientMD5);
                    obj.put("channelFlag", channelFlag);
                    obj.put("getuiId", getuiId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }

        /**
         * Null or empty text leaves every field as it was. Unparseable text makes the JSONObject
         * constructor throw before the object overload runs, so it is only logged and nothing
         * changes.
         */
        public void fromJSON(String jsonText) {
            if (PatchProxy.isSupport(new Object[]{jsonText}, this, changeQuickRedirect, false, 17757, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonText}, this, changeQuickRedirect, false, 17757, new Class[]{String.class}, Void.TYPE);
            } else if (jsonText == null || jsonText.length() == 0) {
            } else {
                try {
                    fromJSON(new JSONObject(jsonText));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void fromJSON(JSONObject jSONObject) {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 17758, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 17758, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jSONObject != null) {
                super.headerFromJSON(jSONObject);
                // Each key gets its own try. A value of the wrong type, such as the string "1080"
                // under screenWidth or JSON null under a String field, fails its cast and is
                // logged. That field keeps its old value while the remaining keys still load.
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    try {
                        String key = (String)keys.next();
                        Object value = jSONObject.get(key);
                        if (key.endsWith("channelId")) {
                            channelId  = (String) value;
                        } else if (key.equals("channelPassword")) {
                            channelPassword = (String) value;
                        } else if (key.equals("subChannelId")) {
                            subChannelId = (String) value;
                        } else if (key.equals("serviceCode")) {
                            serviceCode = (String) value;
                        } else if (key.equals("ua")) {
                            ua = (String) value;
                        } else if (key.equals("clientVer")) {
                            clientVer = (String) value;
                        } else if (key.equals("screenWidth")) {
                            screenWidth = ((Integer) value).intValue();
                        } else if (key.equals("screenHeight")) {
                            screenHeight = ((Integer) value).intValue();
                        } else if (key.equals("clientProps")) {
                            clientProps = (String) value;
                        } else if (key.equals("imei")) {
                            imei = (String) value;
                        } else if (key.equals("imsi")) {
                            imsi = (String) value;
                        } else if (key.equals("networkType")) {
                            networkType = (String) value;
                        } else if (key.equals("platformId")) {
                            platformId = ((Integer) value).intValue();
                        }
                    }  catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // These assignments run whether or not the key exists. A missing key therefore
                // resets the field to its default (null, or 0 for memory and channelFlag), unlike
                // the loop fields, which keep earlier values.
                msid = JSONUtil.getString(jSONObject, "msid", null);
                softVersion = JSONUtil.getString(jSONObject, "softVersion", null);
                appdata = JSONUtil.getString(jSONObject, "appdata", null);
                memory = JSONUtil.getLong(jSONObject, "memory", 0L);
                cpu = JSONUtil.getString(jSONObject, "cpu", null);
                locate = JSONUtil.getString(jSONObject, "locale", null);
                cellId = JSONUtil.getString(jSONObject, "cellId", null);
                clientMD5 = JSONUtil.getString(jSONObject, "clientMD5", null);
                channelFlag = JSONUtil.getInt(jSONObject, "channelFlag", 0);
                getuiId = JSONUtil.getString(jSONObject, "getuiId", null);
            }
        }
    }

    public static class Response extends ResponseHeader implements JSONAble {

        public List<Action>      actionList;
        public List<Plugin>      pluginList;
        public List<Catalog>     topCatalogs; //导航大目录(一级目录)
        /**
         * A primitive int, so it stays 0 until a reply carries a usable Integer sid.
         */
        public int               sid;
        public String            sessionId;
        public UserInfo          userInfo;
        public Integer           businessId;
        /**
         * fromJSON replaces both maps on every call, leaving them empty when the reply lacks the
         * key.
         */
        public Map<String,String> unicomUserAuthorize;
        public Map<String,String> config;
        public String             protocolCode;//服务模块更新版本号
        public String             serviceCode;//服务编号
        public String             exoplayer;

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public JSONObject toJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17759, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17759, new Class[]{JSONObject.class}, JSONObject.class);
            } else {
                if (obj == null) {
                    obj = new JSONObject();
                }
                try {
                    super.headerToJSON(obj);
                    obj.put("protocolCode", protocolCode);
                    obj.put("serviceCode", serviceCode);
                    // sid is always written because it is primitive. The boxed and String scalars
                    // around it are dropped when null.
                    obj.put("sid", sid);
                    obj.put("sessionId", sessionId);
                    obj.put("businessId", businessId);
                    obj.put("exoplayer", exoplayer);

                    // Each list becomes a JSON array, and an empty array is written when the list
                    // is null. A reader therefore finds actionList, topCatalogs and pluginList
                    // keys even for an empty response.
                    JSONArray jsonArray = new JSONArray();
                    if (this.actionList != null) {
                        Iterator it = this.actionList.iterator();
                        while (it.hasNext()) {
                            Action element = (Action)it.next();
                            jsonArray.put(element.toJSON((JSONObject)null));
                        }
                    }
                    obj.put("actionList", jsonArray);

                    JSONArray catalogs = new JSONArray();
                    if (this.topCatalogs != null) {
                        Iterator it2 = this.topCatalogs.iterator();
                        while (it2.hasNext()) {
                            Catalog catalog = (Catalog)it2.next();
                            catalogs.put(catalog.toJSON((JSONObject)null));
                        }
                    }

                    obj.put("topCatalogs", catalogs);
                    // The actions array is already stored, so the variable is pointed at a new
                    // array for the plugins.
                    jsonArray = new JSONArray();
                    Plugin plugin;
                    if (this.pluginList != null) {
                        Iterator pluginIt = this.pluginList.iterator();
                        while (pluginIt.hasNext()) {
                            plugin = (Plugin)pluginIt.next();
                            jsonArray.put(plugin.toJSON((JSONObject)null));
                        }
                    }
                    obj.put("pluginList", jsonArray);

                    JSONObject jsonObject = new JSONObject();
                    String key;
                    // The copy happens in the update clause: each pass takes the next key in the
                    // body, then puts that key's value. config must be non-null here; fromJSON
                    // always sets it, so either parse first or assign the map before calling.
                    for (Iterator configIt = this.config.keySet().iterator(); configIt.hasNext(); jsonObject.put(key, this.config.get(key))) {
                        key = (String)configIt.next();
                    }

                    obj.put("config", jsonObject);

                    jsonObject = new JSONObject();
                    // The same copying applies to unicomUserAuthorize, which must also be
                    // non-null.
                    for (Iterator unicomIt = this.unicomUserAuthorize.keySet().iterator(); unicomIt.hasNext(); jsonObject.put(key, this.unicomUserAuthorize.get(key))) {
                        key = (String)unicomIt.next();
                    }

                    obj.put("unicomUserAuthorize", jsonObject);

                    // userInfo is the only nested value left out entirely when null, rather than
                    // written as an empty container.
                    if (this.userInfo != null) {
                        jsonObject = this.userInfo.toJSON((JSONObject)null);
                        obj.put("userInfo", jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }

        @Override
        public void fromJSON(JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17760, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17760, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jsonObject != null) {
                super.headerFromJSON(jsonObject);
                    Iterator keys = jsonObject.keys();
                    while (true) {

                        while (keys.hasNext()) {
                            try {
                                String key = (String) keys.next();
                                Object value = jsonObject.get(key);
                                // Both JSON null and the literal string "null" are skipped,
                                // leaving the field unchanged. For example, {"sessionId":"null"}
                                // keeps the old sessionId.
                                if (value != null && !value.toString().equals("null")) {
                                    if (key.endsWith("protocolCode")){
                                        protocolCode = (String) value;
                                    }else if (key.equals("serviceCode")){
                                        serviceCode = (String) value;
                                    }else if (key.equals("sid")){
                                        // The cast needs an Integer. A numeric string or a Long is
                                        // logged by the catch, and sid keeps its previous value.
                                        this.sid = (Integer) value;
                                    }else if (key.equals("sessionId")){
                                        Log.debug(" value type:" + value.getClass() + " value:" + value);
                                        this.sessionId = (String) value;
                                    }else if (key.equals("exoplayer")){
                                        Log.debug(" value type:" + value.getClass() + " value:" + value);
                                        this.exoplayer = (String) value;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The outer loop body runs exactly once; this break ends it as soon as the
                        // key loop finishes.
                        break;
                    }
                // A list is replaced only when the reply holds the array. Otherwise the previous
                // list, possibly null, is kept.
                JSONArray actionJson  = JSONUtil.getJSONArray(jsonObject,"actionList");
                if(actionJson != null){
                    actionList = new ArrayList<Action>();
                    for (int i=0;i<actionJson.length();i++){
                        Action action = new Action();
                        try {
                            // An element whose parse throws JSONException is logged and not added,
                            // so the list can end up shorter than the array.
                            action.fromJSON((JSONObject) actionJson.get(i));
                            actionList.add(action);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                JSONArray catalogJsons  = JSONUtil.getJSONArray(jsonObject,"topCatalogs");
                if(catalogJsons != null ){
                    topCatalogs = new ArrayList<Catalog>();
                    for(int i=0;i<catalogJsons.length();i++){
                        try {
                        	// Catalogs catch any Exception per element, so a malformed entry is
                        	// dropped and the loop moves on to the next index.
                        	Catalog catalog = new Catalog();
                            catalog.fromJSON((JSONObject) catalogJsons.get(i));
                            topCatalogs.add(catalog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONObject   configJson  = JSONUtil.getJSONObject(jsonObject,"config");
                // Always a new map, so config is empty rather than null when the reply omits it,
                // which toJSON depends on.
                config  = new HashMap<String,String>();
                String key;
                String value;

                if(configJson != null){
                    Iterator it = configJson.keys();
                    while (it.hasNext()) {
                        key = (String)it.next();
                        try {
                            // A non-string value fails the cast and is stored as a null entry, so
                            // the key stays present. For example, {"a":1} yields a mapped to null.
                            value  = (String) configJson.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            value = null;
                        }
                        config.put(key,value);
                    }
                }

                JSONObject   unicomAuthJson  = JSONUtil.getJSONObject(jsonObject,"unicomUserAuthorize");
                // Rebuilt on every call by the same rules as config, including null entries for
                // non-string values.
                unicomUserAuthorize  = new HashMap<String,String>();
                if(unicomAuthJson  != null){
                    Iterator it = unicomAuthJson.keys();
                    while (it.hasNext()) {
                        key = (String)it.next();
                        try {
                            value  = (String) unicomAuthJson.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            value = null;
                        }
                        unicomUserAuthorize.put(key,value);
                    }
                }

                JSONObject   userInfoJson  = JSONUtil.getJSONObject(jsonObject,"userInfo");
                // An existing userInfo is reused and refilled, so references held elsewhere see
                // the new data. userInfoJson is handed over without a null test, leaving a missing
                // key to UserInfo.fromJSON.
                if(userInfo == null){
                    userInfo = new UserInfo();
                }
                userInfo.fromJSON(userInfoJson);

                // Plugins are read last and follow the same rule as actions: the old list stays
                // when the array is absent.
                JSONArray pluginsJarray  = JSONUtil.getJSONArray(jsonObject,"pluginList");
                if(pluginsJarray != null ){
                    pluginList = new ArrayList<Plugin>();
                    for(int i=0;i<pluginsJarray.length();i++){
                        try {
                            Plugin plugin = new Plugin();
                            plugin.fromJSON((JSONObject)pluginsJarray.get(i));
                            pluginList.add(plugin);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
