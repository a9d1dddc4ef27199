/*
 * Relays call-state changes from the service registered as "phone2", obtained as a
 * SecondaryTelephonyManager, to the PhoneListener base class. regist subscribes the inner
 * PhoneStateListener there, and each callback turns a TelephonyManager call state into a TYPE_
 * code passed to sendHandlerMsg. unregist removes that same listener object, so both calls must go
 * through one instance. Each method and the callback first let Robust's PatchProxy divert the call
 * to an installed patch and return.
 */
package com.telmerex.globalLibrary.util.TelephoneListener.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.motorola.android.telephony.SecondaryTelephonyManager;

public class XT882GSMPhoneListener extends PhoneListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held in a field so that unregist can pass exactly the object regist subscribed.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2698, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2698, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // The state is compared against TelephonyManager constants even though it is delivered
            // through SecondaryTelephonyManager; unmatched values fall through to default and send
            // nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    XT882GSMPhoneListener.this.sendHandlerMsg(TYPE_IDLE);
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    XT882GSMPhoneListener.this.sendHandlerMsg(TYPE_RINGING);
                    return;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    XT882GSMPhoneListener.this.sendHandlerMsg(TYPE_OFFHOOK);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void regist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2699, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2699, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The cast requires "phone2" to return a SecondaryTelephonyManager: a missing service
        // gives a null and a NullPointerException at listen, and another type gives a
        // ClassCastException.
        SecondaryTelephonyManager telephoneManager = (SecondaryTelephonyManager) context.getSystemService("phone2");
        // Clearing with 0 before subscribing with 32 leaves the listener registered for call state
        // alone, whatever it held before.
        telephoneManager.listen(this.callStateListener, 0);
        telephoneManager.listen(this.callStateListener, 32);
    }

    @Override
    public void unregist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2700, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2700, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ((SecondaryTelephonyManager) context.getSystemService("phone2")).listen(this.callStateListener, 0);
    }
}
