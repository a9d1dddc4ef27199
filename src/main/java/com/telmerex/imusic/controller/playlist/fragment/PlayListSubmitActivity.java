/*
 * Reuses the edit form with its own title and button label. It sends through submitMyPlayList
 * instead of the edit call. After success, it posts a SubmitSongFormEvent on the default EventBus
 * before the parent returns the playlist and finishes.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import com.telmerex.imusic.controller.songForm.SubmitSongFormEvent;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.net.imusic.element.PlayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 把我的歌单投稿到歌单广场：可先补充名称、简介和标签，投稿成功后返回歌单（extra "PlayList"）并通知歌单页
 */
public class PlayListSubmitActivity extends PlayListInfoActivity {

    @Override
    protected String getPageTitle() {
        return "歌单投稿";
    }

    @Override
    protected String getButtonText() {
        return "投稿";
    }

    @Override
    protected void send(PlayList playList, PlayListManager.PlayListHandler handler) {
        PlayListManager.getInstacne(this).submitMyPlayList(playList, true, handler);
    }

    @Override
    protected void onSent() {
        // The event is posted empty, so subscribers learn only that a submission succeeded.
        EventBus.getDefault().post(new SubmitSongFormEvent());
    }
}
