/*
 * Pays through Alipay by first opening a server order with PayOrder and then starting an
 * ACTION_VIEW intent on the order's payUrl, which the Alipay app or a browser opens. The outcome
 * is not seen here; the paying screen receives it later.
 */
package com.telmerex.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telmerex.pay.NetCmd.CmdPayOrder;

/**
 * Alipay: opens the order's payment page (the Alipay app or its web cashier). The result comes
 * back to the paying screen as a return intent (trade_status=TRADE_SUCCESS), which calls
 * paySuccess or payError.
 */
public class Alipay extends AbsPay {
    public static final String PAY_TYPE = "alipay";

    public Alipay(Context context, String musicResId, int purchaseType, Handler handler) {
        super(context, musicResId, purchaseType, handler);
    }

    public Alipay(Context context, String playProductInfoStr, Handler handler, String productId) {
        super(context, playProductInfoStr, handler, productId);
    }

    @Override
    public void payMonery() {
        PayOrder.request(this, PAY_TYPE, new PayOrder.Callback() {
            @Override
            public void onOrder(CmdPayOrder.Response order) {
                // An order without payUrl fails, with the server's resInfo text as the error
                // message.
                if (TextUtils.isEmpty(order.payUrl)) {
                    payError(order.resInfo);
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.payUrl));
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(mContext instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                    closeProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // startActivity throws when no app handles the url, so the user is asked to
                    // install Alipay.
                    payError("请安装支付宝");
                }
            }
        });
    }
}
