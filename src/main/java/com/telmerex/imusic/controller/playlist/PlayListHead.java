/*
 * Looks up the playlist page's header views once from a given header view and exposes them as
 * public fields. PlaylistBuild builds it, hides some fields or wires their clicks, then hands it
 * to onTopInfo for filling. Any id missing from the header leaves its field null.
 */
package com.telmerex.imusic.controller.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.view.IMSimpleDraweeView;
import com.fenberen.common.R;

/**
 * 歌单详情页头部的控件集合，由PlaylistBuild创建后通过onTopInfo交给子类填充
 */
public class PlayListHead {
	/**
	 * 头部模糊背景
	 */
	public IMSimpleDraweeView topBackgroundImg;
	/**
	 * 封面
	 */
	public IMSimpleDraweeView topBg;
	/**
	 * PlaylistBuild hides this when isShowUserPhoto is false; clicks on it and on userName both
	 * dispatch code 28.
	 */
	public IMSimpleDraweeView userPhoto;
	public TextView userName;
	public PlayListTagsView tagTitle;
	public TextView listenCount;
	public ImageView favImg;
	/**
	 * The favourite and comment counts sit inside layouts that PlaylistBuild shows or hides as
	 * whole blocks.
	 */
	public TextView favCount;
	public ImageView commentImg;
	public TextView commentCount;

	public PlayListHead(View header) {
		topBackgroundImg = (IMSimpleDraweeView) header.findViewById(R.id.playlist_head_background);
		topBg = (IMSimpleDraweeView) header.findViewById(R.id.playlist_head_cover);
		userPhoto = (IMSimpleDraweeView) header.findViewById(R.id.playlist_head_user_photo);
		userName = (TextView) header.findViewById(R.id.playlist_head_user_name);
		tagTitle = (PlayListTagsView) header.findViewById(R.id.playlist_head_tags);
		listenCount = (TextView) header.findViewById(R.id.playlist_head_listen_count);
		favImg = (ImageView) header.findViewById(R.id.playlist_head_fav_img);
		favCount = (TextView) header.findViewById(R.id.playlist_head_fav_count);
		commentImg = (ImageView) header.findViewById(R.id.playlist_head_comment_img);
		commentCount = (TextView) header.findViewById(R.id.playlist_head_comment_count);
	}
}
