/*
 * Runs two subscription network commands, fetching product info and submitting purchase feedback,
 * each on a new background thread, and reports back through the caller's Handler. Both methods
 * pass a command object to NetworkManager's connector with a QuietHandler callback. On success the
 * callback posts what=0 carrying the response object. On error it posts what=1 carrying the
 * request object. The shared instance comes from getIntance and holds no state of its own.
 */
package com.telmerex.imusic.controller.purchasehq;

import android.content.Context;
import android.os.Handler;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdSubscribeProductFeedback;
import com.telmerex.net.imusic.CmdSubscribeProductInfo;

/**
 *
 * @类描述 回调使用说明
 *      msg.what=0 成功
 *          msg.obj  网络返回对象
 *      msg.what=1 返回错误码
 *          msg.obj  网络请求对象
 *
 */
public class PurchaseHQManager {

    private static PurchaseHQManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; since the
     * class has no fields, sharing it shares only its methods.
     */
    public static PurchaseHQManager getIntance(){
        if (instance == null) {
            instance = new PurchaseHQManager();
        }
        return instance;
    }

    /**
     * 获取订购产品信息
     * @param context
     * @param handler
     */
    public void getSubscribeProductInfo(final Context context,final Handler handler){
        new Thread(){
            @Override
            public void run() {
                CmdSubscribeProductInfo cmdSubscribeProductInfo = new CmdSubscribeProductInfo();
                // Only product type 1 is queried; callers cannot choose another type through this
                // method.
                cmdSubscribeProductInfo.request.productType = 1;
                NetworkManager.getInstance().connector(context, cmdSubscribeProductInfo, new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object resObj) {
                        // A response of any other class is ignored, so the handler then receives
                        // no message at all.
                        if(resObj instanceof CmdSubscribeProductInfo) {
                            CmdSubscribeProductInfo mCmdSubscribeProductInfo = (CmdSubscribeProductInfo) resObj;
                            handler.obtainMessage(0,mCmdSubscribeProductInfo).sendToTarget();
                        }
                    }

                    @Override
                    public void networkError(Object reqObj, String errorCode, String errorMsg) {
                        // errorCode and errorMsg are dropped; the caller sees only the request
                        // object in msg.obj and must read any details from it.
                        handler.obtainMessage(1,reqObj).sendToTarget();
                    }
                });
            }
        }.start();
    }

    /**
     * 提交订购产品反馈
     * @param context
     * @param cmdSubscribeProductFeedback
     * @param handler
     */
    public void subscribeProductFeedback(final Context context,final CmdSubscribeProductFeedback cmdSubscribeProductFeedback,final Handler handler) {
        new Thread(){
            @Override
            public void run() {
                // The caller builds and fills the feedback command; it is sent exactly as given,
                // with no fields set here.
                NetworkManager.getInstance().connector(context, cmdSubscribeProductFeedback, new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resObj) {
                        if(resObj instanceof CmdSubscribeProductFeedback) {
                            CmdSubscribeProductFeedback mCmdSubscribeProductFeedback = (CmdSubscribeProductFeedback) resObj;
                            handler.obtainMessage(0,mCmdSubscribeProductFeedback).sendToTarget();
                        }
                    }

                    @Override
                    public void networkError(Object reqObj, String errorCode, String errorMsg) {
                        handler.obtainMessage(1,reqObj).sendToTarget();
                    }
                });
            }
        }.start();
    }
}
