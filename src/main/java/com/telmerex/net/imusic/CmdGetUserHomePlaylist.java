/*
 * Defines the request and response pair for the get_user_home_playlist command. The request
 * carries a member id and paging values. The response can write itself into a JSONObject and read
 * itself back. toJSON fills a given or fresh object with the header, the page numbers and the
 * playlist as an array, and fromJSON reads the same keys back. Each CmdGetUserHomePlaylist
 * instance creates and owns one Request and one Response.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetUserHomePlaylist {
    public static final String cmdId = "get_user_home_playlist";
    public CmdGetUserHomePlaylist.Request request = new CmdGetUserHomePlaylist.Request();
    public CmdGetUserHomePlaylist.Response response = new CmdGetUserHomePlaylist.Response();
    public static class Request extends RequestHeader {
        public String memberId;
        public Integer pageNum;
        public Integer maxRows;
    }
    public static class Response extends ResponseHeader implements JSONAble {
        public Integer pageNum;
        public Integer totalPage;
        //列表的父路径信息
        public String parentPath;
        //推荐的播放列表
        public List<ResBase> playlist;

        /**
         * Reuses the caller's object when one is given, so these keys can join a larger document.
         * A null totalPage or pageNum leaves that key out, because org.json removes a key put with
         * null. A JSONException is printed and the partly filled object is still returned.
         */
        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            if(jsonObject == null) {
                jsonObject = new JSONObject();
            }
            super.headerToJSON(jsonObject);
            try {
                jsonObject.put("totalPage", totalPage);
                jsonObject.put("pageNum", pageNum);
                JSONArray jsonArray = new JSONArray();
                // A null playlist still produces an empty "playlist" array rather than a missing
                // key.
                if (playlist != null)
                for (ResBase resBase : playlist) {
                    jsonArray.put(resBase.toJSON(null));
                }
                jsonObject.put("playlist", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * Null input leaves every field untouched. Otherwise the page counts use the 0 passed as
         * default, and the list is built by ResBase from the "playlist" array.
         */
        @Override
        public void fromJSON(JSONObject jsonObject) {
            if(jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);
            this.totalPage = JSONUtil.getInt(jsonObject, "totalPage", 0);
            this.pageNum = JSONUtil.getInt(jsonObject, "pageNum", 0);
            JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "playlist");
            this.playlist = ResBase.getResListFormJSONArray(jsonArray);
        }
    }
}
