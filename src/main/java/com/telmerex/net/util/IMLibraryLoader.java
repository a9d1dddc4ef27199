/*
 * Loads a native library by name and, when System.loadLibrary throws UnsatisfiedLinkError, retries
 * through ReLinker with the application Context instead of letting the error reach the caller.
 */
package com.telmerex.net.util;

import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.fenberen.ProtocolApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 动态加载libaray库的工具接口，考虑到UnsatisfiedLinkError可能有三方SO库
 * 加载失败，导致应用严重崩溃，所以由这个工具类来进行兼容处理
 */
public class IMLibraryLoader {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 加载So库的静态对接方法，所有需要动态加载SO库的地方都统一调用此函数
	 */
	public static void loadLibrary(String libName) {
		if(PatchProxy.isSupport(new Object[]{libName}, null, changeQuickRedirect, true, 18131, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{libName}, null, changeQuickRedirect, true, 18131, new Class[]{String.class}, Void.TYPE);
		} else {
			// A null or empty name returns without loading anything.
			if(TextUtils.isEmpty(libName)) {
				return ;
			}
			
			try {
				System.loadLibrary(libName);
			} catch(UnsatisfiedLinkError error) {
				error.printStackTrace();
				
				// The fallback needs the Context from ProtocolApplication; without it the error is
				// only printed and the call returns normally. Errors thrown by ReLinker itself are
				// not caught here.
				if(ProtocolApplication.getInstance() != null) {
					Log.w("IMLibraryLoader", "IMLibraryLoader >>> UnsatisfiedLinkError occurs, use Relinker to loadLibrary");
					ReLinker.loadLibrary(ProtocolApplication.getInstance(), libName);
				}
			}
		}
	}
}
