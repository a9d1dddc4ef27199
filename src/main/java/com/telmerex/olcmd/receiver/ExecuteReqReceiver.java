/*
 * Receives the broadcast fired by a task's repeat alarm. When it is addressed to this app's
 * package and names a task in reqName, it requests that task again on a worker thread, with no
 * extra params and no delay.
 */
package com.telmerex.olcmd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmerex.olcmd.OLCmdClient;
import com.telmerex.olcmd.util.AppTools;

/**
 * Fired by the alarm CmdBase.setNextRequest sets: requests the task "reqName" from the server
 * again. Actions: com.telmerex.olcmd.ExecuteReqReceiver1, com.fenberen.iting.olcmd.ExecuteReqReceiver.
 */
public class ExecuteReqReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing packagename extra also fails this check, since equals(null) is false.
        if (!AppTools.getPackageName(context).equals(intent.getStringExtra("packagename"))) {
            return;
        }
        String reqName = intent.getStringExtra("reqName");
        if (!TextUtils.isEmpty(reqName)) {
            OLCmdClient.getInstance().executeThread(context.getApplicationContext(), reqName, null, 0);
        }
    }
}
