/*
 * Handles the "task.get_catalog" push command, which opens an album page by starting
 * LoadingActivity in the player package. checkData accepts every item, so CmdBase.parseCmd sends
 * each one straight to execute, or to notipexecute when alertFlag is true. The target package is
 * chosen at run time through AppUtil.isITingApp, and the album is passed to the activity as a JSON
 * string extra.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;
import android.content.Intent;

import com.telmerex.globalLibrary.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入专辑页面命令
 */
public class CatalogCmd extends CmdBase {
    /**
     * Patch redirect checked at the start of execute and notipexecute.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getInfoID() {
        return TASK_ID_CATALOG;
    }

    @Override
    public String getCmdName() {
        return "task.get_catalog";
    }

    @Override
    public boolean checkData(Context context, JSONObject object) throws JSONException {
        // There is no validation, so an item without catalogId still reaches execute and opens
        // with a resId of 0.
        return true;
    }

    @Override
    public void execute(Context context, JSONObject object) throws JSONException {

        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14915, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14915, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            String packageName = "com.telmerex.imusic.controller";
            if (AppUtil.isITingApp(context)) {
                packageName = "com.fenberen.iting";
            }

            // The class name is fixed and only the package differs between the two app variants.
            // The action given here is replaced by SHOW_ALBUM below.
            Intent intent = new Intent("com.telmerex.imusic.controller.LoadingActivity");
            intent.setClassName(packageName, "com.telmerex.imusic.controller.LoadingActivity");

            JSONObject jsonObject = new JSONObject();
            // The opt getters fill absent fields with defaults. A missing childrenType, catalogId
            // or name becomes 0, 0 and an empty string instead of throwing.
            jsonObject.put("resType", object.optInt("childrenType"));
            jsonObject.put("resId", object.optLong("catalogId"));
            jsonObject.put("resName", object.optString("name"));
            intent.setAction("SHOW_ALBUM");
            intent.putExtra("jsonObject", jsonObject.toString());
            // Needed because the context may not be an Activity, and starting an activity from
            // another context without this flag throws; that exception would only be printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notipexecute(Context context, JSONObject object)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14916, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14916, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Same rule as the other commands: id 0 skips the notification; otherwise title and
        // alertMessage are required, and the full item travels with the notification.
        int id = object.getInt("id");
        if (id != 0) {
            String title = object.getString("title");
            String message = object.getString("alertMessage");
            this.showNotification(context, this.getClass().getName(), object
                    .toString(), title, message, id);
        }
    }

    /**
     * Adds no fields to outgoing requests.
     */
    @Override
    public void pushToJson(JSONObject obj) {

    }
}
