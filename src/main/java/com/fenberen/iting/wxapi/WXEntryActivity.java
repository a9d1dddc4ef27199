/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent hand their intent to the API
 * object from WXShareUtil, whose handleIntent calls back onReq or onResp on this activity. A type
 * 3 request forwards to LoadingActivity with the wx_share_select action. A response either starts
 * the login token exchange through WXLogin or shows a toast for its error code, and onResp then
 * finishes the activity. Each method first asks Robust's PatchProxy whether a patch replaces it,
 * and returns after running the patch if so. The static WXLogin.isLogin flag, shared with the
 * login code, decides whether a toast appears.
 */
package com.fenberen.iting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.login.WXLogin;
import com.telmerex.imusic.controller.wxapi.WXShareUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Holds the Robust patch for this class; every method passes it to PatchProxy, and the
     * original body runs only when no patch claims that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15100, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15100, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before any content is
        // set; this activity never sets content.
        requestWindowFeature(1);
        WXShareUtil.getWXAPI(this).handleIntent(getIntent(), this);
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15101, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15102, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    public void onReq(BaseReq req) {
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 15103, new Class[]{BaseReq.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 15103, new Class[]{BaseReq.class}, Void.TYPE);
            return;
        }
        System.out.println("WXPayEntryActivity onReq req.getType() =" + req.getType());
        Log.e("", "--------==------==--------onReq-----==---" + req.getType());
        // Runs before the type switch, so the current intent's extras reach WXShareUtil for every
        // request type, not only type 3.
        WXShareUtil.setTransaction(getIntent().getExtras());
        switch (req.getType()) {
            // Type 3 requests reopen the app at LoadingActivity with the wx_share_select action
            // and close this entry screen; other types leave the activity open.
            case 3:
                Intent intent = new Intent(this, LoadingActivity.class);
                intent.setAction("wx_share_select");
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    public void onResp(BaseResp resp) {
        // A non-null result marks a cancelled login and hides the toast below. resId stays 0 for
        // any errCode other than -4, -2 and 0, so no message is shown for those codes.
        String result = null;
        int resId = 0;
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 15104, new Class[]{BaseResp.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 15104, new Class[]{BaseResp.class}, Void.TYPE);
            return;
        }
        System.out.println("WXPayEntryActivity==rep.errCode==" + resp.errCode);
        switch (resp.errCode) {
            case -4:
                resId = R.string.errcode_deny;
                break;
            case -2:
                resId = R.string.errcode_cancel;
                // Only a cancelled SendAuth (login) response sets result; a cancelled share keeps
                // the cancel toast.
                if (resp instanceof SendAuth.Resp) {
                    result = "imusic_wx_login";
                    break;
                }
                break;
            case 0:
                resId = R.string.errcode_success;
                if (resp instanceof SendAuth.Resp) {
                    System.out.println("==rep instanceof SendAuth.Resp==true");
                    String code = ((SendAuth.Resp) resp).code;
                    // Only a login response with a non-null state starts the token exchange. It
                    // passes the application context, which outlives this activity, since the
                    // activity finishes at the end of this method.
                    if (((SendAuth.Resp) resp).state != null) {
                        System.out.println("==微信确认登录返回的code：" + resp.errCode);
                        WXLogin.isLogin = true;
                        WXLogin.getAccessToken(getApplicationContext(), code);
                        break;
                    }
                    break;
                }
                System.out.println("==rep instanceof SendAuth.Resp==false");
                break;
        }
        System.out.println("===WXLogin.isLogin==" + WXLogin.isLogin);
        try {
            // Traced cases: errCode -4 with isLogin false shows errcode_deny; errCode 0 for a
            // login with a state sets isLogin true and shows nothing; errCode -2 for a login sets
            // result and shows nothing. Nothing here resets the static isLogin, so a true value
            // left from an earlier login also hides the toast.
            if (WXLogin.isLogin || result != null) {
            } else if (resId != 0) {
                AppUtils.showToast(this, getResources().getString(resId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15105, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        System.out.println("====WXEntryActivity===onDestroy");
    }

    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 15106, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 15106, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        Log.e("TEST", "onNewIntent");
        // setIntent replaces the stored intent, so onReq's getIntent().getExtras() reads this new
        // intent rather than the launch intent.
        setIntent(intent);
        WXShareUtil.getWXAPI(this).handleIntent(intent, this);
    }
}
