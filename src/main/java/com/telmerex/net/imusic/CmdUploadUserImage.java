/*
 * Describes the upload_user_image POST command as a request and response pair. The request's JSON
 * form holds the header fields plus loginAccountId, and reading restores the same pair. The
 * response exposes a UserInfo record. Both JSON methods let a registered Robust patch run first
 * through PatchProxy, keyed by their own method numbers.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户图片接口
 */
public class CmdUploadUserImage {


    public static final String cmdId = "upload_user_image";
    public static final String reqMethod = "POST";

    public Request  request  = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader implements JSONAble
    {
        public Long  loginAccountId;
        public byte[] image;

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17754, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17754, new Class[]{JSONObject.class}, JSONObject.class);
            } else {
                // Passing null yields a new object. Otherwise the caller's object is extended and
                // returned, with same-named keys replaced.
                if (obj == null) {
                    obj = new JSONObject();
                }

                try {
                    super.headerToJSON(obj);
                    // A null loginAccountId removes the key instead of writing JSON null.
                    obj.put("loginAccountId", loginAccountId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }

        @Override
        public void fromJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17755, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17755, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (obj != null) {
                super.headerFromJSON(obj);
                this.loginAccountId = JSONUtil.getLong(obj, "loginAccountId", 0L);
            }
        }
    }

    public static class Response extends ResponseHeader
    {
        public UserInfo userInfo;
    }
}
