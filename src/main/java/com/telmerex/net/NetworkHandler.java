/*
 * Routes network progress messages to callbacks on the handler's looper. A worker posts MSG_START,
 * MSG_ERROR, MSG_END or MSG_CACHE, and handleMessage maps each one to networkBegin, networkError,
 * networkEnd or networkCache. Subclasses supply those callbacks. Error details travel in the
 * message's data Bundle, and the payload travels in msg.obj. WaitUserAuthCmdInfo reads the context
 * field to judge whether a request is still worth delivering.
 */
package com.telmerex.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class NetworkHandler extends Handler {
    public static final int MSG_CACHE = 4;
    public static final int MSG_END = 2;
    public static final int MSG_ERROR = 1;
    public static final int MSG_NO_NET = 3;
    public static final int MSG_START = 0;
    public static final String TAG = "NetworkHandler";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    private ICommand netCommand;
    /**
     * While this is true, error, end and cache messages are dropped; start messages still reach
     * networkBegin.
     */
    private boolean isCloseByUser;

    public ICommand getNetCommand() {
        return this.netCommand;
    }

    public void setNetCommand(ICommand iCommand) {
        this.netCommand = iCommand;
    }

    public NetworkHandler(Looper looper) {
        super(looper);
    }

    /**
     * Binding to the context's main looper makes every callback run on the main thread; the
     * context is kept for WaitUserAuthCmdInfo to inspect.
     */
    public NetworkHandler(Context context) {
        super(context.getMainLooper());
        this.context = context;
    }

    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17903, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17903, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "handle msg what:" + msg.what);
        String resCode;
        String resInfo;
        switch (msg.what) {
            case MSG_START:
                networkBegin();
                return;
            case MSG_ERROR:
                if (!this.isCloseByUser) {
                    // resCode and resInfo come from the "resCode" and "resInfo" keys and are null
                    // when the sender did not put them.
                    Bundle bundle = msg.getData();
                    resCode = bundle.getString("resCode");
                    resInfo = bundle.getString("resInfo");
                    Object obj = null;
                    if (msg.obj != null) {
                        obj = msg.obj;
                    }
                    networkError(obj, resCode, resInfo);
                    return;
                }
                return;
            case MSG_END:
                if (!this.isCloseByUser) {
                    networkEnd(msg.obj);
                    return;
                }
                return;
            case MSG_CACHE:
                if (!this.isCloseByUser) {
                    networkCache(msg.obj);
                    return;
                }
                return;
            // Any other what value, including MSG_NO_NET, is ignored.
            default:
                return;
        }
    }

    /**
     * Calls networkBegin directly on the caller's thread, unlike MSG_START, which waits its turn
     * in the looper's queue.
     */
    public void notifyNetworkBegin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17904, new Class[0], Void.TYPE);
        } else {
            networkBegin();
        }
    }

    public abstract void networkBegin();

    public abstract void networkEnd(Object obj);

    /**
     * No-op by default, so MSG_CACHE has no effect unless a subclass overrides this.
     */
    public void networkCache(Object obj) {
    }

    public abstract void networkError(Object obj, String resCode, String resInfo);
}
