/*
 * Wraps any command object and uses reflection to turn it into a network request and to fill its
 * response. prepare() must run first. It scans the command's declared fields for request,
 * response, cmdId, cacheTimeOut, reqMethod and httpUrl, and looks for a getMarkId method, caching
 * the Field and Method handles that later calls use. getReqData and getGETReqParams flatten the
 * request object's fields and the appended parameters into reqData. setResResult parses the reply
 * into the response field. After that, the error and result getters read the stored JSON unless
 * setNetworkState has overridden them.
 */
package com.telmerex.net;

import android.text.TextUtils;

import com.telmerex.net.util.DataConvertUtil;
import com.telmerex.net.util.GSONUtil;
import com.telmerex.net.util.IMProxyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoParserCommand implements ICommand {
    /**
     * When PatchProxy.isSupport reports a replacement for a method's id, that method hands the
     * call to PatchProxy.accessDispatch and skips its own body; every method here that starts with
     * this check behaves that way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AutoParserCommand";
    /**
     * Extra request parameters from appendReqParams, created lazily and merged over the request
     * object's values on each prepareRequest, so a key here replaces a same-named request field.
     */
    protected Map<String, Object> mAppendReqParams;
    private Object cmdObject = null;
    /**
     * Fields of the request object and of its superclasses, collected by getAllField during
     * prepare, subclass fields before superclass fields.
     */
    public List<Field> reqFields;
    /**
     * Parameter map built by prepareRequest; when there is a request object, each build replaces
     * it with a new map.
     */
    public Map<String, Object> reqData = null;
    public String reqHttpUrl = null;
    /**
     * Kept only when the command declares no reqMethod field; prepare otherwise overwrites it with
     * that field's value, which may be null.
     */
    public String reqMethod = "GET";
    private Field fldRequest = null;
    private Field fldResponse = null;
    private Field fldReqHeader = null;
    private Method mthSetNetConfig = null;
    private int cacheTimeOut = 0;
    private Field fldReqHdCmd = null;
    private Object objRequest = null;
    private Object objResponse = null;
    private JSONObject jsonRequest = null;
    /**
     * Last parsed reply; unless setNetworkState was called, the error and result getters return
     * false or null until setResResult has stored one.
     */
    private JSONObject jsonResponse = null;
    /**
     * fromJSON method found on the response field's declared type during prepare; when it is null,
     * setResResult falls back to Gson.
     */
    private Method mthFromJson = null;
    public String cmdId = "";
    public String markId = "";
    public String responseData = null;
    /**
     * Set only by setNetworkState; once true, the error checks and code/info getters return the
     * user-supplied values instead of reading jsonResponse.
     */
    private boolean isUserSetErrorState = false;
    private String userResInfo = "";
    private String userResCode = "";

    private AutoParserCommand() {
    }

    /**
     * Nothing is read from cmdObject until prepare runs.
     */
    public AutoParserCommand(Object cmdObject) {
        this.cmdObject = cmdObject;
    }

    public Object getCmdObject() {
        return this.cmdObject;
    }

    public Object getObjResponse() {
        return this.objResponse;
    }

    public Object getObjRequest() {
        return this.objRequest;
    }

    public void setObjResponse(Object objResponse) {
        if (PatchProxy.isSupport(new Object[]{objResponse}, this, changeQuickRedirect, false, 17643, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objResponse}, this, changeQuickRedirect, false, 17643, new Class[]{Object.class}, Void.TYPE);
        } else if (objResponse != null && this.fldResponse != null && this.fldResponse.getType().equals(objResponse.getClass())) {
            try {
                this.fldResponse.set(this.cmdObject, objResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the command class's own declared fields are scanned, with names matched
     * case-insensitively. Returns false when there is no command object or its request field holds
     * null. Without an httpUrl value, the command needs request and response fields and a
     * non-empty cmdId; with one, only a response field is required.
     */
    public boolean prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17644, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17644, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.cmdObject == null) {
            System.out.println("module protocol:cmdObject is null");
            return false;
        }
        // Reset here so that a command without a request field still leaves an empty list for
        // prepareRequest.
        this.reqFields = new ArrayList();
        for (Field field : this.cmdObject.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            if (name.equalsIgnoreCase("request")) {
                this.fldRequest = field;
                try {
                    // A failed read leaves objRequest null, which the check below turns into a
                    // false return.
                    this.objRequest = field.get(this.cmdObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.objRequest == null) {
                    System.out.println("module protocol:request is null");
                    return false;
                }
                this.reqFields = new ArrayList();
                getAllField(this.objRequest.getClass(), this.reqFields);
            } else if (name.equalsIgnoreCase("response")) {
                this.fldResponse = field;
                try {
                    // May hold null; setResResult then builds the response instance itself.
                    this.objResponse = field.get(this.cmdObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Searches the field's declared type, not objResponse's runtime class, and keeps
                // the first method found named fromJSON in any letter case, whatever its
                // parameters.
                for (Method method : this.fldResponse.getType().getDeclaredMethods()) {
                    if (method.getName().equalsIgnoreCase("fromJSON")) {
                        this.mthFromJson = method;
                        break;
                    }
                }
            } else if (name.equalsIgnoreCase("cmdId")) {
                try {
                    this.cmdId = (String) field.get(this.cmdObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (name.equalsIgnoreCase("cacheTimeOut")) {
                // The value is read boxed and then unboxed, so the field has to hold an int or an
                // Integer.
                this.cacheTimeOut = ((Integer) getFieldValue(this.cmdObject, field)).intValue();
            } else if (name.equalsIgnoreCase("reqMethod")) {
                this.reqMethod = (String) getFieldValue(this.cmdObject, field);
            } else if (name.equalsIgnoreCase("httpUrl")) {
                this.reqHttpUrl = (String) getFieldValue(this.cmdObject, field);
            }
        }
        // Invokes the first no-argument-called method named getMarkId in any letter case that the
        // command class declares, then stops looking.
        Method[] declaredMethods = this.cmdObject.getClass().getDeclaredMethods();
        int length = declaredMethods.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Method markIdMethod = declaredMethods[i];
            if (!markIdMethod.getName().equalsIgnoreCase("getMarkId")) {
                i++;
            } else {
                try {
                    this.markId = (String) markIdMethod.invoke(this.cmdObject, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Falls back to cmdId when getMarkId is absent, throws, or returns null or empty; for
        // example, a command with cmdId "user.login" and no getMarkId gets markId "user.login".
        if (this.markId == null || this.markId.length() == 0) {
            this.markId = this.cmdId;
        }
        // Example: an httpUrl value plus a response field passes even with an empty cmdId; with
        // httpUrl null, a missing request field or an empty cmdId fails.
        if ((this.reqHttpUrl == null && (this.fldRequest == null || this.fldResponse == null || TextUtils.isEmpty(this.cmdId))) || (this.reqHttpUrl != null && this.fldResponse == null)) {
            System.out.print("Command object is error,does't containt request and response method, or request and response object is null");
            return false;
        } else if (this.reqHttpUrl == null && TextUtils.isEmpty(this.cmdId)) {
            Log.error("网络命令参数cmd号有误，请确保网络对象中包含正确的cmd号。");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds clazz's non-constant fields, then each superclass's, recursing until
     * getGenericSuperclass returns null once Object is reached; for example, a request with fields
     * userId and PAGE_SIZE contributes only userId.
     */
    private void getAllField(Class clazz, List<Field> list) {
        if (PatchProxy.isSupport(new Object[]{clazz, list}, this, changeQuickRedirect, false, 17645, new Class[]{Class.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz, list}, this, changeQuickRedirect, false, 17645, new Class[]{Class.class, List.class}, Void.TYPE);
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            // Skip constant-style names made of upper case letters and underscores
            if (!Pattern.compile("[_A-Z]*").matcher(field.getName()).matches()) {
                list.add(field);
            }
        }
        if (clazz.getGenericSuperclass() != null) {
            getAllField(clazz.getSuperclass(), list);
        }
    }

    /**
     * Returns null for a null object or field, and also when the read throws, so a failed read
     * looks the same as a null value.
     */
    private Object getFieldValue(Object obj, Field field) {
        if (PatchProxy.isSupport(new Object[]{obj, field}, this, changeQuickRedirect, false, 17646, new Class[]{Object.class, Field.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj, field}, this, changeQuickRedirect, false, 17646, new Class[]{Object.class, Field.class}, Object.class);
        }
        Object value = null;
        if (obj == null || field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null target or field, or a failed write, leaves everything unchanged.
     */
    private void setFieldValue(Object obj, Field field, Object value) {
        if (PatchProxy.isSupport(new Object[]{obj, field, value}, this, changeQuickRedirect, false, 17647, new Class[]{Object.class, Field.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, field, value}, this, changeQuickRedirect, false, 17647, new Class[]{Object.class, Field.class, Object.class}, Void.TYPE);
        } else if (obj != null && field != null) {
            try {
                field.set(obj, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.telmerex.net.ICommand
    public String getResData() {
        return this.responseData;
    }

    @Override // com.telmerex.net.ICommand
    public void setResResult(String responseText) throws Exception {
        if (PatchProxy.isSupport(new Object[]{responseText}, this, changeQuickRedirect, false, 17648, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{responseText}, this, changeQuickRedirect, false, 17648, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseText);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        if (jsonObject == null) {
            return;
        }
        setResResult(jsonObject);
    }

    @Override // com.telmerex.net.ICommand
    public void setResResult(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17649, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17649, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        this.responseData = jsonObject.toString();
        StringBuilder sb = new StringBuilder();
        this.jsonResponse = jsonObject;
        if (this.mthFromJson == null) {
            this.objResponse = GSONUtil.getGsonInstence().fromJson(this.responseData, this.fldResponse.getType());
            if (this.fldResponse != null) {
                try {
                    this.fldResponse.set(this.cmdObject, this.objResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.objResponse == null) {
            // Needs an accessible no-argument constructor; exceptions from it or from fromJSON
            // propagate to the caller.
            this.objResponse = this.fldResponse.getType().newInstance();
            this.mthFromJson.invoke(this.objResponse, this.jsonResponse);
            setObjResponse(this.objResponse);
        } else {
            this.mthFromJson.invoke(this.objResponse, this.jsonResponse);
        }
    }

    @Override // com.telmerex.net.ICommand
    public String getHttpUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17650, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17650, new Class[0], String.class);
        }
        // A null or empty httpUrl value falls back to NetConfig's httpUrl entry, which defaults to
        // the empty string; the chosen URL then passes through IMProxyUtil.getTargetUrl.
        String httpUrl = (this.reqHttpUrl == null || this.reqHttpUrl.length() == 0) ? NetConfig.getStringConfig("httpUrl", "") : this.reqHttpUrl;
        return IMProxyUtil.getInstance().getTargetUrl(httpUrl);
    }

    /**
     * Builds reqData in three layers, each overwriting earlier keys: request object fields, then
     * appended parameters, then method set to cmdId. Example: request {page=1} with appended
     * page=2 gives {page=2, method=cmdId}.
     */
    private void prepareRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17651, new Class[0], Void.TYPE);
            return;
        }
        if (this.objRequest != null) {
            this.reqData = getValuesFromFields(this.objRequest, this.reqFields);
        }
        // Covers a command without a request object, so appended parameters and method still get a
        // map.
        if (this.reqData == null) {
            this.reqData = new HashMap();
        }
        if (this.mAppendReqParams != null && this.mAppendReqParams.size() > 0) {
            for (String key : this.mAppendReqParams.keySet()) {
                this.reqData.put(key, this.mAppendReqParams.get(key));
            }
        }
        // Written last, so a request field or appended parameter named method is always replaced
        // by cmdId.
        this.reqData.put("method", getCmdId());
    }

    /**
     * Maps each field name to its current value on obj, nulls included, and skips fields that
     * cannot be read. A superclass field sharing a subclass field's name comes later in the list
     * and so overwrites it.
     */
    private Map<String, Object> getValuesFromFields(Object obj, List<Field> list) {
        if (PatchProxy.isSupport(new Object[]{obj, list}, this, changeQuickRedirect, false, 17652, new Class[]{Object.class, List.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{obj, list}, this, changeQuickRedirect, false, 17652, new Class[]{Object.class, List.class}, Map.class);
        } else if (obj != null && list != null) {
            Map<String, Object> map = new HashMap<>();
            for (Field field : list) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    map.put(field.getName(), value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Keys from appendJson overwrite same-named keys in jsonObject. Null, empty or unparsable
     * appendJson leaves it unchanged.
     */
    private void JSONAppend(JSONObject jsonObject, String appendJson) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, appendJson}, this, changeQuickRedirect, false, 17653, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, appendJson}, this, changeQuickRedirect, false, 17653, new Class[]{JSONObject.class, String.class}, Void.TYPE);
        } else if (jsonObject != null && appendJson != null && appendJson.length() != 0) {
            try {
                JSONObject appended = new JSONObject(appendJson);
                Iterator<String> keys = appended.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    jsonObject.put(next, appended.get(next));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the shared protocol keys to jsonObject, or to a new object when it is null, replacing
     * same-named keys. Under org.json rules, putting a null value removes the key, so sessionId is
     * absent when it is not configured.
     */
    public JSONObject getPublicRequestParams(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17654, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17654, new Class[]{JSONObject.class}, JSONObject.class);
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("protocolCode", NetConfig.getStringConfig("protocolCode", "0"));
        jsonObject.put("sid", NetConfig.getIntConfig("sid", 0));
        jsonObject.put("sessionId", NetConfig.getStringConfig("sessionId", null));
        jsonObject.put("format", "json");
        return jsonObject;
    }

    /**
     * Joins keys as key=value pairs separated by &, URL-encoding only the values in UTF-8; for
     * example, {"q":"a b","n":1} becomes q=a+b&n=1, with pairs in keys() order.
     */
    public String jsonToGetParams(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17655, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17655, new Class[]{JSONObject.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            sb.append(next);
            sb.append("=");
            sb.append(URLEncoder.encode(jsonObject.getString(next), "utf-8"));
            if (keys.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    @Override // com.telmerex.net.ICommand
    public String getGETReqParams() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17656, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17656, new Class[0], String.class);
        }
        prepareRequest();
        String mapToGetParams = DataConvertUtil.mapToGetParams(this.reqData);
        Log.debug("request raw params:" + mapToGetParams);
        return mapToGetParams;
    }

    @Override // com.telmerex.net.ICommand
    public Map<String, Object> getReqData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17657, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17657, new Class[0], Map.class);
        }
        prepareRequest();
        return this.reqData;
    }

    @Override // com.telmerex.net.ICommand
    public void appendReqParams(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 17658, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 17658, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        if (this.mAppendReqParams == null) {
            this.mAppendReqParams = new HashMap();
        }
        this.mAppendReqParams.put(key, value);
    }

    @Override // com.telmerex.net.ICommand
    public boolean isError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17659, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17659, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.isUserSetErrorState) {
            return !this.userResCode.equals("0");
        }
        try {
            if (this.jsonResponse != null && this.jsonResponse.has("resCode") && !this.jsonResponse.getString("resCode").equals("0")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    @Override // com.telmerex.net.ICommand
    public String getResCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17660, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17660, new Class[0], String.class);
        }
        if (this.isUserSetErrorState) {
            return this.userResCode;
        }
        try {
            if (this.jsonResponse != null) {
                return this.jsonResponse.getString("resCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override // com.telmerex.net.ICommand
    public String getResInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17661, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17661, new Class[0], String.class);
        }
        return this.isUserSetErrorState ? this.userResInfo : this.jsonResponse != null ? this.jsonResponse.optString("resInfo") : null;
    }

    @Override // com.telmerex.net.ICommand
    public boolean isO2tingError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17662, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17662, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.isUserSetErrorState) {
            return !this.userResCode.equals("0");
        }
        try {
            if (this.jsonResponse != null && this.jsonResponse.has("status") && this.jsonResponse.getJSONObject("status") != null) {
                JSONObject jsonObject = this.jsonResponse.getJSONObject("status");
                if (jsonObject.has("code") && !jsonObject.getString("code").equals("0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override // com.telmerex.net.ICommand
    public String getO2tingResCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17663, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17663, new Class[0], String.class);
        }
        if (this.isUserSetErrorState) {
            return this.userResCode;
        }
        try {
            if (this.jsonResponse != null) {
                return this.jsonResponse.getJSONObject("status").getInt("code") + "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override // com.telmerex.net.ICommand
    public String getO2tingResInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17664, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17664, new Class[0], String.class);
        }
        if (this.isUserSetErrorState) {
            return this.userResInfo;
        }
        try {
            if (this.jsonResponse != null) {
                return this.jsonResponse.getJSONObject("status").getString("description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override // com.telmerex.net.ICommand
    public String getConnectorType() {
        return this.reqMethod;
    }

    @Override // com.telmerex.net.ICommand
    public String getMarkID() {
        return this.markId;
    }

    @Override // com.telmerex.net.ICommand
    public void setNetworkState(String userResCode, String userResInfo) {
        this.isUserSetErrorState = true;
        this.userResCode = userResCode;
        this.userResInfo = userResInfo;
    }

    @Override // com.telmerex.net.ICommand
    public String getCmdId() {
        return this.cmdId;
    }
}
