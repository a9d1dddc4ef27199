/*
 * Binds one MV to a grid cell. The constructor looks up the picture and two text views and
 * installs one click handler. updateByItem stores the position and MV that a later click reports
 * to the listener.
 */
package com.telmerex.iting.musiclib.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telmerex.net.imusic.element.MVInfo;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 乐库首页热门MV模块中的一个宫格
 */
public class MrlHotMVItemViewHolder {
    public View itemView;
    public IMSimpleDraweeView picSdv;
    public TextView titleTextView;
    public TextView subTitleTextView;
    private OnClickListener listener = null;
    private MVInfo mv = null;
    private int position;

    /**
     * A null itemView throws NullPointerException immediately instead of failing later in
     * findViewById.
     */
    public MrlHotMVItemViewHolder(View itemView) throws NullPointerException {
        this.itemView = itemView;
        if (this.itemView == null)
            throw new NullPointerException();
        picSdv = (IMSimpleDraweeView) itemView.findViewById(R.id.mrl_hot_mv_item_pic_sdv);
        titleTextView = (TextView) itemView.findViewById(R.id.mrl_hot_mv_item_title_textview);
        subTitleTextView = (TextView) itemView.findViewById(R.id.mrl_hot_mv_item_subtitle_textview);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnClickListener are ignored. position and mv are read at click
                // time, so they reflect the latest updateByItem.
                if (listener != null) {
                    listener.onItemClick(position, mv);
                }
            }
        });
    }

    public void updateByItem(int position, MVInfo mv) {
        this.position = position;
        this.mv = mv;
        // mv must be non-null here, because there is no placeholder case; the MV is also stored as
        // the view's tag.
        titleTextView.setText(mv.title);
        subTitleTextView.setText(mv.singer_name);
        itemView.setTag(mv);
    }

    public void setOnClickListener(MrlHotMVItemViewHolder.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position, MVInfo mv);
    }
}
