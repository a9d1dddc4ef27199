/*
 * Base fragment for a paged pull-to-refresh list: it inflates a QLXListView beside a progress
 * view, installs the adapter a subclass supplies, and starts loading page 1 as soon as the view is
 * built. Refresh resets pageIndex to 1 and load-more advances it, and each then calls the
 * subclass's onLoadNewPage. The subclass answers through onLoadNewPageSuccess with the page it
 * requested. That method drops answers for pages beyond the current one, replaces the data for
 * page 1 and appends it otherwise, and switches load-more on or off depending on whether a full
 * page arrived.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AnimationUtil;
import com.telmerex.imusic.view.listview.QLXListView;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class QLXListViewFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from getActivity() in onCreateView; subclasses use it for requests, toasts and their
     * adapter.
     */
    protected Context mContext = null;
    /**
     * Visible until the first successful page, then crossfaded out.
     */
    private View progressView = null;
    /**
     * True until the first successful page, so the crossfade to the list happens once.
     */
    private boolean firstLoad = true;
    private QLXListView listView = null;
    /**
     * Page most recently requested, starting at 1; only the listener below changes it.
     */
    private int pageIndex = 1;
    /**
     * Number of items in a full page: sent in requests through getPageSize and used to decide
     * whether more pages may follow.
     */
    private int pageSize = 10;
    private QLXListViewAdapter adapter = null;


    private QLXListView.IXListViewListener listViewListener = new QLXListView.IXListViewListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLoadMore() {
            // When PatchProxy reports a redirect, the call goes through accessDispatch and the
            // body below is skipped; most methods in this class open with the same guard.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7165, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7165, new Class[0], Void.TYPE);
                return;
            }
            // Advanced before the request; the page requested is passed back with its data.
            pageIndex++;
            onLoadNewPage(pageIndex);
        }

        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7166, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7166, new Class[0], Void.TYPE);
                return;
            }
            // Back to page 1; its success replaces the list.
            pageIndex = 1;
            onLoadNewPage(pageIndex);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7168, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7168, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Set before delegating to the base class, so anything that runs from there on already
        // sees the activity as context.
        mContext = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @解释：返回爱听QLXListView控件初始化相关数据的视图
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7169, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7169, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.qlx_listview_fragment, container, false);
        progressView = view.findViewById(R.id.lin_base_progress);
        listView = (QLXListView) view.findViewById(R.id.qlxlistview);
        // Load-more starts enabled; onLoadNewPageSuccess turns it off when a page comes back
        // short.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(listViewListener);
        // Item clicks reach onQLXItemClick only for subclasses that return true here, which
        // receive the adapter's getItem result for the clicked position.
        if (initOnItemClickListener()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7167, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7167, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }
                    onQLXItemClick(adapter.getItem(position));
                }
            });
        }
        // The adapter must be in place before the first refresh, since onLoadNewPageSuccess writes
        // into it; a null adapter stops view creation with an exception.
        adapter = createQLXListViewAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            throw new NullPointerException("You must implement this method and return a QLXListViewAdapter.");
        }
        // Starts the first load with pageIndex 1, by the same path a pull-to-refresh takes.
        listViewListener.onRefresh();
        return view;
    }

    /**
     * 获取分页和的条数，每页的条数
     *
     * @return 每页返回条数的最大值
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Applies to the next request and the next full-page check; pages already loaded keep their
     * size.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7170, new Class[0], Void.TYPE);
            return;
        }
        // Both indicators are stopped because the answer may come from either a refresh or a
        // load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * @解释：调用该方法发起请求请求成功后QLXListView加载成功，停止状态动画
     * page is the page the data answers, as given to onLoadNewPage.
     */
    public void onLoadNewPageSuccess(int page, List<? extends Object> playListCatalogList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), playListCatalogList}, this, changeQuickRedirect, false, 7171, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), playListCatalogList}, this, changeQuickRedirect, false, 7171, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        // A page above the current one answers a load-more that a refresh has since overtaken.
        if (page > pageIndex) {
            return;
        }
        // Only the first success reveals the list and fades out the progress view.
        if (firstLoad) {
            listView.setVisibility(View.VISIBLE);
            AnimationUtil.crossfadeView(listView, progressView);
            firstLoad = false;
        }
        // Uses the page that was requested, not pageIndex as it stands when the response arrives.
        if (page == 1) {
            adapter.setData(playListCatalogList);
        } else {
            adapter.addAll(playListCatalogList);
        }
        // A full page means more may follow: with pageSize 10, a page of 10 items keeps load-more
        // on, while 7 items or a null list turn it off.
        if (playListCatalogList != null && playListCatalogList.size() >= pageSize) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        stopRefreshing();
    }

    /**
     * 加载新页面数据
     */
    public abstract void onLoadNewPage(int pageIndex);

    /**
     * 爱听+点击响应的方法，你可以重写这个方法实现页面跳转
     */
    public abstract void onQLXItemClick(Object obj);


    /**
     * 该方法必须实现
     *
     * @return 返回你的QLXListViewAdapter
     */
    public abstract QLXListViewAdapter createQLXListViewAdapter();

    /**
     * @return true--初始化接收用户点击的事件，false--不重写设置点击事件的方法
     */
    public abstract boolean initOnItemClickListener();
}
