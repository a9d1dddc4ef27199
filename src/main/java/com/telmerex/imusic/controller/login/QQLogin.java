/*
 * Drives QQ sign-in in two steps. qqLogin starts authorization, and the hosting activity's result
 * is passed to onActivityResult. A successful authorization triggers getUserInfo, which fetches
 * the QQ profile and logs in with it. The Tencent instance and loginListener are created once in
 * the constructor and shared by these calls, so the same QQLogin object must receive the activity
 * result.
 */
package com.telmerex.imusic.controller.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：授权成功后取QQ资料，以第三方用户(type 2)经 LoginUtils.update 登录。
 * 授权结果由 LoginActivity.onActivityResult 转给 onActivityResult。
 */
public class QQLogin {
    /** QQ第三方应用的id */
    private static final String appId_IMUSIC = "YOUR_QQ_APP_ID_IMUSIC";
    private static final String appId_ITING = "YOUR_QQ_APP_ID_ITING";
    private static final String SCOPE = "get_simple_userinfo";

    public Tencent mTencent;
    private Activity activity;
    private IUiListener loginListener;

    public QQLogin(Activity activity) {
        this.activity = activity;
        // The QQ app id depends on which app build is running, as AppUtil.isITingApp reports.
        String appId = AppUtil.isITingApp(activity) ? appId_ITING : appId_IMUSIC;
        mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The login response itself is not read; getUserInfo takes the token and openId
                // from mTencent.
                getUserInfo();
            }

            @Override
            public void onError(UiError error) {
                AppUtils.showToast(QQLogin.this.activity, "QQ登录失败:" + error.errorMessage);
            }

            @Override
            public void onCancel() {
                AppUtils.showToast(QQLogin.this.activity, "已取消");
            }
        };
    }

    public void qqLogin() {
        mTencent.login(activity, SCOPE, loginListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing loginListener here is what delivers the authorization outcome to its onComplete,
        // onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    public void logout(Context context) {
        if (mTencent != null) {
            mTencent.logout(context);
        }
    }

    private void getUserInfo() {
        try {
            // The openId is captured before the profile request, so the callback can use it as the
            // account.
            final QQToken token = mTencent.getQQToken();
            final String openId = token.getOpenId();
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(activity, token);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Errors while building or submitting the user are only printed, so the user
                    // sees no message.
                    try {
                        JSONObject json = (JSONObject) o;
                        UserInfo userInfo = new UserInfo();
                        userInfo.type = 2;
                        userInfo.userAccount = openId;
                        // optString gives an empty string for a missing key, so absent profile
                        // fields are sent as empty strings, not null.
                        userInfo.nickName = json.optString("nickname");
                        userInfo.headImage = json.optString("figureurl_qq_1");
                        userInfo.bigHeadImage = json.optString("figureurl_qq_2");
                        userInfo.gender = json.optString("gender");
                        LoginUtils.update(activity, null, userInfo, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    AppUtils.showToast(activity, "获取QQ资料失败:" + uiError.errorMessage);
                }

                @Override
                public void onCancel() {
                    AppUtils.showToast(activity, "已取消");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
