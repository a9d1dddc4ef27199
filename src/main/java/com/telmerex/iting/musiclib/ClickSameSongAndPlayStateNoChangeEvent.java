package com.telmerex.iting.musiclib;

/**
 * 点击的是正在播放的同一首歌，播放状态没有改变时发出的EventBus事件
 */
public class ClickSameSongAndPlayStateNoChangeEvent {
}
