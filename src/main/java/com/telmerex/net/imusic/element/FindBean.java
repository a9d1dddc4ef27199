/*
 * Holds a name, url, type code, proxy ip and port strings, product fields and a few further string
 * and int settings, and maps them to and from a flat org.json object. Both toJSON and fromJSON
 * touch only this class's twelve fields and never call ResBase. Inherited fields therefore stay
 * out of the JSON and are not restored from it. toString gives a partial text view. Each method
 * first offers its call to an installed Robust redirect.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FindBean extends ResBase {
    public static final int FIND_BEAN_TYPE_NETEASE = 1;
    public static final int FIND_BEAN_TYPE_KUWO = 2;
    public static final int FIND_BEAN_TYPE_KUGOU = 3;
    public static final int FIND_BEAN_TYPE_YINYUETAI = 4;
    public static final int FIND_BEAN_TYPE_XIMALAYA = 100;
    public static final int FIND_BEAN_TYPE_O2TING = 101;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;//名称
    public String url;//链接
    public int type;// 对应 FIND_BEAN_TYPE_* 中的服务类型
    /**
     * The proxy port is kept as a string, exactly as it is read from or written to JSON.
     */
    public String proxy_ip;
    public String proxy_port;
    public String productId;
    public String productDesc;// 商品描述
    public String enquity;
    public String urlTag;
    public String domainUrl;
    /**
     * This is a string, unlike the int isweb, so it is written and read as a string.
     */
    public String isOpenGoApp;
    public int isweb;

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17814, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17814, new Class[0], String.class);
        }
        // productId, enquity and isOpenGoApp are left out of this text.
        return "FindBean [name=" + this.name + ", url=" + this.url + ", type=" + this.type + ", proxy_ip=" + this.proxy_ip + ", proxy_port=" + this.proxy_port + ", productDesc=" + this.productDesc + ", urlTag=" + this.urlTag + ", domainUrl=" + this.domainUrl + ", isweb=" + this.isweb + " ]";
    }

    @Override
    public JSONObject toJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17815, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17815, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null argument creates a new object. Otherwise the caller's object is filled and
        // returned.
        if (json == null)
            json = new JSONObject();
        // Null strings are dropped by org.json's put. type and isweb are always written, including
        // when they are 0.
        try {
            json.put("name", name);
            json.put("url", url);
            json.put("type", type);
            json.put("proxy_ip", proxy_ip);
            json.put("proxy_port", proxy_port);
            json.put("productId", productId);
            json.put("productDesc", productDesc);
            json.put("enquity", enquity);
            json.put("urlTag", urlTag);
            json.put("domainUrl", domainUrl);
            json.put("isOpenGoApp", isOpenGoApp);
            json.put("isweb", isweb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) {

        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17816, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17816, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input leaves all fields unchanged.
        if (json == null)
            return;
        // The fallbacks passed to JSONUtil are null for the strings and 0 for type and isweb.
        name = JSONUtil.getString(json, "name", null);
        url = JSONUtil.getString(json, "url", null);
        type = JSONUtil.getInt(json, "type", 0);
        proxy_ip = JSONUtil.getString(json, "proxy_ip", null);
        proxy_port = JSONUtil.getString(json, "proxy_port", null);
        productId = JSONUtil.getString(json, "productId", null);
        productDesc = JSONUtil.getString(json, "productDesc", null);
        enquity = JSONUtil.getString(json, "enquity", null);
        urlTag = JSONUtil.getString(json, "urlTag", null);
        domainUrl = JSONUtil.getString(json, "domainUrl", null);
        isOpenGoApp = JSONUtil.getString(json, "isOpenGoApp", null);
        isweb = JSONUtil.getInt(json, "isweb", 0);
    }

}
