// Stand-in for the carrier billing SDK's EMPHelper: no billing is available here, so every payment answers unpaid (what 293).
package com.ffcs.inapppaylib;

import android.content.Context;
import android.os.Handler;

import com.ffcs.inapppaylib.bean.response.BaseResponse;

public class EMPHelper {
    /** what of the message sent to the pay handler: paid / failed / cancelled */
    public static final int PAY_SUCCESS = 292;
    public static final int PAY_FAIL = 293;
    public static final int PAY_CANCEL = 294;

    private static EMPHelper instance;
    /** Set only by a test's own call (payNextForTest): the next payment answers paid. */
    private static boolean paidForTest;

    public static synchronized EMPHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EMPHelper();
        }
        return instance;
    }

    public void init(String serviceId, String appKey) {
    }

    /** Reports failure: the stand-in never takes a payment, unless a test asked for one paid answer. */
    public void pay(Context context, String mobile, String feeId, Handler handler, String orderExtra, String reserved) {
        boolean paid = paidForTest;
        paidForTest = false;
        if (handler != null) {
            handler.obtainMessage(paid ? PAY_SUCCESS : PAY_FAIL,
                    paid ? new BaseResponse("0", "支付成功") : new BaseResponse("-1", "计费服务不可用")).sendToTarget();
        }
    }

    /** Test hook: the next pay() answers paid, once. No code of the app calls it. */
    public static void payNextForTest() {
        paidForTest = true;
    }

    public void quitPay() {
    }
}
