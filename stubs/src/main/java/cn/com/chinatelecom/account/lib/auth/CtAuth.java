// Stand-in for the China Telecom account SDK's CtAuth: no Telecom sign-in here, so every call reports failure.
package cn.com.chinatelecom.account.lib.auth;

import android.content.Context;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.QueryUserInfoResult;

import org.json.JSONObject;

public class CtAuth {
    /** Result code of a sign-in that could not be done. */
    public static final int RESULT_UNAVAILABLE = -8001;
    private static final String MSG_UNAVAILABLE = "天翼账号登录不可用";
    private static CtAuth instance;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
    }

    /**
     * The SDK opens its sign-in page here; this stub shows nothing and calls onFail at once, on
     * the calling thread, with RESULT_UNAVAILABLE.
     */
    public void openAuthActivity(Context context, AuthResultListener listener) {
        if (listener != null) {
            AuthResultModel model = new AuthResultModel();
            model.result = RESULT_UNAVAILABLE;
            model.msg = MSG_UNAVAILABLE;
            listener.onFail(model);
        }
    }

    public QueryUserInfoResult queryUserInfo(Context context, String accessToken) {
        return null;
    }

    public void openMyPageActivity(Context context, String accessToken, CtListener listener) {
        if (listener != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("result", RESULT_UNAVAILABLE);
                json.put("msg", MSG_UNAVAILABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onCallBack(json);
        }
    }
}
