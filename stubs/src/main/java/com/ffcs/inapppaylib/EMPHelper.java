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

    public static synchronized EMPHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EMPHelper();
        }
        return instance;
    }

    public void init(String serviceId, String appKey) {
    }

    /** Always reports failure: the stand-in never takes a payment. */
    public void pay(Context context, String mobile, String feeId, Handler handler, String orderExtra, String reserved) {
        if (handler != null) {
            handler.obtainMessage(PAY_FAIL, new BaseResponse("-1", "计费服务不可用")).sendToTarget();
        }
    }

    public void quitPay() {
    }
}
