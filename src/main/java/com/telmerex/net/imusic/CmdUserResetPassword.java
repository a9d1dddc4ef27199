/*
 * Defines the user_reset_password command. The request carries the account id, account name,
 * verification code and new password. The response reads and writes only the header plus resCode
 * and resInfo. The outer class clones into a new command that shares the same request and
 * response, and each method first lets PatchProxy run a registered patch for its method number.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info: 用户重置密码接口
 */
public class CmdUserResetPassword {


    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String cmdId = "user_reset_password";

    public Request  request  = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader
    {
        public Long loginAccountId;

        public String loginAccount;

        public String verifyCode;
        public String  password;
        /**
         * Fields start as empty strings and 0 rather than null, so a request built without setters
         * still has a value in every field.
         */
        public Request() {
            password = "";
            loginAccountId = 0L;
            loginAccount    = "";
            verifyCode      = "";
        }
    }

    public static class Response extends ResponseHeader implements JSONAble {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void fromJSON(JSONObject jSONObject) {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 17762, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 17762, new Class[]{JSONObject.class}, Void.TYPE);
            } else if (jSONObject != null) {
                super.headerFromJSON(jSONObject);

                // These lines run after headerFromJSON, so they override whatever it set for the
                // two fields. A reply lacking them reads as a failure: resCode "-1" with a
                // network-request-error message.
                this.resCode = JSONUtil.getString(jSONObject, "resCode", "-1");
                this.resInfo = JSONUtil.getString(jSONObject, "resInfo",  "网络请求出错");
            }
        }

        @Override
        public JSONObject toJSON(JSONObject obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17763, new Class[]{JSONObject.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17763, new Class[]{JSONObject.class}, JSONObject.class);
            } else {
                if (obj == null) {
                    obj = new JSONObject();
                }
                try {
                    super.headerToJSON(obj);

                    // A null resCode or resInfo drops that key instead of writing JSON null.
                    obj.put("resCode", this.resCode);
                    obj.put("resInfo", this.resInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }
    }

    @Override
    public Object clone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17764, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17764, new Class[0], Object.class);
        } else {
            // The copy shares this command's request and response objects, so a change made
            // through either command shows in both.
            CmdUserResetPassword obj = new CmdUserResetPassword();
            obj.request  = this.request;
            obj.response = this.response;
            return obj;
        }
    }
}
