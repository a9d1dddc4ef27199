/*
 * Runs Weibo SSO sign-in. login registers the app key, creates mSsoHandler and starts
 * authorization. Its callback saves the token and logs in with only the Weibo uid as the account.
 * mSsoHandler stays set after login, so the activity result can be routed to it.
 */
package com.telmerex.imusic.controller.login;

import android.app.Activity;
import android.content.Context;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.share.weibo.sina.AccessTokenKeeper;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博登录：SSO授权成功后保存 token（分享时复用），以第三方用户(type 2)经 LoginUtils.update 登录。
 * 授权结果由 LoginActivity.onActivityResult 转给 mSsoHandler。
 */
public class SinaLogin {
    private static final String CONSUMER_KEY_ITING = "YOUR_ITING_WEIBO_APP_KEY";
    private static final String CONSUMER_KEY_IMUSIC = "YOUR_IMUSIC_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://www.sina.com/";
    private static final String SCOPE = "all";

    public SsoHandler mSsoHandler;

    public void login(final Activity activity) {
        // The app key depends on which app build is running, as AppUtil.isITingApp reports, and
        // the SDK is installed again on every login call.
        String key = AppUtil.isITingApp(activity) ? CONSUMER_KEY_ITING : CONSUMER_KEY_IMUSIC;
        WbSdk.install(activity, new AuthInfo(activity, key, REDIRECT_URL, SCOPE));
        mSsoHandler = new SsoHandler(activity);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A null or expired token is treated as failure, so nothing is saved and no login
                // is attempted.
                if (token == null || !token.isSessionValid()) {
                    AppUtils.showToast(activity, "微博授权失败");
                    return;
                }
                // The token is saved before the login call, whatever that call's outcome.
                AccessTokenKeeper.writeAccessToken(activity, token);
                UserInfo info = new UserInfo();
                info.type = 2;
                // Only the type and uid are filled, and no nickname or avatar is fetched.
                info.userAccount = token.getUid();
                LoginUtils.update(activity, null, info, null);
            }

            @Override
            public void cancel() {
                AppUtils.showToast(activity, "已取消授权");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                AppUtils.showToast(activity, "微博授权异常:" + errorMessage.getErrorCode());
            }
        });
    }

    /** 退出账号时清除保存的微博授权 */
    public void logout(Context context) {
        AccessTokenKeeper.clear(context);
    }
}
