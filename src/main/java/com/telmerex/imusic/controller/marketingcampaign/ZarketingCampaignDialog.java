/*
 * Builds a dialog in code, without a layout file: a vertical column with an image that keeps its
 * aspect ratio, an action button and a close button. Callers set the image address, the button
 * text and an optional listener after construction, and both buttons end by dismissing the dialog.
 */
package com.telmerex.imusic.controller.marketingcampaign;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * 营销活动弹窗：活动图片、活动按钮与关闭按钮。
 * 点击活动按钮先回调 setOnOkClickListener 设置的监听，再关闭弹窗。
 */
public class ZarketingCampaignDialog extends Dialog {
    private ImageView imageView;
    private Button okButton;
    private View.OnClickListener okClickListener;

    public ZarketingCampaignDialog(Context context) {
        super(context);
        // Must come before setContentView below, because the title feature cannot be changed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        okButton = new Button(context);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the button only closes the dialog.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        root.addView(okButton);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    public void setImg(String url) {
        // Null or empty leaves the image view blank and starts no Glide request.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(imageView);
        }
    }

    public void setButtonText(String text) {
        okButton.setText(text);
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        okClickListener = listener;
    }
}
