/*
 * Makes sure the SDK is initialised before a page needs it, then reports the result through an
 * optional callback.
 */
package com.telmerex.imusic.ximalaya;

import android.content.Context;

import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserAuthorizeService;

/**
 * 喜马拉雅SDK的初始化入口：打开喜马拉雅/电台页面前确保SDK已初始化
 */
public class ITingXimalayaConfig {

    public interface OnXimalayaInitStateCallBack {
        void onXimalayaInitSuccess();

        void onXimalayaInitFail();
    }

    /**
     * SDK未初始化时先初始化(同用户授权成功后的初始化)，然后回调结果。callBack可为null
     */
    public static void initXimalayaSDKIfNoInit(Context context, OnXimalayaInitStateCallBack callBack) {
        // Init runs only while the shared MusicPlayManager flag is unset and a context is given;
        // the callback then reads the same flag right away, so a null context still reports the
        // flag's current state.
        if (!MusicPlayManager.XIMALAYA_INIT_SDK && context != null) {
            new UserAuthorizeService().initXimalayaSDK(context.getApplicationContext());
        }
        if (callBack == null) {
            return;
        }
        if (MusicPlayManager.XIMALAYA_INIT_SDK) {
            callBack.onXimalayaInitSuccess();
        } else {
            callBack.onXimalayaInitFail();
        }
    }
}
