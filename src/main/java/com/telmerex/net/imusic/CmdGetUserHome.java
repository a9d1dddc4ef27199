/*
 * Describes the get_user_home command: a request naming a user and the logged-in account, and a
 * response bundling that user's profile, two catalogs and a list of playlists. Of the two, only
 * the response implements JSONAble; it writes the inherited header and then each part through that
 * part's own toJSON, and it reads the parts back through each part's fromJSON. PatchProxy gets the
 * first chance to handle either call. Writing and reading treat missing parts differently: null
 * objects are skipped on write, but a read of non-null JSON always creates all three objects and a
 * playlist list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.Catalog;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetUserHome {

    public static final String cmdId = "get_user_home";

    public Request request = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader {
        /** 用户id */
        public long userId;
        /** 登录用户id */
        public long loginAccountId;
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;
        /** 用户信息 */
        public UserInfo userInfo;
        /** 最近收听里面只有一个歌单，也就是说resList里面只有一个数据 */
        public Catalog recentListen;
        /** 我喜欢的音乐里面只有一个歌单，也就是说resList里面只有一个数据*/
        public Catalog favorite;
        public List<ResBase> playlist;

        @Override
        public JSONObject toJSON(JSONObject j) {
            // hot-patch dispatch
            if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17727,
                    new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false,
                        17727, new Class[]{JSONObject.class}, JSONObject.class);
            }

            JSONObject jr = j;
            if (jr == null)
                jr = new JSONObject();

            super.headerToJSON(jr);

            try {
                // Null parts are left out entirely rather than written as empty objects.
                if (userInfo != null) {
                    jr.put("userInfo", userInfo.toJSON(null));
                }

                if (recentListen != null) {
                    jr.put("recentListen", recentListen.toJSON(null));
                }

                if (favorite != null) {
                    jr.put("favorite", favorite.toJSON(null));
                }

                // A null playlist still yields an empty array, so the playlist key is always
                // present.
                JSONArray ja = new JSONArray();
                if (playlist != null) {
                    for (ResBase res : playlist) {
                        ja.put(res.toJSON(null));
                    }
                }

                jr.put("playlist",ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jr;
        }

        @Override
        public void fromJSON(JSONObject j) {
            // hot-patch dispatch
            if (PatchProxy.isSupport(new Object[]{j}, this, changeQuickRedirect, false, 17728,
                    new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{j}, this, changeQuickRedirect, false, 17728,
                        new Class[]{JSONObject.class}, void.class);
                return;
            }

            // A null argument changes nothing, header included.
            if (j != null) {
                super.headerFromJSON(j);

                // Starting from an empty list keeps playlist from being null when the JSON has no
                // playlist array.
                playlist = new ArrayList<>();

                // These three objects are created whether or not their key exists, so a response
                // written without userInfo reads back with a new UserInfo filled from whatever
                // JSONUtil.getJSONObject returns for the missing key, not with null.
                userInfo = new UserInfo();
                userInfo.fromJSON(JSONUtil.getJSONObject(j,"userInfo"));

                recentListen = new Catalog();
                recentListen.fromJSON(JSONUtil.getJSONObject(j,"recentListen"));

                favorite = new Catalog();
                favorite.fromJSON(JSONUtil.getJSONObject(j,"favorite"));

                JSONArray ja = JSONUtil.getJSONArray(j, "playlist");
                // Only a present array replaces the empty default list.
                if (ja != null) {
                    playlist = ResBase.getResListFormJSONArray(ja);
                }
            }
        }
    }
}
