package com.telmerex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telmerex.pay.NetCmd.CmdPayOrder;

/**
 * Yipay (China Telecom Best Pay): opens the order's payment page for a result. The paying screen
 * gets the outcome in onActivityResult (RESULT_OK with a "result" text) and calls paySuccess.
 */
public class YiPay extends AbsPay {
    public static final String PAY_TYPE = "yipay";
    public static final int REQUEST_CODE = 1000;

    /** Order number of the payment under way, reported back with paySuccess. */
    public String outTradeNo;

    public YiPay(Context context, String musicResId, int purchaseType, Handler handler) {
        super(context, musicResId, purchaseType, handler);
    }

    public YiPay(Context context, String playProductInfoStr, Handler handler, String productId) {
        super(context, playProductInfoStr, handler, productId);
    }

    @Override
    public void payMonery() {
        PayOrder.request(this, PAY_TYPE, new PayOrder.Callback() {
            @Override
            public void onOrder(CmdPayOrder.Response order) {
                outTradeNo = order.outTradeNo;
                if (TextUtils.isEmpty(order.payUrl) || !(mContext instanceof Activity)) {
                    payError(order.resInfo);
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.payUrl));
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
                    closeProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    payError(null);
                }
            }
        });
    }
}
