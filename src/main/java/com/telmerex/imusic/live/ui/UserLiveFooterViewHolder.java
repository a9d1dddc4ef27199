/*
 * Holds the single text view of the list's loading row, looked up once when the holder is built so
 * that binding needs no further lookups.
 */
package com.telmerex.imusic.live.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;

/**
 * 用户主页视频列表 Footer 视图包装类: the "loading more" row.
 */
public class UserLiveFooterViewHolder extends RecyclerView.ViewHolder {
	public TextView list_load_more_txt;

	public UserLiveFooterViewHolder(View itemView) {
		super(itemView);
		list_load_more_txt = (TextView) itemView.findViewById(R.id.list_load_more_txt);
	}
}
