/*
 * Stores and loads JSON snapshots of command models in files handled by FileManager, always off
 * the calling thread. cacheCmd writes a JSONObject under a key on a new thread; loadCmdCache reads
 * that key on a new thread, parses it, builds a typed model through a CmdCreator and reports the
 * result on the main looper. Reads and writes of one key are serialised on a per-key lock object
 * kept in a static map.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.iting.musiclib.model.FileManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdFileCacheUtil {

	public static ChangeQuickRedirect changeQuickRedirect;
	public interface CmdFileCacheCallBack<T> {

		/**
		 * 获取cache的键值
		 * @return
		 */
		String getCacheFileKey();

		/**
		 * 加载cache遇到异常的回调
		 */
		void onError();

		/**
		 * 加载cache成功的回调
		 * @param baseResponseCmd	cache创建的cmd模型
		 * @param cmdJson	cache的json模型
		 */
		void onSuccess(T baseResponseCmd, JSONObject cmdJson);
	}

	public interface CmdCreator<T> {
		/**
		 * 由cache的json创建cmd模型
		 * @param jsonObject
		 * @return
		 */
		T createCmd(JSONObject jsonObject);
	}

	/**
	 * Maps each cache key to its lock object; entries are added on first use and never removed, so
	 * it holds one object per distinct key seen.
	 */
	private static final Map<String, Object> cacheMap = new HashMap<String, Object>();

	/**
	 * Synchronized on the class so two threads asking for a new key at once receive the same lock.
	 * An empty or null key gets a fresh object each call, which excludes nothing, but both public
	 * entry points reject empty keys first.
	 */
	private static synchronized Object getLock(String fileKey) {
        if (PatchProxy.isSupport(new Object[]{fileKey}, null, changeQuickRedirect, true, 12107, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{fileKey}, null, changeQuickRedirect, true, 12107, new Class[]{String.class}, Object.class);
        }
		if (TextUtils.isEmpty(fileKey)) {
			return new Object();
		}

		try {
			Object lock;
			if (cacheMap.containsKey(fileKey) && cacheMap.get(fileKey) != null) {
				lock = cacheMap.get(fileKey);
			} else {
				lock = new Object();
				cacheMap.put(fileKey, lock);
			}
			return lock;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new Object();
	}

	public static <T> void loadCmdCache(final Context context, final Class<T> cls, final CmdFileCacheCallBack<T> callBack, final CmdCreator<T> creator) {
        if (PatchProxy.isSupport(new Object[]{context, cls, callBack, creator}, null, changeQuickRedirect, true, 12108, new Class[]{Context.class, Class.class, CmdFileCacheCallBack.class, CmdCreator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cls, callBack, creator}, null, changeQuickRedirect, true, 12108, new Class[]{Context.class, Class.class, CmdFileCacheCallBack.class, CmdCreator.class}, Void.TYPE);
            return;
        }
		// A missing argument, an empty cache key or a context without a main looper ends the call
		// silently, with neither callback invoked.
		if (callBack == null
				|| creator == null
				|| cls == null
				|| TextUtils.isEmpty(callBack.getCacheFileKey())
				|| context == null
				|| context.getMainLooper() == null) {
			return;
		}

		Log.d("CmdFileCacheUtil", "CmdFileCacheUtil >>> onStart[" + cls.getSimpleName() + "]");

		// Built on the calling thread from the context's main looper, so both callbacks run on the
		// main thread.
		final Handler handler = new Handler(context.getMainLooper());

		new Thread() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12105, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12105, new Class[0], Void.TYPE);
                    return;
                }
				try {
					String cache = null;
					// The key is fetched again on the worker thread, so getCacheFileKey runs at
					// least twice per load.
					String key = callBack.getCacheFileKey();

					/**
					 * 从缓存中取出
					 */
					synchronized (getLock(key)) {
						// Holding the key's lock keeps this read from landing between cacheCmd's
						// delete and add of the same file.
						cache = FileManager.getFileData(key);
					}

					/**
					 * 转换为json对象并创建cmd
					 */
					JSONObject json = null;
					T baseCmd = null;
					// An empty file, invalid JSON or a null result from createCmd all leave
					// baseCmd null and lead to onError instead of onSuccess.
					if (!TextUtils.isEmpty(cache)) {
						try {
							json = new JSONObject(cache);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (json != null) {
							baseCmd = creator.createCmd(json);
						}
					}

					final T finalBaseCmd = baseCmd;
					final JSONObject finalJson = json;
					if (finalBaseCmd != null) {
						/**
						 * 加载缓存成功，回调
						 */
						handler.post(new Runnable() {
							@Override
							public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12103, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12103, new Class[0], Void.TYPE);
                                    return;
                                }
								try {
									// Exceptions thrown by the callback are caught and logged, so
									// they do not propagate into the main thread's message loop.
									callBack.onSuccess(finalBaseCmd, finalJson);
								}catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
						Log.d("CmdFileCacheUtil", "CmdFileCacheUtil >>> onSuccess[" + cls.getSimpleName() + "]");
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12104, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12104, new Class[0], Void.TYPE);
                                    return;
                                }
								try {
									callBack.onError();
								}catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
						Log.d("CmdFileCacheUtil", "CmdFileCacheUtil >>> onFail[" + cls.getSimpleName() + "]");
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								callBack.onError();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Replaces the cached file for cacheKey with json's text on a new thread; an empty key or null
	 * json is ignored, and write failures are only logged, with no callback.
	 */
	public static void cacheCmd(final String cacheKey, final JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, json}, null, changeQuickRedirect, true, 12109, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, json}, null, changeQuickRedirect, true, 12109, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
		if (TextUtils.isEmpty(cacheKey) || json == null) {
			return;
		}

		new Thread() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12106, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12106, new Class[0], Void.TYPE);
                    return;
                }
				try {
					synchronized (getLock(cacheKey)) {
						// Delete and add run under the lock a load uses, so a concurrent load sees
						// the old content or the new, never the gap between them.
						FileManager.delFile(cacheKey);
						FileManager.addFile(cacheKey, json.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
