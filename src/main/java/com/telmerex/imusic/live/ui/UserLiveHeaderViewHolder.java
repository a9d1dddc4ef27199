/*
 * Binds the views of the list's header row: the owner's photo and name, the list title, and a back
 * arrow whose click handler is supplied from outside.
 */
package com.telmerex.imusic.live.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 用户主页视频列表 Header 视图包装类: the owner's picture and name above the list title.
 */
public class UserLiveHeaderViewHolder extends RecyclerView.ViewHolder {
	public View nrl_header;
	public IMSimpleDraweeView photo;
	public TextView userName;
	public TextView tv_title;
	public View back;

	/**
	 * Every view is looked up once here; each cast assumes that the layout id names a view of that
	 * type.
	 */
	public UserLiveHeaderViewHolder(View itemView) {
		super(itemView);
		nrl_header = itemView.findViewById(R.id.nrl_header);
		photo = (IMSimpleDraweeView) itemView.findViewById(R.id.user_live_photo);
		userName = (TextView) itemView.findViewById(R.id.user_live_name);
		tv_title = (TextView) itemView.findViewById(R.id.user_live_list_title);
		back = itemView.findViewById(R.id.user_live_back);
	}

	/** The back arrow of the header. */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		back.setOnClickListener(onClickListener);
	}
}
