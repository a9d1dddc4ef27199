/*
 * Wraps a song list for posting on EventBus. The constructor stores the given list itself, not a
 * copy.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import com.telmerex.net.imusic.element.Ring;

import java.util.List;

/**
 * 我的歌单的歌曲列表已改变（排序、批量删除后，EventBus），歌单页据此替换列表
 */
public class UpdateMyPlayListRingListEvent {
    public List<Ring> ringList;

    public UpdateMyPlayListRingListEvent(List<Ring> ringList) {
        this.ringList = ringList;
    }
}
