/*
 * Describes the upload_user_bgimage POST command as a pair of request and response holders. The
 * request writes its header fields, account id and member number to JSON, and reads them back with
 * defaults. The response carries the background image address and member id, set by code outside
 * this class. Each JSON method first asks PatchProxy whether a Robust patch is registered under
 * its method number; if so, the patch's result is used instead of the body.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户背景图片信息
 */
public class CmdUploadUserBgImage {

    public static final String cmdId = "upload_user_bgimage";
    public static final String reqMethod = "POST";

    /**
     * Each command instance owns one request and one response, created up front so callers can
     * fill fields without null checks.
     */
    public Request  request  = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader implements JSONAble
    {
        public Long loginAccountId;//用户id
        public String memberId;//会员号
        public byte[] image;//背景图片

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSON(JSONObject obj)
        {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17752, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17752, new Class[]{JSONObject.class}, JSONObject.class);
            } else {
                // A null argument gets a fresh object. A non-null one is filled in place and
                // returned, so a caller can merge these keys into a body it already holds.
                if (obj == null) {
                    obj = new JSONObject();
                }
                try {
                    super.headerToJSON(obj);
                    // A null loginAccountId or memberId makes org.json put drop that key rather
                    // than store JSON null.
                    obj.put("loginAccountId", loginAccountId);
                    obj.put("memberId", memberId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }

        @Override
        public void fromJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17753, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17753, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (obj != null) {
                super.headerFromJSON(obj);
                // Absent keys get the defaults passed here, 0L and "". A null argument skips the
                // whole branch, so every field keeps its old value.
                this.loginAccountId = JSONUtil.getLong(obj, "loginAccountId", 0L);
                this.memberId = JSONUtil.getString(obj, "memberId", "");
            }
        }
    }

    public static class Response extends ResponseHeader
    {
        public String bgImageUrl;//背景图片地址
        public String memberId;//会员id
    }
}
