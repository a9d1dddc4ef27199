/*
 * Receives WeChat payment callbacks and reports them to the WXPay object held by
 * ImusicApplication. onCreate and onNewIntent pass their intent to wxPay.api.handleIntent, which
 * calls onReq or onResp here. If the application holds no WXPay at creation, the activity finishes
 * at once. onResp turns a type 5 response into paySuccess with the application's out trade number,
 * or into payError with the SDK's error text, then finishes; requests are only logged. Each method
 * first defers to a Robust patch when PatchProxy reports one.
 */
package com.fenberen.iting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.pay.WXPay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Requests trigger no action here. The method only logs the type, the transaction and the
	 * intent data, and any exception is printed and swallowed.
	 */
	public void onReq(BaseReq baseReq) {
		if (PatchProxy.isSupport(new Object[]{baseReq}, this, changeQuickRedirect, false, 15107, new Class[]{BaseReq.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseReq}, this, changeQuickRedirect, false, 15107, new Class[]{BaseReq.class}, Void.TYPE);
			return;
		}
		try {
			System.out.println("WXPayEntryActivity onReq baseReq.getType() ="+baseReq.getType());
			System.out.println("WXPayEntryActivity onReq baseReq.transaction ="+baseReq.transaction);
			String data = getIntent().getDataString();
			System.out.println("WXPayEntryActivity onCreate ="+data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onResp(BaseResp baseResp) {
		if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, false, 15108, new Class[]{BaseResp.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, false, 15108, new Class[]{BaseResp.class}, Void.TYPE);
			return;
		}
		System.out.println("WXPayEntryActivity onResp baseResp.getType() ="+baseResp.getType());
		System.out.println("WXPayEntryActivity onResp baseResp.errCode ="+baseResp.errCode);
		String result = null;
		// Only type 5 responses reach WXPay, and other types just finish. When the application has
		// no WXPay, the result is dropped without a report.
		if (baseResp.getType() == 5) {
			//微信支付回调
			WXPay wxPay = getWxPay();
			if (wxPay != null) {
			    switch (baseResp.errCode){
			        // On success it passes the order number kept by ImusicApplication.
			        // getApplicationContext is cast to ImusicApplication, so the application must
			        // be that class.
			        case BaseResp.ErrCode.ERR_OK:
			            wxPay.paySuccess("wxpay", ((ImusicApplication)getApplicationContext()).getOutTradeNo());
						break;
			        default:
			            // Every non-OK code, a user cancel included, goes to payError with the
			            // SDK's errStr.
			            result = WXPay.RESULT_STATUS_MAP.get(baseResp.errCode, null);
						wxPay.payError(baseResp.errStr);
			            break;
			    }
		    }
		}
		finish();
	}

	public void onNewIntent(Intent intent) {
		if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 15109, new Class[]{Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 15109, new Class[]{Intent.class}, Void.TYPE);
			return;
		}
		super.onNewIntent(intent);
		try {
			// This method does not call setIntent, so getIntent() here still returns the earlier
			// intent; the new one goes only to handleIntent.
			String data = getIntent().getDataString();
			System.out.println("WXPayEntryActivity onNewIntent ="+data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WXPay wxPay = getWxPay();
		if (wxPay != null) {
		    wxPay.api.handleIntent(intent, this);
		}
	}
	
	/**
	 * Reads the WXPay from the application on each call instead of caching it, so a replaced or
	 * cleared instance is seen on the next callback. Callers check the result for null.
	 */
	private WXPay getWxPay() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15110, new Class[0], WXPay.class)) {
			return (WXPay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15110, new Class[0], WXPay.class);
		}
		ImusicApplication imusicApplication = (ImusicApplication) getApplication();
		return imusicApplication.getWXPay();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15111, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15111, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		WXPay wxPay = getWxPay();
		// Without a WXPay there is no API to parse the intent, so the activity closes. The logging
		// below still runs before onCreate returns.
		if (wxPay != null) {
			wxPay.api.handleIntent(getIntent(), this);
		} else {
			finish();
		}
		try {
			String data = getIntent().getDataString();
			System.out.println("WXPayEntryActivity onCreate ="+data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
