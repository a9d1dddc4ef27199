/*
 * Forwards phone-state callbacks from the "phone" TelephonyManager to the PhoneListener base
 * class. The inner listener maps idle, ringing and off-hook to the TYPE_ codes and passes them to
 * sendHandlerMsg. Unlike the sibling listeners, regist subscribes with event mask 8192 instead of
 * 32. unregist clears the same listener object, so it must be called on the instance that
 * registered. Robust's PatchProxy may replace the callback or either method with a patch before
 * its body runs.
 */
package com.telmerex.globalLibrary.util.TelephoneListener.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZteCN780PhoneListener extends PhoneListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a field because unsubscribing needs the very object that was subscribed.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2704, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2704, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Only these three state values send a message; any other value reaching this callback
            // is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    ZteCN780PhoneListener.this.sendHandlerMsg(TYPE_IDLE);
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    ZteCN780PhoneListener.this.sendHandlerMsg(TYPE_RINGING);
                    return;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    ZteCN780PhoneListener.this.sendHandlerMsg(TYPE_OFFHOOK);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void regist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2705, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2705, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The "phone" service must exist; a null would make listen throw.
        TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService("phone");
        // Clearing to mask 0 before setting 8192 leaves 8192 as the only mask this listener holds.
        telephoneManager.listen(this.callStateListener, 0);
        telephoneManager.listen(this.callStateListener, 8192);
    }

    @Override
    public void unregist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2706, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2706, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ((TelephonyManager) context.getSystemService("phone")).listen(this.callStateListener, 0);
    }
}
