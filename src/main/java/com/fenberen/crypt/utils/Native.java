/*
 * Loads the headsign native library once at class initialization, then exposes getHeadSign, a
 * synchronized native call.
 */
package com.fenberen.crypt.utils;

import com.telmerex.net.util.IMLibraryLoader;
import com.meituan.robust.ChangeQuickRedirect;

public class Native
{
	public static ChangeQuickRedirect changeQuickRedirect;

	static
	{
		IMLibraryLoader.loadLibrary("headsign");
	}

	public native synchronized static String getHeadSign(String clientId, String client, String data);

}
