/*
 * Shows track search results from the Ximalaya open SDK in a ListView that loads more pages as the
 * user scrolls. setKeyword, or setupList when a keyword was set before the view existed, posts
 * searchTask to the handler. doSearch then requests the current page through CommonRequest. The
 * callback drops results for an outdated keyword and posts message 1 (results) or 0 (error) back
 * to the handler, which converts tracks and appends them to dataList. Scrolling to the load-more
 * footer while idle bumps page and reposts searchTask, with loading guarding against a second bump
 * while a page is pending.
 */
package com.telmerex.imusic.ximalaya;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XimalayaSearchTrackFragment extends BaseSkinFragment implements AbsListView.OnScrollListener {
    /**
     * Every PatchProxy.isSupport check below reads this outer static field, including those in the
     * anonymous runnable, handler and callback. When a check succeeds, the method's body is
     * replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private ListView listView;
    private View loadMoreView;
    private TextView loadMoreText;
    /**
     * Holds every page fetched for the current keyword, in order. setKeyword clears it, and the
     * same list is handed to adapter.setData after each page.
     */
    private List<Object> dataList = new ArrayList<Object>();
    private XimalayaCommonListAdapter adapter;
    private Handler handler;
    private View emptyView;
    private Context activity;
    /**
     * One-based page sent to the search API. onScrollStateChanged increments it; setKeyword and
     * onDestroyView reset it to 1.
     */
    private int page = 1;
    /**
     * Set when a load-more search is scheduled and cleared by handleMessage on any reply, so an
     * idle scroll at the footer cannot queue a second page meanwhile.
     */
    private boolean loading;

    /**
     * Sent to CommonRequest as the page size and also used to decide whether the footer stays
     * after the first page.
     */
    private int pageSize = 20;
    private String keyword = "";
    /**
     * Adapter position of the last visible row, footer included, as last reported by onScroll.
     */
    private int lastVisiblePosition = 0;

    /**
     * 滚动时一屏内可见条目数
     */
    private int visibleCount;

    /**
     * Reads the keyword when it runs, not when posted, so a keyword changed before it runs is the
     * one searched. The same instance is passed to removeCallbacks to cancel a queued search.
     */
    Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13887, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13887, new Class[0], Void.TYPE);
            } else {
                doSearch(getKeyword());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13888, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13888, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Kept as a Context for toasts, the adapter and DataConverter.
            activity = getActivity();
            rootView = inflater.inflate(R.layout.ximalaya_album_list_fragment, container, false);

            // A failure in any setup step is only printed; the inflated root view is still
            // returned.
            try {
                initViews();
                initHandler();
                setupList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13889, new Class[0], Void.TYPE);
            return;
        }
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Inflated without a parent and not attached here; setKeyword or showSearchResult adds it
        // as a footer.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more_view, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.list_load_more_txt);
        loadMoreText.setText("数据加载中...");
        listView.setOnScrollListener(this);

        emptyView = rootView.findViewById(R.id.empty_error_content_layout);
        ((TextView) rootView.findViewById(R.id.empty_error_content_txt)).setText("亲，没有查询到任何数据");
    }

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13890, new Class[0], Void.TYPE);
        } else if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13884, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13884, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    try{
                        // Hidden on every reply; showSearchResult shows it again when the search
                        // has no results at all.
                        emptyView.setVisibility(View.GONE);
                        loading = false;
                        switch (msg.what) {
                            case 0:
                                // Removing the footer also stops further load-more:
                                // onScrollStateChanged waits for the last visible position to
                                // equal the adapter count, which only the footer row can reach.
                                if(listView.getFooterViewsCount() > 0){
                                    listView.removeFooterView(loadMoreView);
                                }
                                AppUtils.showToast(activity, "没有搜索结果");
                                break;
                            case 1:
                                showSearchResult(msg.obj);
                                break;
                            default:
                                break;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13891, new Class[0], Void.TYPE);
            return;
        }
        // Starts empty; rows arrive later through setData.
        adapter = new XimalayaCommonListAdapter(activity, null, 0L, "");
        listView.setAdapter(adapter);
        // Covers a keyword that setKeyword stored before the handler existed, when only the field
        // was set.
        if(!TextUtils.isEmpty(getKeyword())){
            handler.post(searchTask);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Before the view exists, handler is null and only the keyword is stored. Afterwards it
     * discards old rows, re-adds the footer, restarts at page 1, and replaces any queued search
     * with a new one.
     */
    public void setKeyword(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 13892, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 13892, new Class[]{String.class}, Void.TYPE);
        } else {
            this.keyword = keyword;
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if(handler != null){
                if(listView != null && listView.getFooterViewsCount() == 0 && loadMoreView != null){
                    listView.addFooterView(loadMoreView);
                }
                page = 1;
                handler.removeCallbacks(searchTask);
                handler.post(searchTask);
            }
        }
    }

    private void showSearchResult(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 13893, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 13893, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if(result == null || adapter == null) return;
        // Despite the name, this holds tracks; each is converted by DataConverter before it goes
        // into dataList.
        SearchTrackList albums = (SearchTrackList)result;
        if(albums.getTracks() != null && albums.getTracks().size() > 0){
            // On the first page, for example, 20 tracks keep the footer for loading more, while 7
            // tracks remove it because no further page is expected.
            if(page == 1){
                if(albums.getTracks().size() >= pageSize){
                    if(listView.getFooterViewsCount() == 0){
                        listView.addFooterView(loadMoreView);
                    }
                }else if(listView.getFooterViewsCount() > 0){
                    listView.removeFooterView(loadMoreView);
                }
                List playModules = new ArrayList();
                for(int i = 0 ; i < albums.getTracks().size(); i ++ ){
                    playModules.add(DataConverter.trackToPlayModule(activity, albums.getTracks().get(i), false));
                }
                dataList.addAll(playModules);
                adapter.setData(dataList);
            }else{
                List playModules = new ArrayList();
                for(int i = 0 ; i < albums.getTracks().size(); i ++ ){
                    playModules.add(DataConverter.trackToPlayModule(activity, albums.getTracks().get(i), false));
                }
                dataList.addAll(playModules);
                adapter.setData(dataList);
                // Keeps the same rows in view after the append. For example, with the footer at
                // position 20 last visible and 8 rows visible, the selection becomes 20 - 8 + 1 =
                // 13, which was the first visible row.
                listView.setSelection(lastVisiblePosition - visibleCount + 1);
            }
        }else{
            // A total page count of 0 means no results at all. A non-zero count with an empty page
            // means scrolling passed the end, and the footer is removed only when page has reached
            // that count.
            if(albums.getTotalPage() == 0){
                if(listView.getFooterViewsCount() > 0){
                    listView.removeFooterView(loadMoreView);
                }
                emptyView.setVisibility(View.VISIBLE);
                AppUtils.showToast(activity, "没有搜索结果", Toast.LENGTH_SHORT);
            }else{
                if(page >= albums.getTotalPage()){
                    if(listView.getFooterViewsCount() > 0){
                        listView.removeFooterView(loadMoreView);
                    }
                    AppUtils.showToast(activity, "没有更多了", Toast.LENGTH_SHORT);
                }
            }

        }
    }

    private void doSearch(final String keyword){
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 13894, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 13894, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only the first page hides the empty view, so later pages leave it as it is.
        if(page <= 1){
            emptyView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", keyword);
        map.put("category_id", String.valueOf(0));
        map.put("page", String.valueOf(page));
        // Set on the shared CommonRequest instance before each request, so it must match pageSize
        // used in showSearchResult.
        CommonRequest.getInstanse().setDefaultPagesize(pageSize);
        CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 13885, new Class[]{SearchTrackList.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 13885, new Class[]{SearchTrackList.class}, Void.TYPE);
                    return;
                }
                // The keyword captured when the request was made is compared with the current one,
                // so a reply that arrives after setKeyword changed the search is dropped. Error
                // replies are not filtered this way.
                if (!TextUtils.equals(keyword, getKeyword())) {
                    return;
                }
                try{
                    // After onDestroyView the handler is null, and the resulting
                    // NullPointerException is caught and printed here.
                    handler.obtainMessage(1, result).sendToTarget();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 13886, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 13886, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                try{
                    handler.obtainMessage(0, message).sendToTarget();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 13895, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 13895, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With 20 rows the items sit at 0 to 19 and the footer at 20, so lastIndex is 20. That
        // equals lastVisiblePosition only while the footer is on screen.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView之后的最后索引
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == lastIndex && !loading) {
            loading = true;
            // Page advances before the delayed search reads it. The 500 ms delay spaces the
            // request after the scroll settles.
            page++;
            handler.postDelayed(searchTask, 500);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No PatchProxy check here; it only records positions for onScrollStateChanged and
        // showSearchResult.
        visibleCount = visibleItemCount;
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13896, new Class[0], Void.TYPE);
            return;
        }
        // Cancels a queued search and drops the handler so late SDK callbacks cannot post to it.
        // State is reset so a recreated view starts again from page 1.
        if (handler != null) {
            handler.removeCallbacks(searchTask);
            handler = null;
        }
        loading = false;
        page = 1;
        if (adapter != null) {
            adapter = null;
        }
        if(dataList != null){
            dataList = new ArrayList<Object>();
        }
        super.onDestroyView();
    }

}
