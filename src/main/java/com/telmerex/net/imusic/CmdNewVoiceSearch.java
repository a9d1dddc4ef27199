/*
 * Holds the request and response for new_voice_search, a POST command built around recorded audio.
 * The request keeps paging, a status, a session id, audio and content type strings and a search
 * type. It defines named constants for the type, audio type and status values. Both request and
 * response convert themselves to and from JSONObject, and both use the same SearchSessionId key.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdNewVoiceSearch {
    public static final String cmdId = "new_voice_search";
    public static final String reqMethod = "POST";

    public CmdNewVoiceSearch.Request request = new CmdNewVoiceSearch.Request();
    public CmdNewVoiceSearch.Response response = new CmdNewVoiceSearch.Response();

    public static class Request extends RequestHeader implements JSONAble {

        /**
         * Codes for the type field; the 0 that fromJSON uses as default matches none of them.
         */
        public static final int TYPE_ALL = 1;
        public static final int TYPE_SONG = 2;
        public static final int TYPE_SINGER = 3;
        public static final int TYPE_ALBUM = 4;
        public static final int TYPE_LYRICS = 5;

        /**
         * Values for audioType; fromJSON falls back to the same string as AUDIO_TYPE_UNKOWN_IAT
         * when the key is missing.
         */
        public static final String AUDIO_TYPE_HUMMING = "humming";
        public static final String AUDIO_TYPE_AUTOTRANSFORM = "autotransform";
        public static final String AUDIO_TYPE_SOUNDTRACK ="soundtrack";
        public static final String AUDIO_TYPE_UNKNOWN ="unknown";
        public static final String AUDIO_TYPE_UNKOWN_IAT ="unknown-iat";

        /**
         * Values for status, each a separate bit (1, 2, 4); status itself is sent as one plain
         * integer.
         */
        public static final int STATUS_FIRST = 1;
        public static final int STATUS_MIDDLE = 2;
        public static final int STATUS_LAST = 4;

        public Integer pageNum;
        public Integer maxRows;
        //为2时表示通道中介结果
        public Integer status;
        /**
         * toJSON does not write the audio bytes, so the JSON form holds only the fields that
         * describe the search.
         */
        public byte[] audioData;
        /**
         * Both JSON methods use the literal key SearchSessionId with a capital S, so renaming this
         * field does not change the key on the wire.
         */
        public String SearchSessionId;
        public String audioType;
        public String contentType;
        public Integer type;

        /**
         * Writes the header first, then the request fields. A null field is left out, because
         * org.json removes a key put with null. A JSONException is printed and the partly filled
         * object is returned.
         */
        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            try {
                super.headerToJSON(jsonObject);
                jsonObject.put("pageNum", pageNum);
                jsonObject.put("maxRows", maxRows);
                jsonObject.put("status", status);
                jsonObject.put("SearchSessionId", SearchSessionId);
                jsonObject.put("audioType", audioType);
                jsonObject.put("type", type);
                jsonObject.put("contentType", contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public void fromJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);
            this.pageNum = JSONUtil.getInt(jsonObject, "pageNum", 0);
            this.maxRows = JSONUtil.getInt(jsonObject, "maxRows", 0);
            this.status = JSONUtil.getInt(jsonObject,"status",0);
            this.SearchSessionId = JSONUtil.getString(jsonObject,"SearchSessionId","");
            this.audioType =JSONUtil.getString(jsonObject,"audioType","unknown-iat");
            this.type = JSONUtil.getInt(jsonObject,"type",0);
            this.contentType = JSONUtil.getString(jsonObject,"contentType","8k16bit-pcm");
        }
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public String resCode;
        public String SearchSessionId;
        public List<ResBase> resList;
        public Integer totalPage;
        public Integer totalRows;
        public Integer pageNum;

        /**
         * Mirrors the request's toJSON, and a null resList is written as an empty "resList" array.
         */
        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            try {
                super.headerToJSON(jsonObject);
                jsonObject.put("resCode", resCode);
                jsonObject.put("SearchSessionId", SearchSessionId);
                jsonObject.put("totalPage", totalPage);
                jsonObject.put("pageNum", pageNum);
                jsonObject.put("totalRows", totalRows);
                JSONArray jsonArray = new JSONArray();
                if (resList != null) for (ResBase resBase : resList) {
                    jsonArray.put(resBase.toJSON(null));
                }
                jsonObject.put("resList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public void fromJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);

            this.resList = new ArrayList<ResBase>();
            this.resCode =JSONUtil.getString(jsonObject, "resCode","" );
            this.SearchSessionId =JSONUtil.getString(jsonObject, "SearchSessionId","" );
            this.totalPage = JSONUtil.getInt(jsonObject, "totalPage", 0);
            this.pageNum = JSONUtil.getInt(jsonObject, "pageNum", 0);
            this.totalRows = JSONUtil.getInt(jsonObject, "totalRows", 0);
            JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "resList");
            this.resList = ResBase.getResListFormJSONArray(jsonArray);
        }
    }
}
