package com.telmerex.imusic.controller.localmusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.model.MusicInfoManager;

/**
 * 本地音乐：手机中全部本地歌曲的列表（扫描完成后打开）
 */
public class LocalMusicFragment extends LocalMusicOtherSongFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        setName("本地音乐");
        setList(MusicInfoManager.getAllMusicInfo(getActivity()));
        return super.createView(inflater, parentView, savedInstanceState);
    }
}
