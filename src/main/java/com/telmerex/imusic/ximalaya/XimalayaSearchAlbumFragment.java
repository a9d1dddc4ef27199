/*
 * Reuses XimalayaSearchTrackFragment's search list and adds one step: when scrolling starts, it
 * calls the focus-clear callback set by the search result page.
 */
package com.telmerex.imusic.ximalaya;

import android.widget.AbsListView;

import com.telmerex.imusic.controller.search.SearchResultFragment;

/**
 * 搜索结果页的节目(喜马拉雅)标签：按关键词搜索喜马拉雅的声音，滚动列表时让搜索框失去焦点
 */
public class XimalayaSearchAlbumFragment extends XimalayaSearchTrackFragment {
    private SearchResultFragment.FoucusClearImp focusClearImp;

    public void setCLearInputImpl(SearchResultFragment.FoucusClearImp focusClearImp) {
        this.focusClearImp = focusClearImp;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state clears focus; nothing happens until setCLearInputImpl has been
        // called.
        if (focusClearImp != null && scrollState != SCROLL_STATE_IDLE) {
            focusClearImp.clear();
        }
        // Always passes the event on, so the parent's scroll handling still runs.
        super.onScrollStateChanged(view, scrollState);
    }
}
