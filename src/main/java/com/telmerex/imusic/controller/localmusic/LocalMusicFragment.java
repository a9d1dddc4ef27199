/*
 * Shows every local song as a list, reusing LocalMusicOtherSongFragment for the list itself, and
 * adds a title-bar button that opens the by-singer list.
 */
package com.telmerex.imusic.controller.localmusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;

/**
 * 本地音乐：手机中全部本地歌曲的列表（扫描完成后打开），标题栏的“歌手”按歌手列出
 */
public class LocalMusicFragment extends LocalMusicOtherSongFragment {

    public LocalMusicFragment() {
        // The name is set before BaseFragment builds the title bar.
        setName("本地音乐");
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The cast assumes the hosting activity is a BaseActivity, and the singer page is opened
        // through its addFragment.
        titleBar.addIcon("歌手", new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                ((BaseActivity) getActivity()).addFragment(new LocalMusicSingerFragment());
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        // Songs are reread from MusicInfoManager each time the view is created, and are handed to
        // the parent before it builds its view.
        setList(MusicInfoManager.getAllMusicInfo(getActivity()));
        return super.createView(inflater, parentView, savedInstanceState);
    }
}
