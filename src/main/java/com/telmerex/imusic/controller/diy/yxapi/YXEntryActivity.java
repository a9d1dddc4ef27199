/*
 * Activity the Yixin SDK opens to deliver requests and responses for this app. The base activity
 * gets its IYXAPI from getIYXAPI, which picks an app ID by package name. onResp turns the result
 * of a sent message into a toast and closes the activity, while onReq shows the incoming message
 * title. In each method, if PatchProxy reports a replacement registered in changeQuickRedirect,
 * the call is forwarded there and the body is skipped.
 */
package com.telmerex.imusic.controller.diy.yxapi;

import android.util.Log;

import com.telmerex.imusic.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YXEntryActivity extends BaseYXEntryActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IYXAPI getIYXAPI() {
        // Builds a new IYXAPI on every call instead of caching it, choosing the app ID from the
        // running package name; any package other than the three listed gets null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17224, new Class[0], IYXAPI.class) ? (IYXAPI) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17224, new Class[0], IYXAPI.class) : "com.fenberen.iting".equals(getPackageName()) ? YXAPIFactory.createYXAPI(this, "YIXIN_APP_ID_ITING") : "com.telmerex.imusic.controller".equals(getPackageName()) ? YXAPIFactory.createYXAPI(this, "YIXIN_APP_ID_IMUSIC") : "com.fenberen.ishang".equals(getPackageName()) ? YXAPIFactory.createYXAPI(this, "YIXIN_APP_ID_ISHANG") : null;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 17225, new Class[]{BaseResp.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 17225, new Class[]{BaseResp.class}, Void.TYPE);
            return;
        }
        Log.i("Yixin.SDK.YXEntryActivity", "onResp called: errCode=" + resp.errCode + ",errStr=" + resp.errStr + ",transaction=" + resp.transaction);
        // Only type 1 is handled, and it is cast to SendMessageToYX.Resp to read its errCode;
        // other types go straight to finish.
        switch (resp.getType()) {
            case 1:
                switch (((SendMessageToYX.Resp) resp).errCode) {
                    case -3:
                        AppUtils.showToast(this, "发送失败", 1);
                        break;
                    case -2:
                        AppUtils.showToast(this, "分享取消", 1);
                        break;
                    case -1:
                        AppUtils.showToast(this, "分享失败", 1);
                        break;
                    case 0:
                        AppUtils.showToast(this, "分享成功", 1);
                        break;
                }
        }
        // Reached for every response type, so the entry activity closes once any result toast has
        // been shown.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 17226, new Class[]{BaseReq.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 17226, new Class[]{BaseReq.class}, Void.TYPE);
            return;
        }
        Log.i("YX-SDK-Client", "onReq called: transaction=" + req.transaction);
        switch (req.getType()) {
            case 1:
                // The cast and the message.title lookup both sit inside the try, so a request of
                // another class or with no message is logged rather than ending the call with an
                // exception.
                try {
                    AppUtils.showToast(this, ((SendMessageToYX.Req) req).message.title, 1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
