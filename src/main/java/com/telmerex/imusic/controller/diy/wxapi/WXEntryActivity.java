/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to the API
 * object from WXShareUtil, which calls back onReq or onResp on this activity. A content request
 * from WeChat sends the user to DIYMainActivity with action "wx_share_select", and a share
 * response becomes a toast before the activity closes. Every method first asks PatchProxy whether
 * a Robust patch redirect applies and, if so, dispatches to the patch instead of running its own
 * body.
 */
package com.telmerex.imusic.controller.diy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.telmerex.imusic.controller.diy.DIYMainActivity;
import com.telmerex.imusic.controller.diy.share.WXShareUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Patch redirect consulted by every PatchProxy check in this class; being static, one redirect
	 * covers all instances.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
				changeQuickRedirect, false, 17217,
				new Class[]{Bundle.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},
					this,
					changeQuickRedirect, false, 17217,
					new Class[]{Bundle.class},
					Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			// No content view is ever set here, so the activity only exists to hand the intent to
			// the SDK.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// handleIntent reads WeChat's data from the intent and dispatches to onReq or onResp
			// with this activity as the handler.
			WXShareUtil.getWXAPI(this).handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[]{}, this,
				changeQuickRedirect, false, 17218,
				new Class[]{},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{},
					this,
					changeQuickRedirect, false, 17218,
					new Class[]{},
					Void.TYPE);
		} else {
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[]{}, this,
				changeQuickRedirect, false, 17219,
				new Class[]{},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{},
					this,
					changeQuickRedirect, false, 17219,
					new Class[]{},
					Void.TYPE);
		} else {
			super.onResume();
		}
	}

	//微信发送请求到第三方应用时，会回调到该方法.
	@Override
	public void onReq(BaseReq baseReq) {
		if (PatchProxy.isSupport(new Object[]{baseReq}, this,
				changeQuickRedirect, false, 17220,
				new Class[]{BaseReq.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseReq},
					this,
					changeQuickRedirect, false, 17220,
					new Class[]{BaseReq.class},
					Void.TYPE);
		} else {
			Log.e("", "--------==------==--------onReq-----==---" + baseReq.getType());
			// The extras are saved before the switch, so they are stored for every request type,
			// not only content requests.
			WXShareUtil.setTransaction(getIntent().getExtras());
			switch (baseReq.getType()) {
				case 3:   // 微信请求App提供内容
					Intent intent = new Intent(this, DIYMainActivity.class);
					intent.setAction("wx_share_select");
					startActivity(intent);
					// Finishing right after starting DIYMainActivity keeps this layout-less
					// activity off the back stack.
					finish();
					break;
				default:
					break;
			}
		}
	}


	@Override
	public void onResp(BaseResp baseResp) {
		if (PatchProxy.isSupport(new Object[]{baseResp}, this,
				changeQuickRedirect, false, 17221,
				new Class[]{BaseResp.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseResp},
					this,
					changeQuickRedirect, false, 17221,
					new Class[]{BaseResp.class},
					Void.TYPE);
		} else {
			// Every switch branch, default included, replaces this 0 with a string resource id, so
			// getString never receives 0.
			int result = 0;

			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = R.string.errcode_success;
					// Only success unregisters the app; cancel, deny and unknown codes leave
					// registration as it was.
					WXShareUtil.unregisterApp();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = R.string.errcode_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = R.string.errcode_deny;
					break;
				default:
					result = R.string.errcode_unknown;
					break;
			}

			AppUtils.showToast(this, getResources().getString(result));
			// The activity closes after any response, whatever its error code.
			finish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (PatchProxy.isSupport(new Object[]{intent}, this,
				changeQuickRedirect, false, 17222,
				new Class[]{Intent.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{intent},
					this,
					changeQuickRedirect, false, 17222,
					new Class[]{Intent.class},
					Void.TYPE);
		} else {
			super.onNewIntent(intent);
			Log.e("TEST", "onNewIntent");
			// Replacing the stored intent makes onReq's getIntent().getExtras() read the new
			// request rather than the original launch.
			setIntent(intent);
			WXShareUtil.getWXAPI(this).handleIntent(intent, this);
		}
	}


}
