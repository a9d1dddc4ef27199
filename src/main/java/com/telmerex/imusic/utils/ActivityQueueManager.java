/*
 * Keeps a process-wide list of activities in the order they were added, held through weak
 * references so listed activities can still be garbage collected. Screens call addActivity and
 * removeActivity, and getActivity returns the newest one that is still alive, not finishing and
 * not restricted.
 */
package com.telmerex.imusic.utils;

import android.app.Activity;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类。
 * 
 */
public class ActivityQueueManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static ActivityQueueManager instance = null;

	/**
	 * Cleared references are not pruned here; getActivity skips them.
	 */
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private ActivityQueueManager() {
	};

	public static ActivityQueueManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17244, new Class[0], ActivityQueueManager.class)) {
			return (ActivityQueueManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17244, new Class[0], ActivityQueueManager.class);
		}
		// Created lazily on the first call, with no locking.
		if (instance == null) {
			instance = new ActivityQueueManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 17245, new Class[]{Activity.class}, Void.TYPE)) {
			if (activity == null)
				return;
			try {
				boolean isFind = false;
				// Compares by identity and scans the whole list, so adding the same activity twice
				// keeps a single entry.
				for (WeakReference<Activity> s : activities) {
					Activity at = s.get();
					if (at == activity) {
						isFind = true;
					}
				}
				if (!isFind) {
					activities.add(new WeakReference<Activity>(activity));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 17245, new Class[]{Activity.class}, Void.TYPE);
		}
	}

	public void removeActivity(Activity activity) {
		if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 17246, new Class[]{Activity.class}, Void.TYPE)) {
			if (activity == null)
				return;
			try {
				for (WeakReference<Activity> s : activities) {
					Activity at = s.get();
					if (at == activity) {
						// Returns right after removing, because continuing the for-each loop over
						// a modified ArrayList would throw ConcurrentModificationException.
						activities.remove(s);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 17246, new Class[]{Activity.class}, Void.TYPE);
		}
	}

	public Activity getActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Activity.class)) {
			return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Activity.class);
		}
		Activity activity;
		// Walks from the newest entry back. For example, with [A, B finishing, C collected], C and
		// B are skipped and A is returned; null comes back if none qualifies.
		for (int i = activities.size() - 1; i >= 0; i--) {
			activity = activities.get(i).get();
			if (activity != null && !activity.isFinishing() && !activity.isRestricted()) {
				Log.d("ActivityQueueManager", "ActivityQueueManager >>>>" + activity.getClass().getName());
				return activity;
			}
		}
		return null;
	}

}
