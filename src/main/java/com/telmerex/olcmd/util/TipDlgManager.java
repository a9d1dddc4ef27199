/*
 * Shows a non-cancelable tip dialog built from TipData and reports the user's choice to a
 * caller-supplied listener. showTipDlg hands straight to showDialog, which gets a builder from
 * getBulider and wires the two buttons. OK calls onClickOK and then starts a LogrecordThread;
 * cancel only calls onClickCancel. The window type is set through DialogManager before the dialog
 * is shown. Showing it sets the shared Config.isShowTipDlg flag to true, and nothing here resets
 * that flag.
 */
package com.telmerex.olcmd.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.olcmd.Config;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TipDlgManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String CURRTIME = "currtime";
    public static String DATA = "data";
    public static Map<String, OLOnClickListener> onClick = new HashMap();

    /**
     * Callback for the two buttons of the tip dialog; each method receives the context the dialog
     * was shown with, not the dialog itself.
     */
    public interface OLOnClickListener {
        void onClickCancel(Context context);

        void onClickOK(Context context);
    }

    public static void showTipDlg(Context context, final TipData data, final OLOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, data, listener}, null, changeQuickRedirect, true, 15069, new Class[]{Context.class, TipData.class, OLOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data, listener}, null, changeQuickRedirect, true, 15069, new Class[]{Context.class, TipData.class, OLOnClickListener.class}, Void.TYPE);
        } else {
            showDialog(context, data, listener);
        }
    }

    /**
     * Looks only at the topmost running task. The result is true when its top activity class name
     * begins with "com.telmerex.ui". get(0) requires at least one task to be returned.
     */
    public static boolean isImusicShowing(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15070, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15070, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return ((android.app.ActivityManager.RunningTaskInfo) ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1).get(0)).topActivity.getClassName().startsWith("com.telmerex.ui");
    }

    public static void showDialog(final Context context, final TipData data, final OLOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, data, listener}, null, changeQuickRedirect, true, 15071, new Class[]{Context.class, TipData.class, OLOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data, listener}, null, changeQuickRedirect, true, 15071, new Class[]{Context.class, TipData.class, OLOnClickListener.class}, Void.TYPE);
            return;
        }
        android.app.AlertDialog.Builder bulider = getBulider(context);
        bulider.setTitle(data.tipname);
        bulider.setMessage(data.message);
        // Back presses do not close the dialog, so the two buttons are the expected way out of it.
        bulider.setCancelable(false);
        bulider.setPositiveButton(data.action, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15067, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15067, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The listener is called before the log thread starts and before dismissal; a null
                // listener throws here and leaves the dialog open.
                listener.onClickOK(context);
                // Only the OK path records a log entry: its content is the tip's back parameter
                // and its type is "1", sent on a separate thread so the click handler does not
                // wait for it.
                LogrecordThread logrecordThread = new LogrecordThread(context, data.backParameter, "1");
                logrecordThread.start();
                dialog.dismiss();
            }
        });
        bulider.setNegativeButton(data.cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15068, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15068, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Cancel notifies the listener and dismisses; no log entry is recorded on this
                // path.
                listener.onClickCancel(context);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = bulider.create();
        // Runs after create, once the dialog's window exists, and before show, so the window
        // settings are in place when it appears.
        DialogManager.setSystemWindowType(context, alertDialog.getWindow());
        alertDialog.show();
        // Set only after show returns; this file never clears it.
        Config.isShowTipDlg = true;
    }

    public static android.app.AlertDialog.Builder getBulider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15072, new Class[]{Context.class}, android.app.AlertDialog.Builder.class)) {
            return (android.app.AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15072, new Class[]{Context.class}, android.app.AlertDialog.Builder.class);
        } else if (AppTools.getAndroidSDKVersion() >= 11) {
            return new android.app.AlertDialog.Builder(context, 2);
        } else {
            return new android.app.AlertDialog.Builder(context);
        }
    }
}
