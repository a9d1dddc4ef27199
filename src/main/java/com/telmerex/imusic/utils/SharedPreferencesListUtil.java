/*
 * Stores a List in SharedPreferences as a count under the list key plus one entry per element
 * under "list_<key>_<index>", and reads it back in index order. Writes go through one
 * single-thread executor, so they run off the caller's thread and in the order they were
 * submitted, and an optional listener hears about each completed commit. Removal and reading run
 * on the caller's thread and use the same count-and-prefix layout.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.controller.ImusicApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedPreferencesListUtil {

	public static final String SCAN_MUSIC = "share_scan_music";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Having a single thread means two setConfig calls for the same key are written in call order,
	 * so the later list is the one that stays.
	 */
	private static final ExecutorService SET_CONFIG_EXECUTOR = Executors.newSingleThreadExecutor();

	public interface OnSharedataCommitListener {
		void onSharedataCommit(String key, List<?> list);
	}

	/**
	 * Holds one setConfig request until the executor runs it. The application context is fetched
	 * in the constructor, on the caller's thread.
	 */
	private static class SetConfigRunnable implements Runnable {

		public static ChangeQuickRedirect changeQuickRedirect;
		private String cfgName;
		private String listKey;
		private List<?> list;
		private Context context;
		private OnSharedataCommitListener listener;

		public SetConfigRunnable(String cfgName, String listKey, List<?> list, OnSharedataCommitListener listener) {
			this.cfgName = cfgName;
			this.list = list;
			this.listener = listener;
			this.listKey = listKey;
			context = ImusicApplication.getInstence().getApplicationContext();
		}

		/**
		 * Replaces the stored list in one edit. It clears indices 0 to the old count minus one,
		 * writes the new count, then writes each element. A new list shorter than the old one
		 * leaves no stale higher indices.
		 */
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12357, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12357, new Class[0], Void.TYPE);
			} else {
				if (!TextUtils.isEmpty(cfgName) && !TextUtils.isEmpty(listKey)) {
					if (list == null) {
						Log.e("SharedPreferencesUtil", "list is NULL");
					} else {
						SharedPreferences sharedPreferences = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();

						int oldNum = 0;
						oldNum = sharedPreferences.getInt(listKey, oldNum);

						String prefix = "list_" + listKey + "_";
						if (oldNum > 0) {
							for (int i = 0; i < oldNum; ++i) {
								editor.remove(prefix + i);
							}
						}
						// The removals and the new entries are persisted together by the single
						// commit below.
						editor.putInt(listKey, list.size());
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); ++i) {
								Object obj = list.get(i);
								if (obj instanceof Integer)
									editor.putInt(prefix + i, (Integer) obj);
								else if (obj instanceof String)
									editor.putString(prefix + i, (String) obj);
								else if (obj instanceof Boolean)
									editor.putBoolean(prefix + i, (Boolean) obj);
								else if (obj instanceof Float)
									editor.putFloat(prefix + i, (Float) obj);
								else if (obj instanceof Long)
									editor.putLong(prefix + i, (Long) obj);
							}
						}
						try {
							// The listener runs on the executor thread and only after commit
							// returns without an exception. An exception it throws is caught here
							// too.
							editor.commit();
							if (listener != null)
								listener.onSharedataCommit(listKey, list);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Log.e("SharedPreferencesUtil", "configName is NULL or key is NULL");
				}
			}

		}
	}

	public static void setConfig(String cfgName, String listKey, List<?> list) {
		if (PatchProxy.isSupport(new Object[] { cfgName, listKey, list }, null, changeQuickRedirect, true, 12358, new Class[] { String.class, String.class,
				List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { cfgName, listKey, list }, null, changeQuickRedirect, true, 12358, new Class[] { String.class,
					String.class, List.class }, Void.TYPE);
		} else {
			setConfig(cfgName, listKey, list, null);
		}
	}

	/**
	 * Returns right away. A null or empty name or key, or a null list, is only logged later on the
	 * executor thread, and the listener is not called.
	 */
	public static void setConfig(String cfgName, String listKey, List<?> list, OnSharedataCommitListener listener) {
		if (PatchProxy.isSupport(new Object[] { cfgName, listKey, list, listener }, null, changeQuickRedirect, true, 12359, new Class[] { String.class,
				String.class, List.class, OnSharedataCommitListener.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { cfgName, listKey, list, listener }, null, changeQuickRedirect, true, 12359, new Class[] {
					String.class, String.class, List.class, OnSharedataCommitListener.class }, Void.TYPE);
		} else {
			SET_CONFIG_EXECUTOR.execute(new SetConfigRunnable(cfgName, listKey, list, listener));
		}
	}

	@SuppressWarnings("deprecation")
	public static void removeConfig(String cfgName, String key) {
		if (PatchProxy.isSupport(new Object[] { cfgName, key }, null, changeQuickRedirect, true, 12360, new Class[] { String.class, String.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { cfgName, key }, null, changeQuickRedirect, true, 12360,
					new Class[] { String.class, String.class }, Void.TYPE);
		} else {
			if (!TextUtils.isEmpty(cfgName) && !TextUtils.isEmpty(key)) {
				Context context = ImusicApplication.getInstence().getApplicationContext();
				try {
					SharedPreferences sharedPreferences = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE);
					int count = sharedPreferences.getInt(key, 0);
					if (count != 0) {
						String prefix = "list_" + key + "_";
						// every edit() call returns a fresh editor, so removals must share one
						SharedPreferences.Editor editor = sharedPreferences.edit();
						int i = 0;
						while (i < count) {
							editor.remove(prefix + i);
							i += 1;
						}
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.e("SharedPreferencesUtil", "removeConfig ERROR, cfgName is NULL or key is NULL");
			}
		}
	}

	/**
	 * Returns null for an empty name or key, or a stored count of 0. Otherwise it returns a new
	 * list whose elements keep the types they were stored with (Integer, String, Boolean, Float or
	 * Long), read from one getAll snapshot.
	 */
	public static List<?> getConfigList(String cfgName, String listKey) {
		if (PatchProxy.isSupport(new Object[] { cfgName, listKey }, null, changeQuickRedirect, true, 12361, new Class[] { String.class, String.class },
				List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[] { cfgName, listKey }, null, changeQuickRedirect, true, 12361, new Class[] {
					String.class, String.class }, List.class);
		} else {
			List<Object> list = null;
			if (!TextUtils.isEmpty(cfgName) && !TextUtils.isEmpty(listKey)) {
				SharedPreferences sharedPreferences = ImusicApplication.getInstence().getApplicationContext()
						.getSharedPreferences(cfgName, Context.MODE_PRIVATE);
				int count = sharedPreferences.getInt(listKey, 0);
				if (count != 0) {
					list = new ArrayList<Object>();
					String prefix = "list_" + listKey + "_";
					Map<String, ?> values = sharedPreferences.getAll();
					// Elements come in stored index order; missing indices are skipped.
					for (int i = 0; i < count; ++i) {
						if (values.containsKey(prefix + i)) {
							list.add(values.get(prefix + i));
						}
					}

				}
				return list;
			} else {
				Log.e("SharedPreferencesUtil", "removeConfig ERROR, cfgName is NULL or key is NULL");
				return list;
			}
		}
	}
}
