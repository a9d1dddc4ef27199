package com.telmerex.imusic.controller.homeview;

import com.telmerex.net.imusic.element.ResBase;

/**
 * 个人主页歌单条目的点击回调
 */
public interface OnPlayListItemClickListener {
	/**
	 * 点击我创建的歌单
	 */
	void onMyPlayListItemClick(ResBase playlist, int position);

	/**
	 * 点击我创建的歌单的更多按钮
	 */
	void onMyPlayListItemMoreClick(ResBase playlist);

	/**
	 * 点击收藏的（或TA的）歌单
	 */
	void onFavPlayListItemClick(ResBase playlist, int position);

	/**
	 * 点击收藏的歌单的更多按钮
	 */
	void onFavPlayListItemMoreClick(ResBase playlist);
}
