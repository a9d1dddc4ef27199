/*
 * Lists the user's favorites of one resource type, paged through CmdGetfavSP. Subclasses such as
 * MultiScreenMyMvFragment override getResType and createAdapter to reuse the same flow.
 * onCreateView wires the list and calls reLoad for page 1. Each reply appends rows and passes the
 * server's page counts to loadingMoreEnd. A favorite change of the same type clears and reloads
 * the list, and a tap queues the whole loaded list from the tapped row.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telmerex.imusic.multiscreen.cmd.CmdGetfavSP;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.List;

/**
 * 投屏首页的"我的音乐"标签：用户收藏的投屏歌曲，分页加载，可移除，点击从该首开始投屏播放。收藏有变化时重新加载
 */
public class MultiScreenMySongFragment extends BaseSkinFragment implements MultiSreenFavoriteManager.OnFavoriteChangeListener {
    protected Context activity;
    protected MultiScreenLoadMoreListView listView;
    protected MultiScreenResBaseAdapter adapter;

    /** 收藏的资源类型：5音乐 */
    protected int getResType() {
        // Sent as resType in each page request and used to filter favorite events, so an override
        // changes both.
        return 5;
    }

    protected MultiScreenResBaseAdapter createAdapter(Context context) {
        return new MultiScreenSongAdapter(context, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.multi_screen_song_fragment, container, false);
        listView = (MultiScreenLoadMoreListView) rootView.findViewById(R.id.lv_song);
        adapter = createAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadingMore(int pageIndex, int pageSize) {
                loadFavorites(pageIndex, pageSize);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < adapter.getCount() && activity instanceof MultiScreenMainActivity) {
                    ((MultiScreenMainActivity) activity).multiScreenPlay(adapter.getData(), position);
                }
            }
        });
        MultiSreenFavoriteManager.getInstance(activity).setOnFavouriteChangeListener(this);
        // Needed to fetch page 1, since the list only loads on scroll once it has rows.
        listView.reLoad();
        return rootView;
    }

    private void loadFavorites(int pageIndex, int pageSize) {
        CmdGetfavSP cmd = new CmdGetfavSP();
        cmd.request.resType = getResType();
        cmd.request.pageNum = pageIndex;
        cmd.request.maxRows = pageSize;
        cmd.request.province = MultiScreenProvinceManager.getInstance(activity).getProvince();
        NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity) {
            @Override
            public void networkEnd(Object req) {
                if (req instanceof CmdGetfavSP && listView != null) {
                    CmdGetfavSP resp = (CmdGetfavSP) req;
                    adapter.addAll(resp.response.resList);
                    // Paging follows the reply's page counts, not the row count, so an empty page
                    // that is not the last still lets loading continue.
                    listView.loadingMoreEnd(resp.response.pageNum, resp.response.totalPage);
                }
            }

            @Override
            public void networkError(Object req, String errCode, String errDesc) {
                super.networkError(req, errCode, errDesc);
                if (listView != null) {
                    // The no-argument form is used because there are no page counts. With no rows
                    // added, it stops paging until the next reLoad.
                    listView.loadingMoreEnd();
                }
                AppUtils.showToast(activity, errDesc);
            }
        });
    }

    @Override
    public void change(List<MultiScreenResBase> resList, boolean beNewlyFavorited) {
        // Only the first changed item's type is checked. A matching change clears the list and
        // refetches from page 1, after any request in flight ends.
        if (listView != null && resList != null && !resList.isEmpty() && resList.get(0).resType == getResType()) {
            listView.reLoad();
        }
    }

    @Override
    public void favListRefreshed(int type) {
        if (adapter != null && type == getResType()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiSreenFavoriteManager.getInstance(activity).removeFavoriteChangeListener(this);
        // Makes replies that arrive after destruction skip the list update.
        listView = null;
    }
}
