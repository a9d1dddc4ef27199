/*
 * Pages a ListView on demand. Reaching the last row calls loadMore, which marks a request in
 * flight, shows the footer and asks the OnLoadMoreListener for nextPage. The caller appends rows
 * and then calls one of the loadingMoreEnd methods, which advances or stops paging and hides the
 * footer. The loading, hasMore and nextPage fields are shared by every path, and reloadPending
 * lets reLoad wait for an in-flight request instead of starting a second one.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;

/**
 * 滚动到底部时分页加载的列表：页码从1开始，每页PAGE_SIZE条。
 * 加载由OnLoadMoreListener完成，完成后调用loadingMoreEnd；reLoad清空列表从第一页重新加载
 */
public class MultiScreenLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public static final int PAGE_SIZE = 20;
    private static final int START_PAGE = 1;

    private OnLoadMoreListener onLoadMoreListener;
    private ListAdapter dataAdapter;
    private View footerView;
    private TextView footerText;
    private int nextPage = START_PAGE;
    private boolean loading = false;
    private boolean hasMore = true;
    /** 请求当前页时列表中的条数 */
    private int countAtRequest = 0;
    /** 加载中调用了reLoad：该请求结束时丢弃其结果，从第一页重新加载 */
    private boolean reloadPending = false;

    public interface OnLoadMoreListener {
        void onLoadingMore(int pageIndex, int pageSize);
    }

    public MultiScreenLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public MultiScreenLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiScreenLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.list_load_more_view, null);
        footerText = (TextView) footerView.findViewById(R.id.list_load_more_txt);
        footerText.setText("数据加载中...");
        // The footer is added with no data and is not selectable, so tapping it fires no item
        // click.
        addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter is kept separately because ListView wraps it once a footer exists. Counts
        // taken from dataAdapter therefore exclude the footer row.
        dataAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** 清空列表，从第一页重新加载；正在加载时等该请求结束(结果丢弃)后再加载 */
    public void reLoad() {
        if (dataAdapter instanceof MultiScreenResBaseAdapter) {
            ((MultiScreenResBaseAdapter) dataAdapter).clear();
        }
        nextPage = START_PAGE;
        hasMore = true;
        // While a request is in flight, loadMore below returns at once because loading is true.
        // This flag makes loadingMoreEnd restart from page one when that request ends.
        reloadPending = loading;
        loadMore();
    }

    private void loadMore() {
        if (loading || !hasMore || onLoadMoreListener == null) {
            return;
        }
        loading = true;
        // Lets the no-argument loadingMoreEnd tell whether the page added rows. With 20 rows here
        // and 40 afterwards, nextPage goes from 2 to 3; with still 20, hasMore becomes false.
        countAtRequest = dataAdapter == null ? 0 : dataAdapter.getCount();
        footerView.setVisibility(View.VISIBLE);
        footerText.setText("数据加载中...");
        onLoadMoreListener.onLoadingMore(nextPage, PAGE_SIZE);
    }

    /**
     * 一页加载完成或失败。列表有增加时，下次滚动到底部加载下一页；没有增加(空页或失败)时不再加载，直到reLoad。
     * 结束的是reLoad之前发出的请求时，其结果清掉，从第一页重新加载(两个loadingMoreEnd相同)
     */
    public void loadingMoreEnd() {
        if (reloadPending) {
            // loading must be cleared first, or reLoad's loadMore would return without requesting.
            // Rows the caller already added for the stale page are wiped by reLoad's clear.
            loading = false;
            reLoad();
            return;
        }
        // Only a call that ends a real request changes paging; an extra call while idle just hides
        // the footer.
        if (loading) {
            if (dataAdapter != null && dataAdapter.getCount() > countAtRequest) {
                nextPage++;
            } else {
                hasMore = false;
            }
        }
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    /** 一页加载完成：pageNum为已加载的页，到达totalPage后不再加载 */
    public void loadingMoreEnd(int pageNum, int totalPage) {
        if (reloadPending) {
            loading = false;
            reLoad();
            return;
        }
        loading = false;
        // Paging follows the server's page number rather than the row count. pageNum 2 with
        // totalPage 3 asks for page 3 next, while pageNum 3 stops loading.
        nextPage = pageNum + 1;
        hasMore = pageNum < totalPage;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so this fires once the last row is visible. An empty
        // list never triggers loading here, so the first page must come from reLoad.
        if (dataAdapter != null && dataAdapter.getCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
