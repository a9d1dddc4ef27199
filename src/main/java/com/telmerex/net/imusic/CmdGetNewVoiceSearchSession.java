/*
 * Defines the get_new_voice_search_session command, sent by POST, as a request and response pair
 * that both convert to and from JSON. The Request carries the header plus audioType and
 * contentType. The Response carries the header plus resCode, resInfo and the SearchSessionId the
 * server returns. Each toJSON writes the header first and then its own fields into the given
 * object, creating one if none is passed. Each fromJSON reads those fields back, with fallbacks
 * for absent keys.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdGetNewVoiceSearchSession {
    public static final String cmdId = "get_new_voice_search_session";
    public static final String reqMethod = "POST";

    public Request request = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These are the audioType values the class names. fromJSON falls back to
         * AUDIO_TYPE_UNKOWN_IAT when the key is absent.
         */
        public static final String AUDIO_TYPE_AUTOTRANSFORM = "autotransform";
        public static final String AUDIO_TYPE_UNKNOWN = "unknown";
        public static final String AUDIO_TYPE_UNKOWN_IAT = "unknown-iat";
        public static final String AUDIO_TYPE_HUMMING = "humming";
        public static final String AUDIO_TYPE_SOUNDTRACK = "soundtrack";

        public String audioType;
        public String contentType;

        /**
         * <BR>
         * DESC : 把成员变量写成JSON
         * @param obj
         * @return
         */
        public JSONObject toJSON(JSONObject obj) {
            // If a Robust patch covers id 17709, its JSONObject is returned in place of the
            // body's.
            if (PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect, false, 17709, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17709, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (obj == null) {
                obj = new JSONObject();
            }
            // A JSONException from the header or a put is only logged, and the object is still
            // returned, possibly missing later keys. In org.json, putting a null value removes the
            // key, so unset fields are left out rather than written as null.
            try {
                super.headerToJSON(obj);
                obj.put("audioType",audioType);
                obj.put("contentType",contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;
        }

        /**
         * <BR>
         * DESC : 把JSON数据写入成员变量
         * @param obj
         */
        public void fromJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect, false, 17710, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17710, new Class[]{JSONObject.class}, void.class);
                return;
            }
            if (obj == null) {
                return;
            }
            headerFromJSON(obj);
            // When the keys are absent, audioType falls back to unknown-iat and contentType to
            // 8k16bit-pcm.
            audioType = JSONUtil.getString(obj, "audioType",AUDIO_TYPE_UNKOWN_IAT);
            // 编码方式
            contentType = JSONUtil.getString(obj, "contentType","8k16bit-pcm");
        }

    }

    static public class Response extends ResponseHeader implements JSONAble {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String resCode;
        public String resInfo;
        /**
         * The capitalised name is also the exact JSON key used by both toJSON and fromJSON.
         */
        public String SearchSessionId;

        /**
         * <BR>
         * DESC : 把成员变量写成JSON
         * @param obj
         * @return
         */
        public JSONObject toJSON(JSONObject obj) {
            // If a Robust patch covers id 17711, its result replaces the serialisation below.
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect,false, 17711, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17711, new Class[]{JSONObject.class}, JSONObject.class);
            }
            if (obj == null) {
                obj = new JSONObject();
            }
            try {
                headerToJSON(obj);
                obj.put("resCode",resCode);
                obj.put("resInfo",resInfo);
                obj.put("SearchSessionId",SearchSessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is returned even after a logged exception, so callers may get a partly
            // filled object.
            return obj;
        }

        /**
         * <BR>
         * DESC : 把JSON数据写入成员变量
         *@param obj
         */
        public void fromJSON(JSONObject obj) {
            // If a Robust patch covers id 17712, it runs instead of the parsing below.
            if (PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect, false, 17712, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17712, new Class[]{JSONObject.class}, void.class);
                return;
            }
            if (obj == null) {
                return;
            }
            headerFromJSON(obj);
            // Absent keys fall back to empty strings, not null.
            resCode = JSONUtil.getString(obj, "resCode", "");
            resInfo = JSONUtil.getString(obj, "resInfo", "");
            SearchSessionId = JSONUtil.getString(obj, "SearchSessionId", "");
        }
    }
}
