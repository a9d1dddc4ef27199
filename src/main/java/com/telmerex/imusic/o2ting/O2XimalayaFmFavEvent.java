package com.telmerex.imusic.o2ting;

/**
 * 播放页收藏/取消收藏了节目(专辑)后发出的EventBus事件，列表页据此刷新收藏状态
 */
public class O2XimalayaFmFavEvent {
}
