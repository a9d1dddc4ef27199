// Stand-in for the China Telecom account SDK's AuthResultListener: the outcome of the sign-in screen.
package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public interface AuthResultListener {
    void onSuccess(AuthResultModel result);

    void onFail(AuthResultModel result);

    void onCustomDeal();
}
