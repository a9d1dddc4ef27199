/*
 * Handles the download task command. execute broadcasts the download URL and description to a
 * download receiver inside this app's own package. notipexecute does the same silently only when
 * the payload allows automatic downloads on the current network type, and otherwise posts a
 * notification that carries the command JSON. checkData accepts the command only when downloadUrl
 * looks like a URL with a scheme.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;
import android.content.Intent;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.olcmd.util.AppTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务指令 下载
 */
public class DownloadCmd extends CmdBase {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String getCmdName() {
		return "task.get_download";
	}

	@Override
	public void pushToJson(JSONObject json) {

	}

	@Override
	public void execute(Context mContext, JSONObject jsonObject) throws JSONException {
		 // When a Robust redirect is installed and supports this method, the call is dispatched to
		 // it and the body below is skipped; the same guard opens the other non-trivial methods of
		 // these command classes.
		 if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14932, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14932, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
	        return;
		 }

		// The receiver action depends on AppUtil.isITingApp, and setPackage limits delivery to
		// receivers in this app's own package.
		Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
        i.setPackage(mContext.getPackageName());
        i.putExtra("cmdJson", jsonObject.toString());
        // optString yields an empty string when downloadUrl or desc is absent, so the receiver
        // gets "" rather than a missing extra.
        i.putExtra("url", jsonObject.optString("downloadUrl"));
        i.putExtra("msg", jsonObject.optString("desc"));
        i.putExtra("packagename", AppTools.getPackageName(mContext));
        mContext.sendBroadcast(i);
	}

	@Override
	public void notipexecute(Context mContext, JSONObject jsonObject) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14933, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14933, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        return;
    }

        // getInt throws JSONException when id is absent, and the exception reaches the caller; an
        // id of 0 means nothing is done, neither a download nor a notification.
        int id = jsonObject.getInt("id");
        if (id == 0){
            return;
        }
        // 1: wifi, 2: mobile network
        switch (AppTools.netType(mContext)) {
            case 1:
                // optBoolean reads a missing flag as false, so without autoDownloadFlag_wifi the
                // user gets a notification instead of an automatic download.
                if (jsonObject.optBoolean("autoDownloadFlag_wifi")) {
                    Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
                    i.setPackage(mContext.getPackageName());
                    i.putExtra("cmdJson", jsonObject.toString());
                    // hidden marks this as the automatic path, and className tells the receiver
                    // which command class sent the broadcast.
                    i.putExtra("hidden", true);
                    i.putExtra("url", jsonObject.optString("downloadUrl"));
                    i.putExtra("msg", jsonObject.optString("desc"));
                    i.putExtra("className", getClass().getName());
                    i.putExtra("packagename", AppTools.getPackageName(mContext));
                    mContext.sendBroadcast(i);
                } else {
                    // Unlike the optional fields above, title and alertMessage are required here:
                    // getString throws if either is missing, and no notification is shown.
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("alertMessage");
                    showNotification(mContext, getClass().getName(), jsonObject.toString(), title, msg, id);
                }
                break;
            case 2:
                if (jsonObject.optBoolean("autoDownloadFlag_3g")) {
                    Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
                    i.setPackage(mContext.getPackageName());
                    i.putExtra("cmdJson", jsonObject.toString());
                    i.putExtra("hidden", true);
                    i.putExtra("url", jsonObject.optString("downloadUrl"));
                    i.putExtra("msg", jsonObject.optString("desc"));
                    i.putExtra("className", getClass().getName());
                    i.putExtra("packagename", AppTools.getPackageName(mContext));
                    mContext.sendBroadcast(i);

                } else {
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("alertMessage");
                    showNotification(mContext, getClass().getName(), jsonObject.toString(), title, msg, id);
                }
                break;
            // Any other value from AppTools.netType drops the command without a download or a
            // notification.
            default:
                break;
        }
	}

	@Override
	public boolean checkData(Context mContext, JSONObject jsonObject) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14934, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14934, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE);
	    }

		// getString throws JSONException when downloadUrl is missing, so the length check only
		// filters out an empty value.
		String url = jsonObject.getString("downloadUrl");
		if (url == null || url.length() <= 0) {
			return false;
		}
		Pattern p = Pattern.compile("[A-Za-z]+://[^\\s]*");
		Matcher m = p.matcher(url);
		return m.matches();
	}

	@Override
	public int getInfoID() {
		return 100000;
	}
}
