/*
 * Holds the listing data for one downloadable application and converts it to and from a
 * JSONObject. toJSON fills the given object, or a new one, first with the ResBase fields through
 * super.toJSON and then with the app fields. fromJSON reads the same key names back in the same
 * order, so the two methods mirror each other.
 */
package com.telmerex.net.imusic.element;

import com.telmerex.net.util.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends ResBase implements Serializable{

    public String logo; //图片地址
    public String name;    //应用名称
    public String tag; //应用类型
    public long downCount; //下载量
    public String appEntry;    //点击进入关联某个activity
    public String appPackage;  //包名
    public long fileSize;  //文件大小
    public String descript;    //描述
    public String descriptText; //更新内容
    public List<String> picList;   //应用截图(大图url地址)
    public String produce; //开发者
    public String updateTime;  //更新时间
    public String version; //版本号
    public String appUrl; //下载地址

    public App() {
    }

    /**
     * Writes into the passed object and returns it, so several writers can fill one JSONObject; a
     * null argument starts a fresh one. A JSONException stops the writes at that key, prints the
     * trace and still returns the partly filled object.
     */
    public JSONObject toJSON(JSONObject obj) {
        if (null == obj)
            obj = new JSONObject();

        super.toJSON(obj);
        try {
            obj.put("logo", logo);
            obj.put("name", name);
            obj.put("tag", tag);
            obj.put("downCount", downCount);
            obj.put("appEntry", appEntry);
            obj.put("appPackage", appPackage);
            obj.put("fileSize", fileSize);
            obj.put("descript", descript);
            obj.put("descriptText", descriptText);
            // picList is always written as an array, empty when the list is null or has no items,
            // so the key is present even with no screenshots.
            JSONArray picListArr = new JSONArray();
            if (null != picList && picList.size() > 0) {
                for (String pic : picList) {
                    picListArr.put(pic);
                }
            }
            obj.put("picList", picListArr);
            obj.put("produce", produce);
            obj.put("updateTime", updateTime);
            obj.put("version", version);
            obj.put("appUrl", appUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * A null obj returns before any field, including the ResBase ones, is touched. Text fields
     * pass null and counts pass 0 to JSONUtil as their fallbacks.
     */
    public void fromJSON(JSONObject obj) {
        if (null == obj)
            return;
        super.fromJSON(obj);
        this.logo = JSONUtil.getString(obj, "logo",null);
        this.name = JSONUtil.getString(obj, "name",null);
        this.tag = JSONUtil.getString(obj, "tag",null);
        this.downCount = JSONUtil.getLong(obj, "downCount",0);
        this.appEntry = JSONUtil.getString(obj, "appEntry",null);
        this.appPackage = JSONUtil.getString(obj, "appPackage",null);
        this.fileSize = JSONUtil.getLong(obj, "fileSize",0);
        this.descript = JSONUtil.getString(obj, "descript",null);
        this.descriptText = JSONUtil.getString(obj, "descriptText",null);
        JSONArray picListArr = JSONUtil.getJSONArray(obj, "picList");
        // The list is replaced only when the array has at least one entry; a missing or empty
        // array leaves picList as it was, possibly null. If an element fails to read as a string,
        // the entries read before it are kept.
        if (picListArr != null && picListArr.length() > 0){
            picList = new ArrayList<String>();
            try {
                for (int k = 0; k < picListArr.length(); k++) {
                    picList.add(picListArr.getString(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.produce = JSONUtil.getString(obj, "produce",null);
        this.updateTime = JSONUtil.getString(obj, "updateTime",null);
        this.version = JSONUtil.getString(obj, "version",null);
        this.appUrl = JSONUtil.getString(obj, "appUrl", null);
    }

}
