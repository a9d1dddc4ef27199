/*
 * Runs one log-record command off the calling thread. The constructor captures the context,
 * content and type, and run builds a LogrecordCmd from them and executes it with a null second
 * argument. A JSONException is printed and swallowed, so a failure ends the thread quietly.
 */
package com.telmerex.olcmd.util;

import android.content.Context;

import com.telmerex.olcmd.cmd.LogrecordCmd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

public class LogrecordThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context = null;
    String logContent = null;
    String logType = null;

    public LogrecordThread(Context context, String logContent, String logType) {
        this.context = context;
        this.logContent = logContent;
        this.logType = logType;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15066, new Class[0], Void.TYPE);
            return;
        }
        LogrecordCmd logrecordCmd = new LogrecordCmd(this.logContent, this.logType);
        try {
            logrecordCmd.execute(this.context, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
