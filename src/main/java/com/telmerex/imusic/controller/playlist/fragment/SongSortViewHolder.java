/*
 * Holds the title, subtitle and two tag image views of one song row. They are looked up once by id
 * in the constructor, so a field whose id is missing from the given view stays null.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.common.R;

/**
 * 歌曲排序列表的一行
 */
public class SongSortViewHolder {
    public TextView titleTextView;
    public TextView subTitleTextView;
    public ImageView hqTagImageView;
    public ImageView mvTagImageView;

    public SongSortViewHolder(View view) {
        titleTextView = (TextView) view.findViewById(R.id.txtsong);
        subTitleTextView = (TextView) view.findViewById(R.id.txtsinger);
        hqTagImageView = (ImageView) view.findViewById(R.id.playlist_item_hq_img);
        mvTagImageView = (ImageView) view.findViewById(R.id.playlist_item_mv_img);
    }
}
