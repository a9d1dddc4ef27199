/*
 * Handles the task list command, whose entries name other task methods. parseCmd and executeCmd
 * feed each entry to execute. execute starts the named method through OLCmdClient only if Config
 * knows it and the next-run time stored for it has passed. When the list request finishes,
 * beforeFinish registers the list task again and hands Config.clearExcludeTask the method names
 * from the result together with task.get_list.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;

import com.telmerex.olcmd.Config;
import com.telmerex.olcmd.OLCmdClient;
import com.telmerex.olcmd.util.GamAppInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * list指令
 */
public class ListCmd extends CmdBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCmdName() {
        return "task.get_list";
    }

    @Override
    public void pushToJson(JSONObject json) {

    }

    @Override
    public boolean parseCmd(Context context, JSONArray array) {
        // Same Robust redirect guard as in the other command classes: a supported redirect handles
        // the call and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, array}, this, changeQuickRedirect, false, 14935, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, array}, this, changeQuickRedirect, false, 14935, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE);
        }

        // r starts true and drops to false only when an entry is not a JSON object; a null array
        // counts as success, and one bad entry does not stop the remaining entries from running.
        boolean r = true;
        if (array != null) {
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                try {
                    object = array.getJSONObject(i);
                    // execute catches its own JSONException, so only getJSONObject failures reach
                    // the catch below.
                    execute(context, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    r = false;
                }
            }
        }
        return r;
    }

    @Override
    public void executeCmd(Context context, JSONObject object) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14936, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14936, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        execute(context, object);
    }

    @Override
    public void execute(Context context, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14937, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14937, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            String method = object.getString("method");
            boolean isDue = false;
            // Both conditions must hold: Config.getCmd must know the method, and the current time
            // must be past the long stored under method + "_next_time". For example, with 1000
            // stored and the clock at 2000 the method runs; with the clock at 900 it is skipped.
            if (Config.getCmd(method) != null) {
                if (System.currentTimeMillis() > GamAppInfo.getInstance(context)
                        .getLong(method + "_next_time")) {
                    isDue = true;
                }
            }
            if (isDue) {
                // Only the method name is forwarded; null and 0 fill the remaining arguments, and
                // the entry's other fields are not passed on.
                OLCmdClient.getInstance().executeThread(context, method, null, 0);
            }
        } catch (JSONException e) {
            // An entry without a method field only logs the trace and is skipped.
            e.printStackTrace();
        }

    }

    @Override
    public boolean checkData(Context mContext, JSONObject jsonObject) {
        // Every entry is accepted here, and execute decides whether it runs.
        return true;
    }

    @Override
    public void beforeFinish(Context context, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{context, result}, this, changeQuickRedirect, false, 14938, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, result}, this, changeQuickRedirect, false, 14938, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // The list task is registered again through Config.registTask before the result is
            // read, so this happens even when the result is null or holds no entries.
            JSONObject object = new JSONObject();
            object.put("method", "task.get_list");
            object.put("paramter", "");
            Config.registTask(context, "task.get_list", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = getResult(result);


        // When getResult returns null, Config.clearExcludeTask is not called at all.
        if (array != null) {
            List<String> list = new ArrayList<String>();
            // task.get_list goes in first so it is always in the list, even when the server's
            // result omits it; an entry without a method is logged and left out.
            list.add("task.get_list");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    String method = object.getString("method");
                    list.add(method);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Config.clearExcludeTask(context, list);
        }
    }

    @Override
    public void notipexecute(Context mContext, JSONObject jsonObject) throws JSONException {

    }

    @Override
    public int getInfoID() {
        return 0;
    }
}
