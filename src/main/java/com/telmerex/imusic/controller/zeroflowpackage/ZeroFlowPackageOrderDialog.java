/*
 * Builds a no-title dialog entirely in code: a vertical layout holding a centred title, a padded
 * body text and two stacked buttons. Callers fill the texts through the setters and may register a
 * listener for the claim button, which is read at tap time, so it can be set any time before the
 * tap.
 */
package com.telmerex.imusic.controller.zeroflowpackage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 0元定向流量包领取提醒弹窗：标题、说明、"立即领取"与"以后再说"。
 * 点击领取先回调 setOnOkClickListener 设置的监听，再关闭弹窗。
 */
public class ZeroFlowPackageOrderDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private View.OnClickListener okClickListener;

    public ZeroFlowPackageOrderDialog(Context context) {
        super(context);
        // Must run before setContentView below, because window features are fixed once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp turned into pixels, e.g. density 3 gives 48 px. It is used for the outer padding
        // and for the gap above and below the body text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(18);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView);
        Button ok = new Button(context);
        ok.setText("立即领取");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing; with none set, the button
                // only closes the dialog.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                dismiss();
            }
        });
        root.addView(ok);
        Button cancel = new Button(context);
        cancel.setText("以后再说");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        okClickListener = listener;
    }
}
