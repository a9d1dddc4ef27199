/*
 * Handles the "task.get_app" push command, which opens another installed app by its package name.
 * CmdBase.parseCmd passes each result item through checkData first. It then starts the app through
 * execute, or posts a notification through notipexecute when the item's alertFlag is true.
 * pushToJson adds nothing, so requests built by push carry only the common fields.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCmd extends CmdBase {
    /**
     * Checked at the top of each method through PatchProxy; when a patch supports the method, the
     * call is dispatched to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCmdName() {
        return "task.get_app";
    }

    @Override
    public void execute(Context context, JSONObject object) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14912, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14912, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            String packageName = object.getString("packageName");
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            // The launch intent comes from the package manager. Any failure here or in
            // startActivity, including a missing packageName, is caught and only printed, so
            // parseCmd still counts the item as handled.
            intent=pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notipexecute(Context context, JSONObject object) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14913, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14913, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // An id of 0 means no notification is posted and nothing runs. Otherwise title and
        // alertMessage must be present, or the JSONException reaches parseCmd, which marks the
        // batch as failed. The whole item becomes the notification content, and id serves as both
        // the notification id and the PendingIntent request code.
        int id = object.getInt("id");
        if (id != 0) {
            String title = object.getString("title");
            String message = object.getString("alertMessage");
            this.showNotification(context, this.getClass().getName(), object
                    .toString(), title, message, id);
        }
    }

    @Override
    public boolean checkData(Context context, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14914, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14914, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // The pattern needs at least one dot between runs of word characters, so "com.example.app"
        // or "a-b.c" pass while "app" fails. A missing packageName also returns false, which drops
        // the item.
        Pattern URL_REG = null;
        try {
            URL_REG = Pattern
                    .compile("\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            String packageName = object.getString("packageName");
            if (!URL_REG.matcher(packageName).matches())
                return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public int getInfoID() {
        return TASK_ID_APP;
    }

    /**
     * Adds no fields to outgoing requests.
     */
    @Override
    public void pushToJson(JSONObject obj) {

    }
}
