/*
 * Holds the request and response for get_catalog_res_list, which asks for catalogs by an ids
 * string. The response's fromJSON reads the header and parentPath. It then expects
 * "catalogResList" to be an array whose first element is itself an array of catalog objects. It
 * builds one PlayListCatalog for each object in that inner array.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.PlayListCatalog;
import com.telmerex.net.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取歌单列表
public class CmdITingPlusCatalogResList {
    public static final String cmdId = "get_catalog_res_list";

    public CmdITingPlusCatalogResList.Request request = new CmdITingPlusCatalogResList.Request();
    public CmdITingPlusCatalogResList.Response response = new CmdITingPlusCatalogResList.Response();

    public static class Request extends RequestHeader {
        public String ids;
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public String parentPath;
        public String message;
        public List<PlayListCatalog> playListCatalogList;

        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            return null;
        }

        @Override
        public void fromJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);
            playListCatalogList = new ArrayList<PlayListCatalog>();
            this.parentPath = JSONUtil.getString(jsonObject, "parentPath", "0");
            JSONArray arr = JSONUtil.getJSONArray(jsonObject, "catalogResList");
            if (arr != null) {
            	JSONArray array = null;
                // Only element 0 of the outer array is read, and any later inner arrays are
                // ignored. An empty outer array or a first element that is not an array makes
                // getJSONArray throw. That exception is printed and leaves array null, so the
                // result list stays empty.
                try {
					array = arr.getJSONArray(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                if(array != null){
                	for (int i = 0; i < array.length(); i++) {
                        JSONObject json = null;
                        // Entries that are not objects throw, are printed and are skipped. The
                        // rest become catalogs in server order, with resid read as an int and
                        // listen_count read as a long.
                        try {
                            json = array.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json != null) {
                            PlayListCatalog playListCatalog = new PlayListCatalog();
                            playListCatalog.resid = JSONUtil.getInt(json, "resid", 0);
                            playListCatalog.songlistname = JSONUtil.getString(json, "songlistname", "");
                            playListCatalog.pic_url = JSONUtil.getString(json, "pic_url", "");
                            playListCatalog.tagDesc = JSONUtil.getString(json, "tagDesc", "");
                            playListCatalog.listen_count = JSONUtil.getLong(json, "listen_count", 0L);
                            playListCatalog.songlistdes = JSONUtil.getString(json, "songlistdes", "");
                            playListCatalogList.add(playListCatalog);
                        }
                    }
                }
            }

        }
    }
}
