package com.telmerex.imusic.controller.songForm;

/**
 * 歌单已投稿（发布）事件（EventBus），歌单页收到后刷新投稿状态
 */
public class SubmitSongFormEvent {
}
