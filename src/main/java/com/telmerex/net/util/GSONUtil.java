/*
 * Hands callers one shared default Gson, built lazily on the first getGsonInstence call and kept
 * in mGson for later calls; when PatchProxy reports support, the call goes to
 * PatchProxy.accessDispatch instead.
 */
package com.telmerex.net.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * gson工具类
 * 
 */
public class GSONUtil {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static Gson mGson;

	/**
	 * 以单例模式取得gson
	 * @return
	 */
	public static Gson getGsonInstence() {
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18108, new Class[0], Gson.class)) {
			return (Gson)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18108, new Class[0], Gson.class);
		} else {
			if (mGson == null) {
				mGson = new Gson();
			}
			return mGson;
		}
	}
}
