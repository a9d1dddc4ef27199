/*
 * Describes the get_playlist_song_new command: a request naming a resource and a page, and a
 * response that reads page counters, a parent path and a list of Ring items from a JSON object.
 * getMarkId keys the command by resource id and page number. fromJSON fills the response fields,
 * and toJSON returns nothing.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetPlaylistSong {

    public static final String cmdId = "get_playlist_song_new";
    public Request request = new Request();
    public Response response = new Response();
    public static ChangeQuickRedirect changeQuickRedirect;

    public CmdGetPlaylistSong() {
    }

    /**
     * Unless a patch handles the call, resId 42 with pageNum 1 gives get_playlist_song_new_42_1,
     * and the long prints with no suffix.
     */
    public String getMarkId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17872, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17872, new Class[0], String.class):"get_playlist_song_new_" + this.request.resId + "_" + this.request.pageNum;
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public int pageNum;
        public int totalPage;
        public List<Ring> result;
        public String parentPath;
        public JSONObject jsobject;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Response() {
        }

        public void fromJSON(JSONObject jsobject) {
            // A supporting patch replaces the whole parse, so none of the fields below are set.
            if(PatchProxy.isSupport(new Object[]{jsobject}, this, changeQuickRedirect, false, 17871, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsobject}, this, changeQuickRedirect, false, 17871, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                // A null object leaves every field untouched, so result stays null if nothing was
                // parsed before.
                if(jsobject != null) {
                    this.headerFromJSON(jsobject);
                    // Keeps a reference to the raw object, so its unmapped fields can still be
                    // read later.
                    this.jsobject = jsobject;
                    this.parentPath = JSONUtil.getString(jsobject, "parentPath", "");
                    // result is replaced on each call, so a second parse drops the earlier items.
                    // A missing pageNum or totalPage falls back to 0, and a missing parentPath to
                    // an empty string.
                    this.result = new ArrayList();
                    this.pageNum = JSONUtil.getInt(jsobject, "pageNum", 0);
                    this.totalPage = JSONUtil.getInt(jsobject, "totalPage", 0);
                    JSONArray array = JSONUtil.getJSONArray(jsobject, "result");
                    // When no array comes back, result stays an empty list rather than null.
                    if(array != null && array != null) {
                        for(int i = 0; i < array.length(); ++i) {
                            Object obj = null;

                            try {
                                // An entry that is not an object throws here. The error is printed
                                // and the entry skipped, so the rest of the array still parses.
                                obj = array.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(obj != null) {
                                Ring item = new Ring();
                                item.fromJSON((JSONObject)obj);
                                this.result.add(item);
                            }
                        }
                    }
                }

            }
        }

        /**
         * Returns null whatever the argument.
         */
        public JSONObject toJSON(JSONObject jsobject) {
            return null;
        }
    }

    public static class Request extends RequestHeader {
        public long parentId;
        public long resId;
        public int pageNum;
        public int maxRows;
        public String parentPath;
    }
}
