/*
 * Keeps one shared list of weakly held ResObserver instances and sends resource change events to
 * those whose filters match. Callers register with addObserver, unregister with removeObserver and
 * publish with notifyObservers. The observers list is the only shared state, and every method that
 * touches it synchronizes on the list. Because the references are weak, an observer can be
 * collected without unregistering; its cleared entry is pruned during the next notification.
 */
package com.telmerex.net.util;

import android.util.Log;

import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResNotificationCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static ResNotificationCenter _instance;
	
	/**
	 * Any entry can be cleared by the garbage collector, so every read checks get() for null.
	 * Duplicates are allowed: adding the same observer twice gives two entries and two callbacks
	 * for each matching event.
	 */
	private final List<WeakReference<ResObserver>> observers = new ArrayList<WeakReference<ResObserver>>();

    /**
     * Creates the single instance on the first call. The PatchProxy guard before it, repeated in
     * every method below, forwards the call through changeQuickRedirect when a redirect is
     * installed and skips the body.
     */
    public static ResNotificationCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18260, new Class[0], ResNotificationCenter.class)) {
            return (ResNotificationCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18260, new Class[0], ResNotificationCenter.class);
        }
		if (_instance == null) {
			_instance = new ResNotificationCenter();
		}
		return _instance;
	}

    public void addObserver(ResObserver observer) {
        if (!PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 18261, new Class[]{ResObserver.class}, Void.TYPE)) {
            // A null observer is logged and dropped, so no entry is stored whose get() is null
            // from the start.
            if (observer == null) {
                Log.w("ModuleNotificationCenter", "add observer failed,the params is not usable");
                return;
            }
            WeakReference<ResObserver> weakReference = new WeakReference<>(observer);
            synchronized (this.observers) {
                this.observers.add(weakReference);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 18261, new Class[]{ResObserver.class}, Void.TYPE);
    }

    /**
     * Removes only the first entry whose referent is this exact observer, compared by identity. An
     * observer added twice needs two calls. Cleared entries are skipped and left for
     * notifyObservers to prune, and an observer that is not registered leaves the list unchanged.
     */
    public void removeObserver(ResObserver observer) {
        if (!PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 18262, new Class[]{ResObserver.class}, Void.TYPE)) {
            WeakReference<ResObserver> weakReference = null;
            synchronized (this.observers) {
                Iterator<WeakReference<ResObserver>> it = this.observers.iterator();
                while (true) {
                    if (it.hasNext()) {
                        WeakReference<ResObserver> weakReference2 = it.next();
                        if (weakReference2.get() != null) {
                            if (weakReference2.get() == observer) {
                                weakReference = weakReference2;
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (weakReference != null) {
                    this.observers.remove(weakReference);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 18262, new Class[]{ResObserver.class}, Void.TYPE);
    }

    public void notifyObservers(ResBase resBase) {
        if (!PatchProxy.isSupport(new Object[]{resBase}, this, changeQuickRedirect, false, 18263, new Class[]{ResBase.class}, Void.TYPE)) {
            // Passes parentId 0 and trigger 0, so only observers whose own parentId and trigger
            // are 0 pass the filter. For example, an observer with trigger 3 is skipped here.
            notifyObservers(resBase, 0, 0);
        } else {
            PatchProxy.accessDispatch(new Object[]{resBase}, this, changeQuickRedirect, false, 18263, new Class[]{ResBase.class}, Void.TYPE);
        }
    }

    /**
     * Cleared entries are gathered in a side list and removed after the walk, because removing
     * from the ArrayList while its iterator is open would throw ConcurrentModificationException.
     */
    public synchronized void notifyObservers(ResBase resBase, long j, int i) {
        if (PatchProxy.isSupport(new Object[]{resBase, new Long(j), new Integer(i)}, this, changeQuickRedirect, false, 18264, new Class[]{ResBase.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resBase, new Long(j), new Integer(i)}, this, changeQuickRedirect, false, 18264, new Class[]{ResBase.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (resBase == null) {
            Log.w("ResNotificationCenter", "Can not notify observers,the new resource is null");
        } else {
            List list = null;
            synchronized (this.observers) {
                Iterator<WeakReference<ResObserver>> it = this.observers.iterator();
                while (it.hasNext()) {
                    WeakReference<ResObserver> next = it.next();
                    ResObserver resObserver = next.get();
                    if (resObserver != null) {
                        // Zero in an observer field matches anything. For example, an observer
                        // with resId 0, parentId 7 and trigger 3 matches resBase.resId 42 with j 7
                        // and i 3, but not the same event with i 1. The callback only posts to a
                        // Handler.
                        if ((resObserver.resId == 0 || resObserver.resId == resBase.resId) && ((resObserver.parentId == 0 || resObserver.parentId == j) && (resObserver.trigger == 0 || resObserver.trigger == i))) {
                            resObserver.notifyDidHappened(resBase, j, i);
                        }
                    } else if (list == null) {
                        list = new ArrayList();
                        list.add(next);
                    } else {
                        list.add(next);
                    }
                }
                if (list != null) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        this.observers.remove((WeakReference) it2.next());
                    }
                }
            }
        }
    }
}
