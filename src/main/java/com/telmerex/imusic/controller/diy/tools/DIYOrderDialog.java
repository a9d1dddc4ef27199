/*
 * Shows a modal order dialog built from a fixed layout, with cancel and OK buttons and a price
 * line. Each instance registers itself in a static map under a string flag so that code holding
 * only the flag can close it through closeDialog. createDialog builds the instance and sizes its
 * window, and the setters then fill in text and button callbacks. Each button click asks its
 * callback whether to continue, then closes the dialog by flag, and the dismiss listener drops the
 * map entry whenever the dialog goes away.
 */
package com.telmerex.imusic.controller.diy.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.imusicdiy.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DIYOrderDialog extends Dialog {
    private static int height;
    private static int width;
    private static String comeFrom;
    /**
     * Keys are dialog flags. Entries are removed on dismiss, on closeDialog and when a flag is
     * replaced, so a dialog that is never shown stays here, holding its Context.
     */
    private static final Map<String, Dialog> dialogCache = new HashMap<String, Dialog>();
    protected View mView;
    private DialogManager.IClickListener btnCancelListener = null;
    private DialogManager.IClickListener btnOKListener = null;
    private Dialog dialog;
    public String dialog_flag;
    private LinearLayout layout_dialog_bg;
    private TextView btnCancel, tvOK;
    private View buttonBar;

    public static synchronized void removeFlag(String flag) {
        if (dialogCache != null) {
            if (dialogCache.containsKey(flag)) {
                dialogCache.remove(flag);
            }
        }

    }

    /**
     * Drops the entry under the old flag before registering under the new one, so the dialog is
     * listed under only its current flag.
     */
    public void setDialog_flag(String dialog_flag) {
        DIYOrderDialog.removeFlag(this.dialog_flag);
        this.dialog_flag = dialog_flag;
        dialogCache.put(dialog_flag, this);
    }

    public DIYOrderDialog(Context context) {
        super(context, R.style.diyDialog);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.diy_dialog_order, null);
        super.setContentView(mView);
        dialog = this;
        // The field has not been set yet when the constructor runs, so every new dialog starts
        // with a random UUID flag.
        if (TextUtils.isEmpty(dialog_flag)) {
            dialog_flag = UUID.randomUUID().toString();
        }
        dialogCache.put(dialog_flag, this);
        layout_dialog_bg = mView.findViewById(R.id.layout_dialog_bg);
        btnCancel = (TextView) mView.findViewById(R.id.btnCancel);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        btnCancel.setOnClickListener(clickListener);
        tvOK = (TextView) mView.findViewById(R.id.tvOK);
        tvOK.setOnClickListener(clickListener);
        buttonBar = mView.findViewById(R.id.buttonBar);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This reads the field when the dialog is dismissed, not when the listener is
                // created, so a flag changed by setDialog_flag is still removed correctly.
                DIYOrderDialog.removeFlag(dialog_flag);
            }
        });
    }

    void setCancelText(String text) {
        if (btnCancel != null && text != null) {
            btnCancel.setText(text);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mView != null) {
            LinearLayout cententView = (LinearLayout) mView.findViewById(R.id.dialogCententView);
            cententView.addView(view);
        }
    }

    public View getContentView() {
        if (mView != null) {
            return (LinearLayout) mView.findViewById(R.id.dialogCententView);
        }
        return null;
    }

    public View getDialogView() {
        return mView;
    }

    public void setCancelButton(String text, DialogManager.IClickListener btnCancelListener) {
        if (mView != null) {
            setCancelText(text);
            this.btnCancelListener = btnCancelListener;
        }
    }

    public void setCancelButton(DialogManager.IClickListener btnCancelListener) {
        if (mView != null) {
            this.btnCancelListener = btnCancelListener;
        }
    }

    public void setCancelButton(String cancel, String msg, String detail, DialogManager.IClickListener listener) {
        if (mView != null && !TextUtils.isEmpty(cancel)) {
            this.btnCancelListener = listener;
        }
    }

    public void setPriceTextView(String msg) {
        TextView dialogContent = (TextView) mView.findViewById(R.id.dialogPrice);
        if (mView != null && !TextUtils.isEmpty(msg)) {
            dialogContent.setText(Html.fromHtml(msg));
        }
    }

    public void setOKButton(String text, DialogManager.IClickListener btnOKListener) {
        if (mView != null && !TextUtils.isEmpty(text)) {
            // The generic confirm label is swapped for a more specific confirmation label. Any
            // other text is shown as given.
            if ("确定".equals(text)) {
                text = "确认开通";
            }
            // The button bar and OK button are made visible only here, so a dialog with no OK text
            // keeps its layout's default visibility.
            buttonBar.setVisibility(View.VISIBLE);
            tvOK.setVisibility(View.VISIBLE);
            tvOK.setText(text);
            this.btnOKListener = btnOKListener;
        }
    }

    //关闭对话框
    public synchronized static void closeDialog(String dialog_flag) {
        try {
            // The flag is looked up in the shared map, so any dialog registered under it can be
            // closed from anywhere, including a caller that holds no reference to it.
            if (dialogCache != null && dialogCache.containsKey(dialog_flag)) {
                Dialog dialog = dialogCache.get(dialog_flag);
                if (dialog != null && dialog.isShowing()) {
                    boolean isDismiss = false;
                    if (dialog.getContext() != null) {
                        isDismiss = true;
                    }
                    // A dialog whose Activity is finishing is not dismissed, but its map entry is
                    // still removed below.
                    if (isDismiss && dialog.getContext() instanceof Activity) {
                        isDismiss = !((Activity) dialog.getContext()).isFinishing();
                    }
                    if (isDismiss) {
                        dialog.dismiss();
                    }
                }
                dialogCache.remove(dialog_flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (id == R.id.btnCancel) {
                CountlyAgent.onEvent(getContext(), "activity_diy_set_rbt_2_cancel", comeFrom);
                if (btnCancelListener != null) {
                    // The callback's boolean decides closing. True closes the dialog by its flag,
                    // and false leaves it open, for example while input is checked. With no
                    // callback, a click always closes.
                    boolean iscontinue = btnCancelListener.click(dialog, v);
                    if (iscontinue) {
                        closeDialog(dialog_flag);
                    }
                } else {
                    closeDialog(dialog_flag);
                }

            } else if (id == R.id.tvOK) {
                if (btnOKListener != null) {
                    boolean iscontinue = btnOKListener.click(dialog, v);
                    if (iscontinue) {
                        closeDialog(dialog_flag);
                    }
                } else {
                    closeDialog(dialog_flag);
                }
            }
            // Runs after either button's handling, whether the dialog closed or not.
            AppUtils.hideInputKeyboard(getContext(), mView);
        }
    };


    public static DIYOrderDialog createDialog(Context context, String comeFrom) {
        // comeFrom is static, so it holds the value from the most recent createDialog call and is
        // sent with the cancel event by every instance.
        DIYOrderDialog.comeFrom = comeFrom;
        DIYOrderDialog MyDialog = new DIYOrderDialog(context);
        WindowManager.LayoutParams lp = MyDialog.getWindow().getAttributes();
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        // The width is 80% of the screen width. For example, a 1080 px wide screen gives 864 px.
        // The height is read but not applied to the window.
        lp.width = (int) (width * 0.8);
        Window window = MyDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(lp);
        return MyDialog;
    }

    @Override
    public void show() {
        super.show();
    }
}
