/*
 * Base class for call-state listeners that TelephoneMonitor creates by reflection. Subclasses
 * implement regist and unregist, and report a state by passing one of the TYPE constants to
 * sendHandlerMsg. sendHandlerMsg posts that value as the message's what to the Handler given
 * through setHandler.
 */
package com.telmerex.globalLibrary.util.TelephoneListener;

import android.content.Context;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class  PhoneListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	/*摘机（通话中）*/
	public static final int TYPE_OFFHOOK = 1;
	/*拨进电话*/
	public static final int TYPE_RINGING = 0;
	/*空闲*/
	public static final int TYPE_IDLE = 2;

	/**
	 * TelephoneMonitor calls setHandler before this, so the handler is already set during regist.
	 */
	public abstract void regist(Context context);

	public abstract void unregist(Context context);

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void sendHandlerMsg(int msg){
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2707, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2707, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Without a handler the state change is dropped silently.
            if (handler != null) {
                handler.obtainMessage(msg).sendToTarget();
            }
        }
	}
}
