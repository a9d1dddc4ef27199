/*
 * Shows a singer's introduction above a paged list of that singer's songs. readArguments fills the
 * id, name and parentPath. The introduction and the first page of songs are then requested at once
 * when the view is created. Later pages are fetched whenever the list is scrolled to its end.
 * Songs from every page build up in one list that the adapter is given again after each response.
 * The loading flag and the nextPage/totalPage pair allow at most one request in flight and stop
 * paging after the last page.
 */
package com.telmerex.imusic.controller.search.singer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultSongsAdapter;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSingerDetailInfo;
import com.telmerex.net.imusic.CmdGetSingerInfo;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Singer;
import com.fenberen.common.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手详情：歌手简介和歌曲列表（分页）。参数：singer_obj_extra（Singer的JSON），
 * 或singer_id_extra与singer_name_extra；可选singer_parentpath_extra
 */
public class SingerDetailFragment extends BaseFragment {
    /**
     * Rows asked for per page.
     */
    private static final int PAGE_SIZE = 30;

    private Context context;
    private long singerId;
    private String singerName;
    private String parentPath;
    private TextView introView;
    private SearchResultSongsAdapter adapter;
    /**
     * Every page's songs accumulate here; it is never cleared, so pages append in the order they
     * arrive.
     */
    private final List<ResBase> songs = new ArrayList<ResBase>();
    /**
     * Starts at 1 with totalPage 1, so the first request is allowed before the real page count is
     * known.
     */
    private int nextPage = 1;
    private int totalPage = 1;
    /**
     * True while a song request is in flight; it keeps repeated scroll callbacks from sending the
     * same page twice.
     */
    private boolean loading;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(singerName == null ? "歌手" : singerName);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        readArguments();
        View view = inflater.inflate(R.layout.singer_detail_fragment, container, false);
        introView = (TextView) view.findViewById(R.id.singer_detail_intro);
        ListView listView = (ListView) view.findViewById(R.id.singer_detail_list);
        adapter = new SearchResultSongsAdapter(context, getFragmentManager(), 1);
        adapter.setResListAttrbute(songs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible; onScroll keeps firing there, and loadSongs
                // filters the repeats.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadSongs();
                }
            }
        });
        // Both requests start together; the intro can arrive before or after the first page.
        loadIntro();
        loadSongs();
        return view;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String singerJson = args.getString("singer_obj_extra");
        // A Singer JSON takes precedence over the separate id and name extras; if it fails to
        // parse, the id stays 0 and the name stays null.
        if (!TextUtils.isEmpty(singerJson)) {
            try {
                Singer singer = new Singer();
                singer.fromJSON(new JSONObject(singerJson));
                singerId = singer.resId;
                singerName = singer.resName;
                parentPath = singer.parentPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            singerId = args.getLong("singer_id_extra");
            singerName = args.getString("singer_name_extra");
        }
        // A separate parentPath extra overrides the one read from the JSON.
        if (args.getString("singer_parentpath_extra") != null) {
            parentPath = args.getString("singer_parentpath_extra");
        }
    }

    private void loadIntro() {
        // The intro is requested by name, so without a name it is never fetched and the intro view
        // keeps its layout state.
        if (TextUtils.isEmpty(singerName)) {
            return;
        }
        CmdGetSingerDetailInfo cmd = new CmdGetSingerDetailInfo();
        cmd.request.singerName = singerName;
        cmd.request.parentPath = parentPath;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                // introView is checked because the response can arrive after the view is gone.
                if (obj instanceof CmdGetSingerDetailInfo && introView != null) {
                    String intro = ((CmdGetSingerDetailInfo) obj).response.introduction;
                    introView.setText(intro);
                    introView.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void loadSongs() {
        // Example: if the first response reports totalPage 3, pages 1, 2 and 3 are fetched on
        // scroll, and then nextPage 4 stops further requests.
        if (loading || nextPage > totalPage) {
            return;
        }
        loading = true;
        CmdGetSingerInfo cmd = new CmdGetSingerInfo();
        cmd.request.resId = singerId;
        cmd.request.type = CmdGetSingerInfo.TYPE_SINGER_INFO_SONG;
        cmd.request.pageNum = nextPage;
        cmd.request.maxRows = PAGE_SIZE;
        cmd.request.parentPath = parentPath;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                loading = false;
                if (obj instanceof CmdGetSingerInfo) {
                    CmdGetSingerInfo result = (CmdGetSingerInfo) obj;
                    if (result.response.totalPage != null) {
                        // Overwritten by each response that has it; until then the initial 1
                        // limits paging to the first page.
                        totalPage = result.response.totalPage;
                    }
                    if (result.response.resList != null) {
                        songs.addAll(result.response.resList);
                    }
                    // Advances even when resList is null, so an empty page is not asked for again.
                    nextPage++;
                    adapter.setResListAttrbute(songs);
                }
            }

            @Override
            public void networkError(Object obj, String error, String message) {
                super.networkError(obj, error, message);
                // nextPage is left as it was, so the next scroll to the bottom retries the same
                // page.
                loading = false;
            }
        });
    }
}
