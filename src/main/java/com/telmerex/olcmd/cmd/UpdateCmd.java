/*
 * Handles the app update command. checkData keeps the command only when the target package is not
 * installed, or is installed with a versionName different from updateVersion; it finds this by
 * scanning the installed packages. execute broadcasts the update URL to the download receiver in
 * this app's own package. notipexecute does that silently when automatic download is allowed on
 * the current network type, and otherwise posts a notification. The flow follows DownloadCmd but
 * reads updateUrl and alertMessage instead of downloadUrl and desc, and sends no className extra.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.olcmd.util.AppTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCmd extends CmdBase{
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getCmdName() {
        return "task.get_update";
    }

    @Override
    public void pushToJson(JSONObject json) {

    }

    @Override
    public void execute(Context mContext, JSONObject jsonObject) throws JSONException {
        // Same Robust redirect guard as in the other command classes.
        if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14945, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14945, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }

        // The receiver action depends on AppUtil.isITingApp, and setPackage keeps the broadcast
        // inside this app; no msg extra is sent on this path.
        Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
        i.setPackage(mContext.getPackageName());
        i.putExtra("cmdJson", jsonObject.toString());
        i.putExtra("url", jsonObject.optString("updateUrl"));
        i.putExtra("packagename", AppTools.getPackageName(mContext));
        mContext.sendBroadcast(i);

    }

    @Override
    public void notipexecute(Context mContext, JSONObject jsonObject) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14946, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14946, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // getInt throws when id is missing; an id of 0 stops here with neither a download nor a
        // notification.
        int id=jsonObject.getInt("id");
        if (id==0){
            return;
        }
        // 1: wifi, 2: mobile network
        switch (AppTools.netType(mContext)) {
            // Values other than 1 and 2 match no case, so the command is dropped without a
            // download or a notification.
            case 1:
                // A missing autoDownloadFlag_wifi reads as false and leads to the notification
                // branch.
                if (jsonObject.optBoolean("autoDownloadFlag_wifi")) {
                    Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
                    i.setPackage(mContext.getPackageName());
                    i.putExtra("cmdJson", jsonObject.toString());
                    i.putExtra("hidden", true);
                    i.putExtra("url", jsonObject.optString("updateUrl"));
                    // The message comes from alertMessage, the same field the notification branch
                    // uses as its body.
                    i.putExtra("msg", jsonObject.optString("alertMessage"));
                    i.putExtra("packagename", AppTools.getPackageName(mContext));
                    mContext.sendBroadcast(i);
                } else {
                    // title and alertMessage are required here; if either is missing,
                    // JSONException leaves this method and no notification is shown.
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("alertMessage");
                    showNotification(mContext, getClass().getName(), jsonObject.toString(), title, msg, id);
                }
                break;
            case 2:
                // Mobile network has its own flag, autoDownloadFlag_3g, so automatic updates can
                // be allowed on Wi-Fi but not on mobile data.
                if (jsonObject.optBoolean("autoDownloadFlag_3g")) {
                    Intent i=new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.DownloadReceiver":"com.telmerex.olcmd.receiver.DownloadReceiver1"));
                    i.setPackage(mContext.getPackageName());
                    i.putExtra("cmdJson", jsonObject.toString());
                    i.putExtra("hidden", true);
                    i.putExtra("url", jsonObject.optString("updateUrl"));
                    i.putExtra("msg", jsonObject.optString("alertMessage"));
                    i.putExtra("packagename", AppTools.getPackageName(mContext));
                    mContext.sendBroadcast(i);
                } else {
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("alertMessage");
                    showNotification(mContext, getClass().getName(), jsonObject.toString(), title, msg, id);
                }
                break;
        }
    }

    @Override
    public boolean checkData(Context mContext, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14947, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14947, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE);
        }

        // If updatePackage or updateVersion is missing, getString throws and the catch below
        // returns true, so an incomplete payload is kept as an update to perform.
        try {
            String updatePackage = jsonObject.getString("updatePackage");
            String updateVersion = jsonObject.getString("updateVersion");
            return checkInstalled(mContext, updatePackage,updateVersion);
        } catch (Exception e) {
			try {
				e.printStackTrace();
				return true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

        }
        return true;
    }

    @Override
    public int getInfoID() {
        return 130000;
    }

    /**
     * Returns true when an update is needed. For example, with versionName 2.0 requested, a
     * package installed as 2.0 gives false, one installed as 1.9 gives true, and no installed
     * package gives true.
     */
    public boolean checkInstalled(Context mContext, String packageName, String versionName) {
        if (PatchProxy.isSupport(new Object[]{mContext, packageName, versionName}, this, changeQuickRedirect, false, 14948, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[]{mContext, packageName, versionName}, this, changeQuickRedirect, false, 14948, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
    }

        PackageManager packageManager = mContext.getPackageManager();
        // Flag 0 asks for basic package info only, which still carries packageName, versionName
        // and versionCode.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<AplicationInfo> appList = new ArrayList<AplicationInfo>();
        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo packageInfo = pinfo.get(i);
            AplicationInfo appInfo = new AplicationInfo();
            appInfo.packagename = packageInfo.packageName;
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            appList.add(appInfo);
        }
        boolean flag = false;
        // A matching package with a different versionName returns true at once; a matching one
        // with the same versionName only sets flag, and the scan runs on to the end.
        for (Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
            AplicationInfo app = (AplicationInfo) iterator.next();
            if (app.packagename.equals(packageName)){
                if (app.versionName.equals(versionName))
                    flag = true;
                else
                    return true;
            }
        }
        // flag is set only when the exact requested version is installed, so no update is needed.
        if (flag)
            return false;
        return true;
    }

    /**
     * Holds the fields copied from each PackageInfo; versionCode is copied, but the check compares
     * versionName only.
     */
    class AplicationInfo {
        public String packagename = "";
        public String versionName = "";
        public int versionCode = 0;
    }

}
