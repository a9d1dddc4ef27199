/*
 * Handles the "task.get_cr_purchase" push command, which starts a purchase through
 * ServiceManager.purchaseCRBTLocal when an item names a resource. checkData accepts every item and
 * pushToJson adds nothing. Items with alertFlag true go to notipexecute, which posts a
 * notification through CmdBase.showNotification.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;

import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩铃订购命令
 *
 */
public class CrPurchaseCmd extends CmdBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCmdName() {
        return "task.get_cr_purchase";
    }

    @Override
    public void pushToJson(JSONObject obj) {
    }

    @Override
    public void execute(Context context, JSONObject object) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14930, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14930, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // optLong returns 0 for a missing or non-numeric resId, and 0 skips the purchase.
            // parentId is passed on as colorItemId and may also be 0.
            long resId = object.optLong("resId");
            long colorItemId = object.optLong("parentId");
            String areaCode = null;
            boolean isRedirect = true;
            if (resId != 0) {
                // Defaults to null when parentPath is absent.
                String colorParentPath = JSONUtil.getString(object, "parentPath", null);
                // Passes the application context and no callback. Any exception is caught and
                // printed, so parseCmd still counts the item as handled.
                ServiceManager.getInstance().purchaseCRBTLocal(context.getApplicationContext(), resId, colorItemId, colorParentPath, true, isRedirect, 0, (com.telmerex.imusic.dialog.DialogManager.LocalCallInterface) null, "pushMsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notipexecute(Context context, JSONObject object) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14931, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14931, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // id 0 skips the notification; otherwise title and alertMessage are required, or the
        // JSONException fails the batch in parseCmd.
        int id = object.getInt("id");
        if (id != 0) {
            String title = object.getString("title");
            String message = object.getString("alertMessage");
            this.showNotification(context, this.getClass().getName(), object.toString(), title, message, id);
        }
    }

    @Override
    public int getInfoID() {
        return TASK_ID_CR_PURCHASE;
    }

    @Override
    public boolean checkData(Context context, JSONObject object) {
        // Every item passes, so one without resId is still executed and simply does nothing.
        return true;
    }
}
