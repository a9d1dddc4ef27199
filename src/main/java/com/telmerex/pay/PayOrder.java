/*
 * Builds a CmdPayOrder request from an AbsPay and sends it through NetworkManager. The reply
 * reaches the caller's Callback, while any failure ends the payment with payError. The payment
 * classes use their channel only from onOrder, after the order exists.
 */
package com.telmerex.pay;

import android.text.TextUtils;

import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.pay.NetCmd.CmdPayOrder;

/**
 * Opens the server order of a payment before the payment channel is used. A product payment
 * (mProductId set) orders the product for the signed-in user; otherwise the resource musicResId
 * is ordered with its purchase type.
 */
class PayOrder {

    interface Callback {
        void onOrder(CmdPayOrder.Response order);
    }

    static void request(final AbsPay pay, String payType, final Callback callback) {
        CmdPayOrder cmd = new CmdPayOrder();
        cmd.request.payType = payType;
        if (TextUtils.isEmpty(pay.mProductId)) {
            try {
                // musicResId must be a decimal number. For example, "abc" or null throws here, and
                // the payment ends with payError(null) before any request is sent.
                cmd.request.resId = Long.parseLong(pay.musicResId);
            } catch (Exception e) {
                pay.payError(null);
                return;
            }
            cmd.request.resType = 5;
            cmd.request.purchaseType = pay.purchaseType;
        } else {
            cmd.request.productId = pay.mProductId;
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // The account id is sent only for a signed-in user with a positive id; otherwise the
            // field stays null.
            if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId.longValue() > 0) {
                cmd.request.loginAccountId = userInfo.loginAccountId;
            }
        }
        NetworkManager.getInstance().connector(pay.mContext, cmd, new QuietHandler(pay.mContext) {
            @Override
            public void networkEnd(Object obj) {
                CmdPayOrder.Response order = ((CmdPayOrder) obj).response;
                // A reply without a response body counts as a failure, so onOrder never receives
                // null.
                if (order == null) {
                    pay.payError(null);
                    return;
                }
                callback.onOrder(order);
            }

            @Override
            public void networkError(Object obj, String errorCode, String errorMessage) {
                pay.payError(errorMessage);
            }
        });
    }
}
