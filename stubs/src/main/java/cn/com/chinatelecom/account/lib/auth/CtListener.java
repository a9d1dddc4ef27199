// Stand-in for the China Telecom account SDK's CtListener: a JSON answer from the account pages.
package cn.com.chinatelecom.account.lib.auth;

import org.json.JSONObject;

public interface CtListener {
    void onCallBack(JSONObject result);
}
