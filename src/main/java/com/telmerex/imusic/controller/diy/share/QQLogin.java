/*
 * Wraps the Tencent QQ SDK for one Activity. The constructor picks an SDK instance by the app's
 * package name. The login listener reacts to an authorization result by fetching the QQ profile.
 * Four share methods each build a parameter Bundle and hand it to the SDK with a listener that
 * turns the outcome into toasts. Every SDK call goes through mTencent and the activity captured at
 * construction, so a QQLogin must exist before any share or profile call, and results reach the
 * user only as toasts; nothing is returned to callers.
 */
package com.telmerex.imusic.controller.diy.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQLogin {

    /** QQ第三方应用的id */
    private static final String appId_IMUSIC = "YOUR_QQ_APP_ID_IMUSIC";
    /** QQ第三方应用的key */
    private static final String appKey_IMUSIC = "YOUR_QQ_APP_KEY_IMUSIC";
    private static final String appId_ISHANG = "YOUR_QQ_APP_ID_ISHANG";
    private static final String appKey_ISHANG = "YOUR_QQ_APP_KEY_ISHANG";
    private static final String appId_ITING = "YOUR_QQ_APP_ID_ITING";
    private static final String appKey_ITING = "YOUR_QQ_APP_KEY_ITING";
    /**
     * Scope for QQ authorization, limited to the simple user profile.
     */
    private static final String SCOPE = "get_simple_userinfo";
    /**
     * Public so callers can drive the SDK directly; it is set only when the package name matches
     * one of the three branches in the constructor and otherwise stays null, so every method here
     * relies on running under one of those three packages.
     */
    public Tencent mTencent;

    private Activity activity;
    private Handler handler;
    private BaseUIListener baseUIListener;

    public QQLogin(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // The running package name decides which of the three app IDs the SDK instance is created
        // with; the application context, not the activity, is handed to the SDK here.
        if ("com.fenberen.iting".equals(activity.getPackageName())) {
            mTencent = Tencent.createInstance(appId_ITING, activity.getApplicationContext());
        }else if ("com.telmerex.imusic.controller".equals(activity.getPackageName())) {
            mTencent = Tencent.createInstance(appId_IMUSIC, activity.getApplicationContext());
        } else if ("com.fenberen.ishang".equals(activity.getPackageName())) {
            mTencent = Tencent.createInstance(appId_ISHANG, activity.getApplicationContext());
        }
        baseUIListener = new BaseUIListener();
    }

    /**
     * Listener for the authorization step: success moves straight on to the profile fetch, while
     * cancel and error only show a toast.
     */
    private class BaseUIListener implements IUiListener {

        @Override
        public void onCancel() {
            AppUtils.showToast(activity, "已取消", 1);
        }

        @Override
        public void onComplete(Object response) {
            AppUtils.showToast(activity, "登录成功");
            // The profile request reads the token the SDK stored on login, so it has to run after
            // authorization completes, which is why it is started from here.
            getUserInfo();
        }


        @Override
        public void onError(UiError error) {
            AppUtils.showToast(activity, "errorMsg:" + error.errorMessage + "errorDetail:" + error.errorDetail, 1);
        }
    }

    /**
     * Reads the token and open ID left in the SDK by login, then requests the profile
     * asynchronously; the outer try covers failures while setting up the request, while errors in
     * the reply arrive through onError instead.
     */
    private void getUserInfo() {
        try {
            final QQToken mQQToken = mTencent.getQQToken();
            // Taken before the asynchronous call so the callback can use it as the account
            // identifier, since the profile reply does not carry it.
            final String openId = mQQToken.getOpenId();
            final com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(activity, mQQToken);
            info.getUserInfo(new IUiListener() {
                @Override public void onError(UiError uiError) {
                    AppUtils.showToast(activity, "errorMsg:" + uiError.errorMessage + "errorDetail:" + uiError.errorDetail);
                }
                @Override public void onComplete(Object o) {
                    try {
                        // The SDK delivers the profile as a JSONObject; if the cast fails, the
                        // catch below only prints the stack trace.
                        JSONObject json = (JSONObject) o;
                        Log.i("AAA", "=======qq Login====222==" + json.toString());
                        UserInfo userInfo = new UserInfo();
                        userInfo.type = 2;
                        userInfo.userAccount = openId;
                        // optString returns an empty string for a missing key, so an incomplete
                        // profile still fills the record without throwing.
                        userInfo.nickName = json.optString("nickname");
                        userInfo.headImage = json.optString("figureurl_qq_1");
                        userInfo.bigHeadImage = json.optString("figureurl_qq_2");
                        userInfo.gender = json.optString("gender");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override public void onCancel() {
                    AppUtils.showToast(activity, "已取消");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************QQ 分享*************************/
    public void shareMessage(Context mContext, final String title, final String desprition, final String imageUrl, String webSite) {
        // Builds a link share from the SDK's standard keys; appName is added only for the three
        // known packages, so any other package shares without it.
        final Bundle params = new Bundle();
        params.putString("targetUrl", webSite);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", desprition);
        // mContext only supplies the package name; the share itself runs on the activity given to
        // the constructor.
        if ("com.fenberen.iting".equals(mContext.getPackageName())) {
            params.putString("appName", "爱听4G");
        } else if ("com.telmerex.imusic.controller".equals(mContext.getPackageName())) {
            params.putString("appName", "爱音乐");
        } else if ("com.fenberen.ishang".equals(mContext.getPackageName())) {
            params.putString("appName", "爱尚铃声");
        }
        // Cancel is silent in every share method, unlike login, where cancel shows a toast.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                AppUtils.showToast(activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {

                // Error code -6 shows only the SDK's message; any other code shows message, detail
                // and code together, for example code -1 gives "errorMsg:…errorDetail:…
                // errorCode=-1".
                if (e.errorCode == -6) {
                    AppUtils.showToast(activity, e.errorMessage);
                } else {
                    AppUtils.showToast(activity, "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail + " errorCode=" + e.errorCode, 1);
                }
            }
        });
    }

    public void shareMessageToQzone(Context mContext, final String title, final String desprition, final String imageUrl, String webSite) {
        final Bundle params = new Bundle();
        // 1: 图文分享
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desprition);
        params.putString("targetUrl", webSite);
        ArrayList<String> uriList = new ArrayList<String>();
        uriList.add(imageUrl);
        params.putStringArrayList("imageUrl", uriList);
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                AppUtils.showToast(activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {

                if (e.errorCode == -6) {
                    AppUtils.showToast(activity, e.errorMessage);
                } else {
                    AppUtils.showToast(activity, "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail + " errorCode=" + e.errorCode, 1);
                }
            }
        });
    }

    // 分享本地图片 到好友
    public void shareLocalImage(final String title, final String desprition, String imageLocalUrl) {
        // Pure-image share to a friend: the Bundle carries only the local file path, a fixed
        // appName, the request type and the flag that hides the Qzone option.
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("appName", "爱音乐");
        // 5: 纯图片分享
        params.putInt("req_type", 5);
        // 2: 隐藏分享到空间的选项
        params.putInt("cflag", 2);
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                AppUtils.showToast(activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {
                // Unlike shareMessage, code -6 here shows a fixed message saying the QQ client is
                // not installed instead of the SDK's own text.
                if (e.errorCode == -6) {
                    AppUtils.showToast(activity, "未安装手机QQ客户端");
                } else {
                    AppUtils.showToast(activity, "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail + " errorCode=" + e.errorCode, 1);
                }
            }
        });
    }

    // 分享图片 到空间
    public void shareLocalImageToQzone(final String title, final String desprition, String imageUrl, String targetUrl) {
        final Bundle params = new Bundle();
        // 1: 图文分享
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desprition);
        params.putString("targetUrl", targetUrl);
        params.putString("appName", "爱听4G");
        ArrayList<String> uriList = new ArrayList<String>();
        uriList.add(imageUrl);
        params.putStringArrayList("imageUrl", uriList);
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                AppUtils.showToast(activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {

                if (e.errorCode == -6) {
                    AppUtils.showToast(activity, "未安装手机QQ客户端");
                } else {
                    AppUtils.showToast(activity, "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail + " errorCode=" + e.errorCode, 1);
                }
            }
        });
    }

}
