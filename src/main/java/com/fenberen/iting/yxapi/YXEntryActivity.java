/*
 * Entry screen for requests and responses sent back by the Yixin client. getIYXAPI builds a new
 * API object from YXShareUtil.YX_APP_ID on each call. A send-message request shows its message
 * title as a long toast. A send-message response shows a toast for its error code and records a
 * share event with CountlyAgent on success, and every response ends by finishing the activity.
 * Each method first runs a Robust patch when PatchProxy reports one.
 */
package com.fenberen.iting.yxapi;

import android.util.Log;
import android.widget.Toast;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * 此Activity专门用于接收易信终端返回给第三方应用的请求和响应消息。
 */

public class YXEntryActivity extends BaseYXEntryActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public IYXAPI getIYXAPI() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15113, new Class[0], IYXAPI.class)) {
			return (IYXAPI) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15113, new Class[0], IYXAPI.class);
		}
		// Keyed to YXShareUtil.YX_APP_ID, not to the receiver's appID constant.
		return YXAPIFactory.createYXAPI(this, YXShareUtil.YX_APP_ID);
	}

	@Override
	public void onReq(BaseReq req) {
		if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 15115, new Class[]{BaseReq.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 15115, new Class[]{BaseReq.class}, Void.TYPE);
			return;
		}
		Log.i("YX-SDK-Client", "onReq called: transaction=" + req.transaction);

		// Only type 1 requests are handled, cast to SendMessageToYX.Req. Reading the title and
		// showing the toast sit inside the try, so a missing message is printed instead of
		// crashing. Other types are ignored and the activity stays open.
		switch (req.getType()) {
            case 1:
                SendMessageToYX.Req sendReq = (SendMessageToYX.Req)req;
                try {
                    AppUtils.showToast(this, sendReq.message.title, Toast.LENGTH_LONG);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 15114, new Class[]{BaseResp.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 15114, new Class[]{BaseResp.class}, Void.TYPE);
			return;
		}
		Log.i("Yixin.SDK.YXEntryActivity", "onResp called: errCode=" + resp.errCode + ",errStr=" + resp.errStr + ",transaction=" + resp.transaction);

		// Type 1 responses map errCode to a toast: 0 is share succeeded, -2 share cancelled, -3
		// send failed and -1 share failed; any other code shows nothing. finish below runs for
		// every response type.
		switch (resp.getType()) {
            case 1:
                SendMessageToYX.Resp sendResp = (SendMessageToYX.Resp)resp;
                switch (sendResp.errCode) {
                    case 0:
						AppUtils.showToast(YXEntryActivity.this, "分享成功", Toast.LENGTH_LONG);
						// The event name is a fixed prefix joined with Umeng.source; a source of
						// feed gives activity_source_share_ok_易信_feed.
						CountlyAgent.onEvent(this, "activity_source_share_ok_易信_" + Umeng.source);
                        break;
                    case -2:
                        AppUtils.showToast(YXEntryActivity.this, "分享取消", Toast.LENGTH_LONG);
                        break;
                    case -3:
                        AppUtils.showToast(YXEntryActivity.this, "发送失败", Toast.LENGTH_LONG);
                        break;
                    case -1:
                        AppUtils.showToast(YXEntryActivity.this, "分享失败", Toast.LENGTH_LONG);
                        break;
                }
                break;
		}

		this.finish();
	}

}
