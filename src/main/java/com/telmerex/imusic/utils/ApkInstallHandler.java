/*
 * Opens the system package installer for the APK file at apkPath whenever a message reaches this
 * handler; the message content is ignored, so any message delivered starts the install screen.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class ApkInstallHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields must be set before a message is delivered, since handleMessage reads them
     * directly.
     */
    Context context;
    String apkPath;
    @Override
	public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12028, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12028, new Class[]{Message.class}, Void.TYPE);
            return;
        }
		Intent serviceIntent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because context may be a non-activity context such as the
		// application.
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(apkPath));
		serviceIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(serviceIntent);
	}
}
