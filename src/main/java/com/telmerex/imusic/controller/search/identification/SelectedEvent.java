/*
 * Event carrying a resource id and its new selected state; both are fixed at construction.
 */
package com.telmerex.imusic.controller.search.identification;

/**
 * 歌曲收藏状态变化事件（EventBus），用于同步听歌识曲页的收藏图标
 */
public class SelectedEvent {
	private long resId;
	private boolean isSelected;

	public SelectedEvent(long resId, boolean isSelected) {
		this.resId = resId;
		this.isSelected = isSelected;
	}

	public long getResId() {
		return resId;
	}

	public boolean getIsSelected() {
		return isSelected;
	}
}
