/*
 * Base class for subscribers of ResNotificationCenter. It carries the resId, parentId and trigger
 * filters the center compares against each event, where 0 means any value. It reposts every
 * delivered event to a Handler, so didHappened runs on that Handler's thread instead of the
 * notifier's. When built with a Context instead of a Handler, it creates a main-looper Handler on
 * the first notification and reuses it afterwards.
 */
package com.telmerex.imusic.notification;

import android.content.Context;
import android.os.Handler;

import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 资源变化通知
 */
public abstract class ResObserver {
	/** 默认, 所有的改变都会通知 */
	public static final int TRIGGER_ALL = 0;
	/** 此处表示新增, 比如在歌单里新添了一首歌 */
	public static final int TRIGGER_ADD = 1;
	/** 此处表示修改 */
	public static final int TRIGGER_EDIT = 2;
	/** 此处表示删除 */
	public static final int TRIGGER_DELETE = 3;
	/** 此处表示更新 */
	public static final int TRIGGER_UPDATE = 4;
	/** 歌单,文件夹,子节点变化通知 */
	public static final int TRIGGER_CHILDREN_CHANGED = 5;
	/**喜欢*/
	public static final int TRIGGER_FAVOURITE = 10;
    /**
     * Supplied by the Handler constructor, or created from context in notifyDidHappened.
     */
    private Handler handler;
    /**
     * resId, trigger and parentId are public filters that the center reads directly, and 0
     * disables each one.
     */
    public long resId;
    public int trigger;
    public static ChangeQuickRedirect changeQuickRedirect;
    //有parentId的情况下，resId才是parentId的子节点，才会回调didHappened方法
    public long parentId;
    /**
     * Used only to create the handler when none was given.
     */
    private Context context;
    public ResObserver(Context context,long resId ,long parentId ,int trigger){
        this.context = context;
        this.resId = resId;
        this.parentId = parentId;
        this.trigger = trigger;
    }
    public ResObserver(Handler handler,long resId ,long parentId ,int trigger){
        this.handler = handler;
        this.resId = resId;
        this.parentId = parentId;
        this.trigger = trigger;
    }
    /**
     * 应该在主线程中执行
     * @param res
     */
    public abstract void didHappened(ResBase res,long parentId, int trigger);
    private Runnable pendingTask = null;
    public void notifyDidHappened(final ResBase res,final long parentId,final int trigger){
    	if (PatchProxy.isSupport(new Object[]{res,new Long(parentId),new Integer(trigger)}, this, changeQuickRedirect, false, 10774, new Class[]{ResBase.class,Long.TYPE,Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{res,new Long(parentId),new Integer(trigger)}, this, changeQuickRedirect, false, 10774, new Class[]{ResBase.class,Long.TYPE,Integer.TYPE}, Void.TYPE);
			return;
		}
    	// After the first call the created Handler is kept, so later events reuse the same
    	// main-looper Handler.
    	if(handler == null && context != null){
    		handler = new Handler(context.getMainLooper());
    	}
        // With neither a Handler nor a Context, the event is silently dropped.
        if(handler != null){
            handler.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10773, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10773, new Class[0], Void.TYPE);
						return;
					}
					// The arguments are captured as finals, so didHappened receives the same res
					// object that was passed in, not a copy.
					didHappened(res,parentId,trigger);
				}
            });
        }
    }

}
