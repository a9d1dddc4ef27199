/*
 * Process-wide publish/subscribe hub for resource change events. Observers are held through
 * WeakReferences, so registering an observer does not keep it alive. notifyObservers checks each
 * live observer's resId, parentId and trigger filters, hands the event to the ones that match, and
 * prunes entries whose observer has been garbage-collected. Every access to the observer list is
 * synchronized on the list itself.
 */
package com.telmerex.imusic.notification;

import android.util.Log;

import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知管理中心
 */
public class ResNotificationCenter {
	/**
	 * Created lazily by getInstance, which is synchronized on the class so that concurrent first
	 * calls share one instance.
	 */
	private static ResNotificationCenter instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duplicates are allowed because addObserver does not check for them. An observer added twice
     * is notified twice, and removeObserver removes only one of its entries.
     */
    private final List<WeakReference<ResObserver>> observers = new ArrayList<WeakReference<ResObserver>>();

    /**
     * 单例
     * @return
     */
    public static synchronized ResNotificationCenter getInstance(){
    	if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10768, new Class[0], ResNotificationCenter.class)) {
			return (ResNotificationCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10768, new Class[0], ResNotificationCenter.class);
		}
    	if(instance == null)
    		instance = new ResNotificationCenter();
    	return instance;
    }
    
    /**
     * 增加订阅者
     * @param moduleObserver
     */
	public void addObserver(ResObserver moduleObserver) {
		if (PatchProxy.isSupport(new Object[]{moduleObserver}, this, changeQuickRedirect, false, 10769, new Class[]{ResObserver.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{moduleObserver}, this, changeQuickRedirect, false, 10769, new Class[]{ResObserver.class}, Void.TYPE);
			return;
		}
		if(null==moduleObserver){
			// A null observer is rejected with a warning and not stored.
			Log.w("ModuleNotificationCenter", "add observer failed,the params is not usable");
			return;
		}
		WeakReference<ResObserver> weakReference = new WeakReference<ResObserver>(moduleObserver);
		synchronized(observers){
			observers.add(weakReference);
		}
	}

	/**
	 * 移除订阅者
	 * @param moduleObserver
	 */
	public void removeObserver(ResObserver moduleObserver) {
		if (PatchProxy.isSupport(new Object[]{moduleObserver}, this, changeQuickRedirect, false, 10770, new Class[]{ResObserver.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{moduleObserver}, this, changeQuickRedirect, false, 10770, new Class[]{ResObserver.class}, Void.TYPE);
			return;
		}
		WeakReference<ResObserver> findWeakReference = null;  
		synchronized(observers){
        Iterator<WeakReference<ResObserver>> iterator = observers.iterator();
        while(iterator.hasNext()) {  
        	WeakReference<ResObserver> weakReference = (WeakReference<ResObserver>) iterator.next();
        	// Matching is by identity with ==. Entries whose observer has been collected are
        	// skipped here and left for notifyObservers to prune. Removing an observer that was
        	// never added does nothing.
        	if(weakReference.get() != null && weakReference.get() == moduleObserver){  
            	findWeakReference = weakReference;
                break;
            }
        }
			if(findWeakReference!=null){
				// WeakReference does not override equals, so this removes exactly the entry that
				// was found.
				observers.remove(findWeakReference);
			}
		}
	}

	/**
	 * 通知订阅者状态变化
	 * @param res
	 */
	public void notifyObservers(ResBase res) {
		if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 10771, new Class[]{ResBase.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 10771, new Class[]{ResBase.class}, Void.TYPE);
			return;
		}
		// Passing 0 for parentId and trigger means this overload reaches only observers whose
		// parentId and trigger filters are 0, and whose resId is 0 or equals res.resId.
		notifyObservers(res,0,0);
	}
	
	/**
	 * 通知订阅者状态变化
	 * @param newRes
	 */
	public synchronized void notifyObservers(ResBase newRes,long parentId, int trigger) {
		if (PatchProxy.isSupport(new Object[]{newRes,new Long(parentId),new Integer(trigger)}, this, changeQuickRedirect, false, 10772, new Class[]{ResBase.class,Long.TYPE,Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{newRes,new Long(parentId),new Integer(trigger)}, this, changeQuickRedirect, false, 10772, new Class[]{ResBase.class,Long.TYPE,Integer.TYPE}, Void.TYPE);
			return;
		}
		if(null==newRes){
            Log.w("ResNotificationCenter", "Can not notify observers,the new resource is null");
            return;
        }
        List<WeakReference<ResObserver>> needRemoves=null;
        List<WeakReference<ResObserver>> weakReferences = observers;
        synchronized(observers){
            for(WeakReference<ResObserver> weakReference:weakReferences){
                ResObserver moduleObserver = weakReference.get();
                if(null!=moduleObserver){
                	// Each non-zero filter must equal the event's value, and 0 matches anything.
                	// For example, an observer with resId 7, parentId 0 and trigger 1 receives an
                	// event with resId 7, parentId 3 and trigger 1, but not one with trigger 2.
                	if((moduleObserver.resId !=0 && moduleObserver.resId != newRes.resId)
                    		|| (moduleObserver.parentId !=0 && moduleObserver.parentId != parentId) 
                    		||(moduleObserver.trigger !=0  && moduleObserver.trigger != trigger))
                			continue;
                    // notifyDidHappened only posts to a Handler, so didHappened runs after this
                    // loop finishes. This also means it runs outside these locks.
                    moduleObserver.notifyDidHappened(newRes, parentId, trigger);
                }else{
                    // Collected entries are gathered and removed after the loop, because removing
                    // inside a for-each would throw ConcurrentModificationException.
                    if(null==needRemoves)
                        needRemoves = new ArrayList<WeakReference<ResObserver>>();
                    needRemoves.add(weakReference);
                }
            }
            if(null!=needRemoves){
                for(WeakReference<ResObserver> weakReference:needRemoves){
                    observers.remove(weakReference);
                }
            }
        }
	}
}
