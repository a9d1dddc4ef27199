/*
 * Reports the free space on external storage in bytes, or -1 when there is no card or StatFs
 * rejects the path. Before the real work the method checks PatchProxy, and when a patch claims
 * this method, the patch's result is returned in place of the body.
 */
package com.telmerex.globalLibrary.util;

import android.content.Context;
import android.os.StatFs;

import com.telmerex.imusic.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("deprecation")
public final class PhoneUtil extends com.telmerex.net.util.PhoneUtil {
	/**
	 * Robust patch hook; while no patch is loaded, each method here runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

//  获取外部存储卡的可用空间（字节），无存储卡或出错时返回-1
	public static long getAvailableExternalMemorySize(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,2687, new Class[]{Context.class}, Long.TYPE)){
			return (long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,2687, new Class[]{Context.class}, Long.TYPE);
		}
		if (!isHaveSDCard()) {
			return -1;
		}
		try {
			String sdPath = FileUtils.getExternalStoragePath(context);

			StatFs stat = new StatFs(FileUtils.getStatFsPath(sdPath));
			long blockSize = stat.getBlockSize();
			// getAvailableBlocks is an int, but blockSize is a long, so the product is computed as
			// a long, e.g. 1,000,000 blocks × 4096 = 4,096,000,000 without int overflow.
			return stat.getAvailableBlocks() * blockSize;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return -1;
		}
	}

}
