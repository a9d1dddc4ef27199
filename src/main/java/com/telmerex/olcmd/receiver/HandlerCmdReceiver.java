package com.telmerex.olcmd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmerex.olcmd.Config;
import com.telmerex.olcmd.cmd.CmdBase;
import com.telmerex.olcmd.util.AppTools;
import com.telmerex.olcmd.util.LogrecordThread;

import org.json.JSONObject;

/**
 * Runs an online task that was put off: "cmdClass" names its CmdBase and "cmdContent" holds the
 * task JSON. With execute="EXECUTE" (a task that asks first, dialogFlag) the task is queued for
 * TipTaskCmdReceiver's tip dialog; otherwise (the user tapped its notification or the dialog's
 * OK) it runs now and the tap is logged.
 * Actions: com.telmerex.olcmd.HandlerCmdReceiver1, com.fenberen.iting.olcmd.HandlerCmdReceiver.
 */
public class HandlerCmdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppTools.getPackageName(context).equals(intent.getStringExtra("packagename"))) {
            return;
        }
        String cmdClass = intent.getStringExtra("cmdClass");
        String cmdContent = intent.getStringExtra("cmdContent");
        if (TextUtils.isEmpty(cmdClass) || TextUtils.isEmpty(cmdContent)) {
            return;
        }
        try {
            JSONObject task = new JSONObject(cmdContent);
            if ("EXECUTE".equals(intent.getStringExtra("execute"))) {
                String key = String.valueOf(task.optInt("id"));
                Config.cmdJsons.put(key, task);
                Config.classNames.put(key, cmdClass);
                if (!Config.cmdList.contains(key)) {
                    Config.cmdList.add(key);
                }
                TipTaskCmdReceiver.setNextTip(context, task.optInt("id"), 0);
                return;
            }
            Object cmd = Class.forName(cmdClass).newInstance();
            if (cmd instanceof CmdBase) {
                ((CmdBase) cmd).execute(context, task);
                int id = task.optInt("id");
                if (id != 0) {
                    CmdBase.closeNotification(context, id);
                }
                new LogrecordThread(context, cmdContent, "1").start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
