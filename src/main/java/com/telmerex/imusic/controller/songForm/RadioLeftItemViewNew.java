/*
 * One ruler item: inflates its layout into itself and exposes its dot view and label so
 * RadioFragment can highlight it by showing the dot and recoloring the label, with the label text
 * taken from the category's tag_type_name.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.net.imusic.element.RadioTags;
import com.fenberen.common.R;

/**
 * 左侧标尺式item布局 view
 */
public class RadioLeftItemViewNew extends LinearLayout {

    public RadioLeftItemViewNew(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.radio_include_scaleplate_new, this);
        initViews();
    }
    public View view_cycle;
    public TextView tvLongLine;

    private void initViews(){
        try {
            tvLongLine = (TextView) findViewById(R.id.tv_long_line);
            view_cycle = findViewById(R.id.view_cycle);

            // The dot's background is cast to GradientDrawable and filled with the theme's primary
            // color; any other background type throws, and the catch prints it.
            GradientDrawable myGrad = (GradientDrawable) view_cycle.getBackground();
            myGrad.setColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

            view_cycle.setBackgroundDrawable(myGrad);
        }catch(Exception e){e.printStackTrace();}
    }

    public void setData(RadioTags radioTags){
        try {
            // addRecentHistoryItemView recognizes the recent item by this text.
            tvLongLine.setText(radioTags.tag_type_name);
        }catch (Exception e){e.printStackTrace();}
    }
}
