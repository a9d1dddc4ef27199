/*
 * Network handler base that only logs the start of a request and its failures to the Android log
 * under the tag "NetworkHandler", showing nothing to the user. The class stays abstract, so
 * subclasses still supply whatever NetworkHandler leaves unimplemented.
 */
package com.telmerex.net.handler;

import android.content.Context;
import android.util.Log;

import com.telmerex.net.NetworkHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class QuietHandler extends NetworkHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

    public QuietHandler(Context context) {
        super(context);
    }

    @Override
    public void networkBegin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17665, new Class[0], Void.TYPE);
            return;
        }
        Log.d("NetworkHandler","netword begin>>>>>>>");
    }

    /**
     * Only logs the error and response text; the failed command object is ignored and nothing is
     * retried.
     */
    @Override
    public void networkError(Object reqCommand, String error, String resInfo) {
        if (PatchProxy.isSupport(new Object[]{reqCommand, error, resInfo}, this, changeQuickRedirect, false, 17666, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCommand, error, resInfo}, this, changeQuickRedirect, false, 17666, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Log.d("NetworkHandler","network error:"+error+" resInfo:"+resInfo);
    }

}
