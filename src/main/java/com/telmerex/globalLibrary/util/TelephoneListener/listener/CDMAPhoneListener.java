/*
 * Forwards the device's call-state changes to the PhoneListener base class. regist subscribes an
 * inner PhoneStateListener on the "phone" TelephonyManager, and that listener turns each call
 * state into a TYPE_ code for sendHandlerMsg; unregist clears the subscription. Call regist and
 * unregist on the same instance, since only the callStateListener field held here can be
 * unsubscribed. Every method first asks Robust's PatchProxy whether a patch replaces it; if so,
 * the patch runs and the method's own body is skipped.
 */
package com.telmerex.globalLibrary.util.TelephoneListener.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CDMAPhoneListener extends PhoneListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One listener object per instance, made with the instance, so regist and unregist hand the
     * same object to listen.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2695, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2695, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Idle, ringing and off-hook each map to one TYPE_ code; any other state value is
            // dropped and no message is sent.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    CDMAPhoneListener.this.sendHandlerMsg(TYPE_IDLE);
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    CDMAPhoneListener.this.sendHandlerMsg(TYPE_RINGING);
                    return;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    CDMAPhoneListener.this.sendHandlerMsg(TYPE_OFFHOOK);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void regist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2696, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2696, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The Context must supply the "phone" service; if it returned null, the listen calls below
        // would throw.
        TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService("phone");
        // Mask 0 (LISTEN_NONE) first clears this listener's events, then mask 32
        // (LISTEN_CALL_STATE) subscribes it to call-state changes only.
        telephoneManager.listen(this.callStateListener, 0);
        telephoneManager.listen(this.callStateListener, 32);
    }

    @Override
    public void unregist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2697, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2697, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ((TelephonyManager) context.getSystemService("phone")).listen(this.callStateListener, 0);
    }
}
