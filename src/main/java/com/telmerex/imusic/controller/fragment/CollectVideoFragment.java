/*
 * Lists favourited videos of resType 64: load asks requestFavorites for them and onFavorites shows
 * the reply's videoList. A click opens the video's details page. Editing passes the list to
 * VideoEditFragment in mode 1, which cancels favourites, and sets this fragment as its target so
 * VideoEditFragment can call getData to reload after a deletion.
 */
package com.telmerex.imusic.controller.fragment;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.net.imusic.CmdGetFavoriteList;
import com.telmerex.net.imusic.element.VideoEntry;

/**
 * 我的收藏 - 视频：收藏的视频（resType 64），点击打开视频详情，可批量取消收藏
 */
public class CollectVideoFragment extends CollectListFragment<VideoEntry> {
    public static final int RES_TYPE_VIDEO = 64;

    @Override
    protected String emptyText() {
        return "还没有收藏的视频";
    }

    @Override
    protected CharSequence title(VideoEntry item) {
        return item.name;
    }

    @Override
    protected CharSequence subtitle(VideoEntry item) {
        return item.description;
    }

    @Override
    protected void load() {
        requestFavorites(RES_TYPE_VIDEO);
    }

    /**
     * Public entry to load, called by VideoEditFragment.refreshTarget after a deletion.
     */
    public void getData() {
        load();
    }

    @Override
    protected void onFavorites(CmdGetFavoriteList result) {
        showItems(result.response.videoList);
    }

    @Override
    protected void onItemClick(int position) {
        ActivityFunctionManager.showLiveDatailsActivity(context, items.get(position), false);
    }

    @Override
    protected boolean hasEdit() {
        return true;
    }

    @Override
    protected void onEdit() {
        VideoEditFragment fragment = new VideoEditFragment();
        fragment.setData(items, 1);
        fragment.setTargetFragment(this, 0);
        ((BaseActivity) context).addFragment(fragment);
    }
}
