/*
 * Carries a playlist id and its new cover image URL to EventBus subscribers.
 */
package com.telmerex.imusic.controller.playlist.fragment;

/**
 * 我的歌单封面更新事件（EventBus）
 */
public class UpdateMyPlayListImgEvent {
	public long resId;
	public String imgUrl;

	public UpdateMyPlayListImgEvent(long resId, String imgUrl) {
		this.resId = resId;
		this.imgUrl = imgUrl;
	}
}
