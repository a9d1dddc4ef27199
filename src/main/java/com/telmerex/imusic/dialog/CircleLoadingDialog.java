/*
 * A Dialog that shows a circular loading layout, chosen by layoutType when created. Each instance
 * gets a random UUID string as its flag, readable through getDialog_flag.
 */
package com.telmerex.imusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.fenberen.common.R;

import java.util.UUID;

public class CircleLoadingDialog extends Dialog {
    private int layoutType = 0;
    public String dialog_flag;


    /**
     * dialog_flag is still null at this point, so every instance gets a fresh UUID.
     */
    public CircleLoadingDialog(@NonNull Context context, @StyleRes int themeResId, int layoutType) {
        super(context, themeResId);
        this.layoutType = layoutType;
        if(TextUtils.isEmpty(dialog_flag)){
            dialog_flag = UUID.randomUUID().toString();
        }
    }

    public CircleLoadingDialog(@NonNull Context context,int layoutType) {
        this(context, R.style.CircleLoadingDialogStyle,layoutType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only layoutType 1 uses the plain circle layout; any other value uses the layout with
        // text.
        if(this.layoutType == 1){
            setContentView(R.layout.circle_loading_layout);
        }else{
            setContentView(R.layout.circle_loading_text_layout);
        }
    }

    public String getDialog_flag() {
        return dialog_flag;
    }
}
