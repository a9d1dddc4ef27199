/*
 * Loads one catalog, whose id comes from a NetConfig key, and lists its entries with a name and
 * description. A tap opens the chosen entry with its first big picture. Subclasses change the
 * title, the config key and how an entry is opened by overriding getPageTitle, getCatalogConfigKey
 * and open. The request is sent once from createView, and its response replaces the list contents.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.fragment.TwoLineListAdapter;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetCatalog;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表：取配置songRankingCatalogId指定的目录下的各个榜单，点击打开榜单歌曲。
 * 歌单分类页（SongFormMusicFragment）以同样的方式列出另一个目录
 */
public class SongRankingFragment extends BaseFragment {
    /**
     * Protected so that subclasses' open methods can start screens with it; it is set in
     * createView before any click.
     */
    protected Context context;
    private TextView emptyView;
    /**
     * The adapter is given this same list, so list positions map straight to items.get(position)
     * on click.
     */
    private final List<ResBase> items = new ArrayList<ResBase>();
    private TwoLineListAdapter<ResBase> adapter;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(getPageTitle());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText("暂无内容");
        adapter = new TwoLineListAdapter<ResBase>(context, items) {
            @Override
            protected CharSequence title(ResBase res) {
                return res.resName;
            }

            @Override
            protected CharSequence subtitle(ResBase res) {
                return res.resDesc;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ResBase res = items.get(position);
                String pic = null;
                // The cover is the first picture's bigImage, or null when there are none.
                if (res.picture != null && res.picture.size() > 0) {
                    pic = res.picture.get(0).bigImage;
                }
                open(res, pic);
            }
        });
        load();
        return view;
    }

    protected String getPageTitle() {
        return "排行榜";
    }

    /**
     * NetConfig中保存目录id的配置名
     */
    protected String getCatalogConfigKey() {
        return "songRankingCatalogId";
    }

    /**
     * 打开列表中的一项
     */
    protected void open(ResBase res, String pic) {
        CommonData.runToSongOrder(context, res.resId, res.resName, res.resDesc, pic, res.parentPath);
    }

    private void load() {
        CmdGetCatalog cmd = new CmdGetCatalog();
        // The id is read through getCatalogConfigKey, so each subclass loads its own catalog;
        // without that config the id is 0.
        cmd.request.resId = NetConfig.getLongConfig(getCatalogConfigKey(), 0L);
        cmd.request.pageNum = 1;
        // Only the first page of up to 100 entries is asked for; no further pages are loaded.
        cmd.request.maxRows = 100;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                // adapter is checked because the response can come back after the view has gone.
                if (obj instanceof CmdGetCatalog && adapter != null) {
                    // Cleared before adding, so the response replaces the list rather than adding
                    // to it.
                    items.clear();
                    List<ResBase> list = ((CmdGetCatalog) obj).response.resList;
                    if (list != null) {
                        items.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text shows only when the response left no items.
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
