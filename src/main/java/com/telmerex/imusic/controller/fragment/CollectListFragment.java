/*
 * onCreateView builds the list, the empty hint and the optional edit button, then calls load last.
 * A subclass's load calls showItems, which replaces items and calls refresh, and refresh updates
 * the list and the empty hint. Subclasses that change items in place call refresh themselves.
 * requestFavorites fetches one page of favourites and passes the reply to onFavorites, which does
 * nothing unless a subclass overrides it.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetFavoriteList;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的收藏”里一个分类的列表页：两行文字的列表、空页面提示和可选的编辑按钮。
 * 子类提供数据的加载、每行的文字和点击处理
 */
public abstract class CollectListFragment<T> extends BaseSkinFragment {
    protected Context context;
    /**
     * The list the adapter is built from; showItems refills it and refresh tests it for emptiness.
     */
    protected final List<T> items = new ArrayList<T>();
    private TextView emptyView;
    /**
     * Null until onCreateView runs; refresh and the network callback test it.
     */
    private TwoLineListAdapter<T> adapter;

    protected abstract String emptyText();

    protected abstract CharSequence title(T item);

    protected abstract CharSequence subtitle(T item);

    protected abstract void onItemClick(int position);

    /**
     * 加载数据，完成后调用showItems
     */
    protected abstract void load();

    /**
     * 是否显示编辑按钮（点击调用onEdit）
     */
    protected boolean hasEdit() {
        return false;
    }

    protected void onEdit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set only here, so requestFavorites must not run before onCreateView; load,
        // called below, can use it.
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText(emptyText());
        if (hasEdit()) {
            View edit = view.findViewById(R.id.collect_edit);
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the edit button are ignored while the list is empty.
                    if (!items.isEmpty()) {
                        onEdit();
                    }
                }
            });
        }
        // The adapter forwards each row's two lines to this fragment's abstract title and
        // subtitle.
        adapter = new TwoLineListAdapter<T>(context, items) {
            @Override
            protected CharSequence title(T item) {
                return CollectListFragment.this.title(item);
            }

            @Override
            protected CharSequence subtitle(T item) {
                return CollectListFragment.this.subtitle(item);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CollectListFragment.this.onItemClick(position);
            }
        });
        // load runs after the adapter and emptyView exist, so a showItems call made straight from
        // load can already refresh.
        load();
        return view;
    }

    /**
     * 用新数据替换列表
     */
    protected void showItems(List<? extends T> list) {
        // A null list clears the items, so the empty hint shows.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        refresh();
    }

    /**
     * 列表内容已在别处改变（如编辑页删除了条目）时刷新显示
     */
    protected void refresh() {
        // Before onCreateView, refresh does nothing; this guard also keeps emptyView, still null
        // then, from being touched.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 请求某一资源类型的收藏列表，结果交给onFavorites
     */
    protected void requestFavorites(int resType) {
        CmdGetFavoriteList cmd = new CmdGetFavoriteList();
        cmd.request.resType = resType;
        // Only page 1 is requested, with at most 200 rows; further pages are never fetched.
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 200;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                // The reply goes to onFavorites only when it is a CmdGetFavoriteList and the view
                // has been built.
                if (obj instanceof CmdGetFavoriteList && adapter != null) {
                    onFavorites((CmdGetFavoriteList) obj);
                }
            }
        });
    }

    /**
     * An override reads the reply and usually ends by calling showItems.
     */
    protected void onFavorites(CmdGetFavoriteList result) {
    }
}
