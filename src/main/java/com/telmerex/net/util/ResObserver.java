/*
 * Defines a listener that holds the filter values ResNotificationCenter matches against. Before
 * calling the subclass's didHappened, it moves each delivered event onto a Handler's thread. A
 * subclass is built either with a Context, whose main looper supplies a Handler on first delivery,
 * or with a Handler given directly.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.os.Handler;

import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ResObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * TRIGGER_ALL is 0, which the center treats as matching any trigger; the other codes must
	 * equal the notified trigger exactly.
	 */
	public static final int TRIGGER_ALL = 0;
	public static final int TRIGGER_ADD = 1;
	public static final int TRIGGER_EDIT = 2;
	public static final int TRIGGER_DELETE = 3;
	public static final int TRIGGER_UPDATE = 4;
	public static final int TRIGGER_CHILDREN_CHANGED = 5;
	public static final int TRIGGER_FAVOURITE = 10;
	/**
	 * resId and parentId also use 0 to match anything. They are public and read by the center on
	 * each notification, so changing them changes which later events match.
	 */
	public long resId;
	public long parentId;
	public int trigger;
	private Context context;
	private Handler uiHandler;
	
	private Runnable delayReadyRunnable = null;
	
	public ResObserver(Context context,long resID, long parentID, int _trigger) {
		this.context = context;
		resId = resID;
		parentId = parentID;
		trigger = _trigger;
	}
	
	public ResObserver(Handler ui_handler, long resID, long parentID, int _trigger) {
		uiHandler = ui_handler;
		resId = resID;
		parentId = parentID;
		trigger = _trigger;
	}

	public abstract void  didHappened(final ResBase newRes, long parentID, int trigger);
	public void notifyDidHappened(final ResBase newRes, final long parentID, final int trigger) {
        if (PatchProxy.isSupport(new Object[]{newRes, new Long(parentID), new Integer(trigger)}, this, changeQuickRedirect, false, 18266, new Class[]{ResBase.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newRes, new Long(parentID), new Integer(trigger)}, this, changeQuickRedirect, false, 18266, new Class[]{ResBase.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
		// The Handler is created here once and then reused. If both the Handler and the Context
		// are null, the event is dropped without a log.
		if(uiHandler == null && context != null) {
			uiHandler = new Handler(context.getMainLooper());
		}
		
		if(uiHandler != null) {
			uiHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18265, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18265, new Class[0], Void.TYPE);
                    } else {
                        // newRes, parentID and trigger are final captures, so each posted callback
                        // sees the arguments of its own notification even when several are queued.
                        ResObserver.this.didHappened(newRes, parentID, trigger);
                    }
                }
            });
		}
	}
}
