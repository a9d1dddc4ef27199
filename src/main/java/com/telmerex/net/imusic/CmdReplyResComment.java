/*
 * Holds the request and response for reply_res_comment, which sends reply text for a resource
 * together with the id of an existing comment. The response writes only its header to JSON. When
 * parsed, it reads the header and rebuilds resObject from the "resObject" key through
 * ResBase.getResFromJSON.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONObject;

public class CmdReplyResComment {
    public static final String cmdId = "reply_res_comment";

    public CmdReplyResComment.Request request = new CmdReplyResComment.Request();
    public CmdReplyResComment.Response response = new CmdReplyResComment.Response();

    public static class Request extends RequestHeader {
        public long resId;
        public Integer resType;
        public String content;
        public long commentId;
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public ResBase resObject;

        @Override
        public JSONObject toJSON(JSONObject jsonObject) {
            if(jsonObject == null) {
                jsonObject = new JSONObject();
            }
            return super.headerToJSON(jsonObject);
        }

        @Override
        public void fromJSON(JSONObject jsonObject) {
            if(jsonObject == null) {
                return;
            }
            super.headerFromJSON(jsonObject);

            this.resObject = ResBase.getResFromJSON(JSONUtil.getJSONObject(jsonObject,"resObject"));
        }
    }
}
