/*
 * Deletes the app's SharedPreferences files except three named ones, building the folder path from
 * the data directory and package name. Each method first asks the Robust PatchProxy whether a
 * patch is registered and, if so, runs the patch instead of its own body.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DataCleanManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * * description:清除偏好设置下的所有文件，除去需要保存的文件 *
     */
    public static void cleanSharedPreference(Context context) {
		// With a registered patch, the call is dispatched to it and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17535, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17535, new Class[]{Context.class}, Void.TYPE);
			return;
		}
        try {
            // Errors while building the path or deleting are printed, not rethrown.
            File e = new File(Environment.getDataDirectory()
                    .getAbsolutePath()
                    + "/data/"
                    + context.getPackageName() + "/shared_prefs");
            deleteUnprotectedFiles(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * * 删除目录下除需要保存的文件以外的所有文件 *
     */
    private static void deleteUnprotectedFiles(File directory) {
		if (PatchProxy.isSupport(new Object[]{directory}, null, changeQuickRedirect, true, 17536, new Class[]{File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{directory}, null, changeQuickRedirect, true, 17536, new Class[]{File.class}, Void.TYPE);
			return;
		}
        // A missing or non-directory path deletes nothing.
        if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				// Files with any other name are deleted; the result of delete is ignored.
				if (!"ting_data.xml".equals(item.getName()) && !"zero_flow_package_config.xml".equals(item.getName()) && !"viper_config.xml".equals(item.getName())) {
					item.delete();
				}
			}
        }

    }

}
