/*
 * Pays through WeChat. After checking that the WeChat app is installed, it opens a server order
 * with PayOrder, copies the order's signed fields into a PayReq and sends it to WeChat through the
 * IWXAPI link. Before sending, the payment and its order number are registered on the
 * ImusicApplication so that WeChat's later answer can be matched to it. RESULT_STATUS_MAP gives
 * the text for each WeChat result code.
 */
package com.telmerex.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.pay.NetCmd.CmdPayOrder;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: sends the server order to the WeChat app. The WeChat app answers through
 * WXPayEntryActivity, which finds this payment on the application (setWXPay) and calls
 * paySuccess or payError.
 */
public class WXPay extends AbsPay {
    public static final String PAY_TYPE = "wxpay";

    /** Text of each WeChat Pay result code. */
    public static final SparseArray<String> RESULT_STATUS_MAP = new SparseArray<String>();

    static {
        RESULT_STATUS_MAP.put(BaseResp.ErrCode.ERR_OK, "支付成功");
        RESULT_STATUS_MAP.put(BaseResp.ErrCode.ERR_COMM, "支付失败");
        RESULT_STATUS_MAP.put(BaseResp.ErrCode.ERR_USER_CANCEL, "支付已取消");
        RESULT_STATUS_MAP.put(BaseResp.ErrCode.ERR_SENT_FAILED, "支付请求发送失败");
        RESULT_STATUS_MAP.put(BaseResp.ErrCode.ERR_AUTH_DENIED, "支付授权失败");
    }

    /** The link to the WeChat app; WXPayEntryActivity hands WeChat's intents to it. */
    public IWXAPI api;

    public WXPay(Context context, String musicResId, int purchaseType, Handler handler) {
        super(context, musicResId, purchaseType, handler);
        // The link is made with no app id; the id arrives only with the order and is registered in
        // onOrder.
        api = WXAPIFactory.createWXAPI(context, null, false);
    }

    public WXPay(Context context, String playProductInfoStr, Handler handler, String productId) {
        super(context, playProductInfoStr, handler, productId);
        api = WXAPIFactory.createWXAPI(context, null, false);
    }

    @Override
    public void payMonery() {
        if (!api.isWXAppInstalled()) {
            payError("请先安装微信客户端");
            return;
        }
        PayOrder.request(this, PAY_TYPE, new PayOrder.Callback() {
            @Override
            public void onOrder(CmdPayOrder.Response order) {
                // An order lacking appId or prepayId is taken as refused and fails with the
                // server's resInfo text.
                if (TextUtils.isEmpty(order.appId) || TextUtils.isEmpty(order.prepayId)) {
                    payError(order.resInfo);
                    return;
                }
                // The app id is known only now, so it is registered here, just before the request
                // is built and sent.
                api.registerApp(order.appId);
                PayReq req = new PayReq();
                req.appId = order.appId;
                req.partnerId = order.partnerId;
                req.prepayId = order.prepayId;
                req.nonceStr = order.nonceStr;
                req.timeStamp = order.timeStamp;
                req.packageValue = order.packageValue;
                req.sign = order.sign;
                Context app = mContext.getApplicationContext();
                // Registration comes before sendReq so that the payment can be found when WeChat
                // answers; with any other Application class nothing is registered.
                if (app instanceof ImusicApplication) {
                    ((ImusicApplication) app).setWXPay(WXPay.this, order.outTradeNo);
                }
                // A false result means the request never reached WeChat, so no answer will come
                // and the payment fails at once.
                if (!api.sendReq(req)) {
                    payError(null);
                }
            }
        });
    }
}
