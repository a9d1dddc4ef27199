/*
 * Receives broadcasts from the Yixin SDK for this app. It reports a fixed app ID and passes the
 * after-start notification to the base receiver, unless PatchProxy forwards the call to a
 * replacement registered in changeQuickRedirect.
 */
package com.telmerex.imusic.controller.diy.yxapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class YXBroadcastReceiver extends YXAPIBaseBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getAppId returns this unchanged. YXShareUtil picks the same ID for the
     * com.telmerex.imusic.controller package.
     */
    public static final String appID = "YIXIN_APP_ID_IMUSIC";

    @Override
    public String getAppId() {
        return appID;
    }

    @Override
    public void onAfterYixinStart(YXMessageProtocol message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17223, new Class[]{YXMessageProtocol.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17223, new Class[]{YXMessageProtocol.class}, Void.TYPE);
        } else {
            super.onAfterYixinStart(message);
        }
    }
}
