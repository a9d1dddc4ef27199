/*
 * Shows a paged ranking of users who sang one accompaniment, fetched from the server 20 rows at a
 * time. onCreateView inflates the layout, initViews finds the views, and initList reads the type
 * and accompaniment arguments, wires the click handlers and requests the first page. The
 * observable list calls onBottom when scrolled to its end, which asks loadPage for the next page.
 * The loadPage callback appends rows to the shared creators list, which the inner RankingAdapter
 * reads directly, and updates the footer, the empty layout and the isLoading, hasMore and
 * isDataEmpty flags. Most methods first let PatchProxy run a replacement body and return early.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.observable.ObservableListView;
import com.telmerex.imusic.view.observable.ObservableScrollViewCallbacks;
import com.telmerex.imusic.view.observable.ScrollState;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetKsongSong;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.KsongCreator;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class KSongRankingListViewFragment extends BaseSkinFragment implements ObservableScrollViewCallbacks {
    /**
     * PatchProxy reads this field, and the one in each inner class, to decide whether a method's
     * body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key for the int that initList copies into rankingType.
     */
    public static String EXTRA_KEY_TYPE = "type";
    /**
     * Argument key for the Serializable Accompaniment whose song_id becomes the request's resId.
     */
    public static String EXTRA_KEY_ACCOMPANIMENT = "accompaniment";

    private Context context;

    private ObservableListView listView;

    private View loadMoreView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private View emptyLayout;

    // 当前页数
    private int pageNum = 1;

    /**
     * Any value other than 0 or 1 makes initList, reloadData and onBottom request nothing.
     */
    private int rankingType; // 0 请求 type "1" , 1 请求 type "2"
    private Accompaniment accompaniment;
    /**
     * Rows from every loaded page in order; the adapter and the click listener both index it by
     * list position.
     */
    private List<KsongCreator> creators = new ArrayList<>();

    /**
     * True from the start of a request until its callback runs, so onBottom and loadPage cannot
     * send overlapping requests.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back empty, after which onBottom stops paging.
     */
    private boolean isDataEmpty;
    /**
     * True only when the last page came back full, meaning another page may follow.
     */
    private boolean hasMore;
    /**
     * A page with at least this many rows is taken to have more after it.
     */
    protected static final int PAGE_MAX_ROWS = 20;

    private RankingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped; the same check opens the other patched methods.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9101, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9101, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.ranking_listview_fragment, container, false);

        // Saved before initList runs, because the network check, the request, row inflation and
        // item clicks all use it.
        context = getActivity();
        initViews(view);
        initList();
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9102, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9102, new Class[]{View.class}, Void.TYPE);
            return;
        }
        listView = (ObservableListView) view.findViewById(R.id.listview);
        listView.setScrollViewCallbacks(this);
        emptyLayout = view.findViewById(R.id.empty_error_content_layout);
        emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_error_content_icon);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_error_content_txt);
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more_view, null);
        TextView txt = (TextView) loadMoreView.findViewById(R.id.list_load_more_txt);
        txt.setText("数据加载中...");
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9103, new Class[0], Void.TYPE);
            return;
        }
        if (getArguments() != null) {
            // If arguments exist but lack the type key, the default 1 selects request type "2";
            // without arguments rankingType stays 0.
            rankingType = getArguments().getInt(EXTRA_KEY_TYPE, 1);
            accompaniment = (Accompaniment) getArguments().getSerializable(EXTRA_KEY_ACCOMPANIMENT);
        }
        adapter = new RankingAdapter();
        // A footer is added before setAdapter and removed at once, because older Android versions
        // only accept footers added before the adapter is set; this lets networkEnd add the footer
        // later.
        listView.addFooterView(loadMoreView);
        listView.setAdapter(adapter);
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(loadMoreView);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 9093, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 9093, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The size check also rejects taps on the footer, whose position equals
                // creators.size(); rows without a ksong open nothing.
                if (creators != null && creators.size() > position && creators.get(position).ksong != null) {
                    ActivityFunctionManager.showKSongDetailsActivity(context, creators.get(position).ksong,false);
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9094, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9094, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the empty or error layout retries the first page through reloadData's
                // checks.
                reloadData();

            }
        });
        emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ksong_empty));

        // 网络检测 如没网 显示空布局
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            // The list is hidden and the empty layout shown with a tap-to-refresh hint, so the
            // user can retry through reloadData.
            listView.setVisibility(View.GONE);
            emptyText.setText("点击刷新！");
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            // The first request always uses pageNum 1, since no paging has happened yet.
            if (rankingType == 0) {
                loadPage(pageNum, "1");
            } else if (rankingType == 1) {
                loadPage(pageNum, "2");
            }
        }
    }

    public void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9104, new Class[0], Void.TYPE);
            return;
        }
        // Skips work when the fragment is not attached to an activity, because the context and
        // views may no longer be usable.
        if (!isAdded()) {
            return;
        }

        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            return;
        }
        // Only an empty list is reloaded; because setDatas appends, reloading while rows exist
        // would duplicate them.
        if (creators != null && creators.size() > 0) {
            return;
        }

        // Restarts paging from the first page before sending the request.
        pageNum = 1;
        if (rankingType == 0) {
            loadPage(pageNum, "1");
        } else if (rankingType == 1) {
            loadPage(pageNum, "2");
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9105, new Class[0], Void.TYPE);
            return;
        }
        // Paging stops while a request is running, after an empty page, or after a page shorter
        // than PAGE_MAX_ROWS.
        if (isLoading || isDataEmpty || !hasMore) {
            return;
        }
        // For example, a first page of 20 rows sets hasMore, so reaching the bottom raises pageNum
        // to 2 and requests page 2; if that page returns 7 rows, hasMore turns false and later
        // onBottom calls return here.
        pageNum++;
        if (rankingType == 0) {
            loadPage(pageNum, "1");
        } else if (rankingType == 1) {
            loadPage(pageNum, "2");
        }
    }

    private void loadPage(final int pageNum, String tyue) {
        if (PatchProxy.isSupport(new Object[]{pageNum, tyue}, this, changeQuickRedirect, false, 9106, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageNum, tyue}, this, changeQuickRedirect, false, 9106, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // A second call while a request is pending is dropped, leaving the page it asked for
        // unrequested.
        if (isLoading) {
            return;
        }
        // Without an accompaniment there is no song_id to query, so nothing loads and isLoading
        // stays false.
        if (accompaniment == null) {
            return;
        }
        isLoading = true;

        CmdGetKsongSong cmdGetKsongSong = new CmdGetKsongSong();
        // The request carries the page size, the 1-based page number, the type string and the
        // accompaniment's song_id.
        cmdGetKsongSong.request.maxRows = PAGE_MAX_ROWS;
        cmdGetKsongSong.request.pageNum = pageNum;
        cmdGetKsongSong.request.type = tyue;
        cmdGetKsongSong.request.resId = accompaniment.song_id;

        NetworkManager.getInstance().connector(context, cmdGetKsongSong, new QuietHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9095, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9095, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                new ArrayList<>();
                if (result instanceof CmdGetKsongSong) {
                    CmdGetKsongSong ksongCmd = (CmdGetKsongSong) result;
                    // A null list skips every update below, so neither the views nor the paging
                    // flags change.
                    List<KsongCreator> list = ksongCmd.response.kSongCreatorList;
                    if (ksongCmd.response.kSongCreatorList != null) {
                        if (list != null && !list.isEmpty()) {
                            // A full page keeps paging open; a shorter page closes it and drops
                            // the loading footer.
                            if (list.size() >= PAGE_MAX_ROWS) {
                                hasMore = true;
                                // The footer is added only while the field pageNum is 1, and is
                                // kept for later full pages.
                                if (KSongRankingListViewFragment.this.pageNum == 1) {
                                    if (listView.getFooterViewsCount() == 0) {
                                        listView.addFooterView(loadMoreView);
                                    }
                                }
                            } else {
                                hasMore = false;
                                if (listView.getFooterViewsCount() > 0) {
                                    listView.removeFooterView(loadMoreView);
                                }
                            }
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // setDatas appends this page to creators, and notifyDataSetChanged
                            // redraws the list from the combined rows.
                            adapter.setDatas(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Uses the page number captured when the request was made; an empty
                            // later page leaves the rows already shown and only stops paging.
                            if (pageNum == 1) {
                                emptyText.setText("暂无数据！");
                                emptyLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            hasMore = false;
                            isDataEmpty = true;
                        }
                    }

                    isLoading = false;
                }
            }

            @Override
            public void networkError(Object request, String errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 9096, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 9096, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // The error layout appears only if no rows were loaded yet; otherwise the existing
                // rows stay visible.
                if (creators.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyText.setText("暂无数据！");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made for this request, so the next onBottom asks for the
                // same page again; for example, a failed page 3 sets the field back to 2, and the
                // next onBottom requests page 3 again.
                KSongRankingListViewFragment.this.pageNum--;
                isLoading = false;
            }
        });
    }

    /**
     * Draws rows straight from the fragment's creators list, so rows change only through setDatas
     * plus notifyDataSetChanged.
     */
    class RankingAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            // The row count is the size of creators, so the footer is not counted.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9097, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9097, new Class[0], Integer.TYPE)).intValue() : creators.size();
        }

        public void setDatas( List<KsongCreator> creators) {
            if (PatchProxy.isSupport(new Object[]{creators}, this, changeQuickRedirect, false, 9098, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{creators}, this, changeQuickRedirect, false, 9098, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The passed page is added after the rows already present, not in their place.
            if (KSongRankingListViewFragment.this.creators != null) {
                KSongRankingListViewFragment.this.creators.addAll(creators);
            }
        }

        @Override
        public Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9099, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9099, new Class[]{Integer.TYPE}, Object.class) : creators.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9100, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9100, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            // New row views get a ViewHolder stored as their tag, and recycled views reuse it so
            // the child views are looked up only once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rank_list_item, parent, false);
                holder = new ViewHolder();
                holder.indexNum = (TextView) convertView.findViewById(R.id.index_num);
                holder.avatar = (IMSimpleDraweeView) convertView.findViewById(R.id.user_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
                holder.indexImage = (ImageView) convertView.findViewById(R.id.index_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry returns the view without updating it, so a recycled view keeps its
            // previous contents.
            KsongCreator creator = creators.get(position);
            if (creator == null) {
                return convertView;
            }
            ImageLoaderUtils.load(KSongRankingListViewFragment.this, holder.avatar, creator.headImg);
            // 设置昵称
            if (TextUtils.isEmpty(creator.nickName)) {
                holder.nameText.setText("匿名");
            } else {
                holder.nameText.setText(creator.nickName);
            }
            // 前三名显示名次图标，其余显示序号
            if (position == 0) {
                holder.indexNum.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(R.drawable.ic_no1);
            } else if (position == 1) {
                holder.indexNum.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(R.drawable.ic_no2);
            } else if (position == 2) {
                holder.indexNum.setVisibility(View.GONE);
                holder.indexImage.setVisibility(View.VISIBLE);
                holder.indexImage.setImageResource(R.drawable.ic_no3);
            } else {
                holder.indexNum.setVisibility(View.VISIBLE);
                holder.indexImage.setVisibility(View.GONE);
                // Positions from 3 on show a 1-based rank, so position 3 reads "4"; each branch
                // sets both views' visibility, so a recycled top-three row does not keep its medal
                // icon.
                holder.indexNum.setText(position + 1 + "");
            }
            return convertView;
        }

        /**
         * Caches the four child views of one row so getView need not look them up again.
         */
        class ViewHolder {
            IMSimpleDraweeView avatar;
            TextView nameText;
            TextView indexNum;
            ImageView indexImage;
        }
    }
}
