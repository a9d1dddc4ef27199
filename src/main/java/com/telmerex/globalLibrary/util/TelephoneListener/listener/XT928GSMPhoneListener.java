/*
 * Passes call-state changes from the service named "phone2", cast to a plain TelephonyManager, to
 * the PhoneListener base class as TYPE_IDLE, TYPE_RINGING or TYPE_OFFHOOK through sendHandlerMsg.
 * regist subscribes the inner listener and unregist unsubscribes it, so both must run on the same
 * instance to act on the same object. The callback and both methods first give Robust's PatchProxy
 * the chance to run an installed patch instead.
 */
package com.telmerex.globalLibrary.util.TelephoneListener.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XT928GSMPhoneListener extends PhoneListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per instance; the reference kept here is what lets unregist undo regist.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Only the three call states produce a message; the default branch silently ignores
            // anything else.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    XT928GSMPhoneListener.this.sendHandlerMsg(TYPE_IDLE);
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                    XT928GSMPhoneListener.this.sendHandlerMsg(TYPE_RINGING);
                    return;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    XT928GSMPhoneListener.this.sendHandlerMsg(TYPE_OFFHOOK);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void regist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2702, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2702, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // "phone2" must yield a TelephonyManager here; a null result would fail at listen, and any
        // other type fails at this cast.
        TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService("phone2");
        // Resets to mask 0, then subscribes with 32 (LISTEN_CALL_STATE), so only
        // onCallStateChanged is expected to fire.
        telephoneManager.listen(this.callStateListener, 0);
        telephoneManager.listen(this.callStateListener, 32);
    }

    @Override
    public void unregist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2703, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2703, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ((TelephonyManager) context.getSystemService("phone2")).listen(this.callStateListener, 0);
    }
}
