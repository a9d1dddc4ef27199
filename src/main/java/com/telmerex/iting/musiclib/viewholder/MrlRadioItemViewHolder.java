/*
 * Binds one item to a grid cell and reports two kinds of click: the whole cell and the play icon
 * each call the listener with the position and item last passed to updateByItem.
 * MrlRadioBaseController passes itself to the factory that creates these holders, and it passes
 * null for cells beyond its data.
 */
package com.telmerex.iting.musiclib.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.iting.musiclib.model.XimalayaAlbum;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 乐库首页电台类模块(如喜马拉雅)中的一个宫格：封面、标题和播放按钮
 */
public class MrlRadioItemViewHolder {
    public View itemView;
    public IMSimpleDraweeView picSdv;
    public TextView titleTextView;
    public ImageView playImgView;
    /** 所属模块的类型 */
    public int catId;
    private OnClickListener listener = null;
    private Object item = null;
    private int position;

    /**
     * catId is the module type given by the creator. A null itemView throws NullPointerException
     * immediately.
     */
    public MrlRadioItemViewHolder(View itemView, int catId) throws NullPointerException {
        this.itemView = itemView;
        if (this.itemView == null)
            throw new NullPointerException();
        this.catId = catId;
        picSdv = (IMSimpleDraweeView) itemView.findViewById(R.id.mrl_radio_item_pic_sdv);
        titleTextView = (TextView) itemView.findViewById(R.id.mrl_radio_item_title_textview);
        playImgView = (ImageView) itemView.findViewById(R.id.mrl_radio_item_play_iv);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
        // The play icon has its own click listener, so a tap on it reports onPlayIconClick, not
        // onItemClick.
        playImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayIconClick(position, item);
                }
            }
        });
    }

    /**
     * 绑定一项数据；null时隐藏该宫格但保留其位置
     */
    public void updateByItem(int position, Object item) {
        this.position = position;
        this.item = item;
        if (item == null) {
            // INVISIBLE rather than GONE keeps the cell's width in its row, so a partial last row
            // stays aligned with the grid.
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Only XimalayaAlbum items set the title and cover here; other types are made visible
        // without rebinding.
        if (item instanceof XimalayaAlbum) {
            XimalayaAlbum album = (XimalayaAlbum) item;
            titleTextView.setText(album.albumTitle);
            ImageLoaderUtils.load(picSdv.getContext(), picSdv, album.albumCoverUrl);
        }
    }

    public void setOnClickListener(MrlRadioItemViewHolder.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position, Object item);

        void onPlayIconClick(int position, Object item);
    }
}
