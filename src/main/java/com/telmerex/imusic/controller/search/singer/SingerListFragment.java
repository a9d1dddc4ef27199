/*
 * Shows a paged list of singers for one category and opens a singer's page when a row is tapped.
 * createView reads the category id and name from the arguments, builds the list and requests page
 * 1. Scrolling to the bottom while idle requests the next page, either from the catalog or, once a
 * letter is picked in the title bar's popup grid, from the by-letter lookup. Both loaders share
 * pageIndex, isLoading, singerList and the footer spinner. Each response is dropped unless the
 * loadGeneration it captured still matches, so picking a letter discards replies to older
 * requests.
 */
package com.telmerex.imusic.controller.search.singer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.ksong.KSongAccompanyListFragment;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetCatalogResList;
import com.telmerex.net.imusic.CmdGetSingerCatalogByTag;
import com.telmerex.net.imusic.element.SingerCatalog;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SingerListFragment extends BaseFragment{
    /**
     * When PatchProxy.isSupport reports a redirect through this field for a method, that method
     * hands its arguments to PatchProxy.accessDispatch and skips its own body. Each inner and
     * anonymous class below declares its own copy and uses it the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    /**
     * Holds a reference to singerList after the first setData call, so clearing singerList and
     * calling notifyDataSetChanged also empties the rows on screen.
     */
    private SingerAdapter singerAdapter;
    // 歌手List
    private List<SingerCatalog> singerList = new ArrayList<SingerCatalog>();
    /**
     * Rebuilt on every showPinYinPopup call and kept in a field so the back-key listener and a
     * letter pick can dismiss the one that is showing.
     */
    private PopupWindow pinYinPopup;// 拼音排序
    // 拼音列表
    private String[] pinYinLetters;
    /**
     * Set by a letter pick and reused by the scroll listener to fetch later pages for the same
     * letter.
     */
    private String currentTag;// 当前拼音字母
    /**
     * A 1-based number for the next page to request. It rises only after a non-empty page arrives
     * and resets to 1 on a letter pick, so an empty reply leaves it unchanged and the next bottom
     * scroll asks for the same page again.
     */
    private int pageIndex = 1;// 加载页数索引
    /**
     * Root of the inflated layout; showLoading and hideLoading look the spinner up in it on each
     * call.
     */
    private View rootView;
    // 分类Id
    private long categoryResId;
    // 最后可见条目的索引
    private int visibleLastIndex = 0;
    // 可见条目数
    private int visibleItemCount;
    // 正在加载
    private boolean isLoading = false;
    // 是否是拼音搜索
    private boolean isTagSearch = false;
    // 请求批次，选择字母时递增
    private int loadGeneration = 0;

    /**
     * Argument keys the caller puts in the bundle given to setArguments; createView reads both.
     */
    public static final String SINGER_CATEGORY_RES_ID_EXTRA = "category_res_id_extra";
    public static final String SINGER_CATEGORY_PARENT_NAME_EXTRA = "category_parent_name_extra";
    // 列表 底部布局
    private View footerProgressView;
    /**
     * Set through setFromFid. A value of 1 adds accompany = 1 to catalog requests and sends row
     * taps to KSongAccompanyListFragment instead of SingerDetailFragment.
     */
    private int fromFid;// 来源
    /**
     * Read from the arguments in createView, then shown as the title and joined into the analytics
     * label for row taps.
     */
    private String categoryParentName =null;

    // 初始化
    public SingerListFragment() {
        // The popup grid shows these 27 entries in this order, A to Z and then "#". The chosen
        // string is sent unchanged as the request tag.
        pinYinLetters = new String[] { "A", "B", "C", "D", "E", "F", "G", //
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", //
                "T", "U", "V", "W", "X", "Y", "Z", "#" };
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // If PatchProxy reports a redirect for this method, accessDispatch runs in its place and
        // the setup below is skipped.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7095, new Class[]{TitleBar.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7095, new Class[]{TitleBar.class}, void.class);
            return;
        }
        // createView also sets the title, to the category name taken from the arguments.
        titleBar.setTitle("歌手");
        // The skin manager supplies the icon drawable, so it follows the current skin; tapping it
        // opens the letter grid.
        titleBar.addIcon("Az",  SkinManager.getInstance().getDrawable(R.drawable.menu_sort_singer_song), new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 7080, new Class[]{MenuItem.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 7080, new Class[]{MenuItem.class}, void.class);
                    return;
                }
                // Builds and shows a fresh popup on every tap.
                showPinYinPopup();
            }
        });
    }

    @Override
    public boolean isShowTitleBar() {

        return true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7096, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7096, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class);
        }
        // Inflated without attaching to the container; the caller adds the returned view.
        rootView = inflater.inflate(R.layout.search_singer_result_list,
                container, false);
        // 接收 分类资源id
        Bundle bundle = getArguments();
        // The bundle is read without a null check, so callers must supply arguments. A missing id
        // key reads as 0, the Bundle.getLong default.
        categoryResId = bundle.getLong(SINGER_CATEGORY_RES_ID_EXTRA);
        categoryParentName = bundle.getString(SINGER_CATEGORY_PARENT_NAME_EXTRA);
        getTitleBar().setTitle(categoryParentName);
        // initViews must run first because initList uses listView and the footer view and then
        // starts the first load.
        initViews();
        initList();
        return rootView;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7097, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7097, new Class[0], void.class);
            return;
        }
        listView = (ListView) rootView.findViewById(R.id.search_singer_listview);
        // A transparent selector removes the pressed-row highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Inflated once; this same instance is added and removed as each load starts and ends.
        footerProgressView = View.inflate(getActivity(), R.layout.song_comment_item_progress, null);
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7098, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7098, new Class[0], void.class);
            return;
        }
        // The adapter starts with no list, so getCount is 0 until the first page arrives.
        singerAdapter = new SingerAdapter(getActivity());
        listView.setAdapter(singerAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 滑动加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 7081, new Class[]{AbsListView.class,int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 7081, new Class[]{AbsListView.class,int.class}, void.class);
                    return;
                }
                // The adapter count excludes the footer row, so lastIndex is the position of the
                // last singer; with 20 singers it is 19.
                int itemsLastIndex = singerAdapter.getCount() - 1;
                int lastIndex = itemsLastIndex;
                Log.i("IMUSIC", "visibleLastIndex---->" + visibleLastIndex + "---lastIndex--" + lastIndex);
                // Loads only after scrolling stops with the last singer visible. For example, a
                // first visible position of 12 with 8 rows visible gives visibleLastIndex 19,
                // which matches 20 loaded singers.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    // 加载歌手列表
                    try {
                        // Blocks a second request while one is in flight; the response and error
                        // callbacks clear the flag.
                        if (!isLoading) {
                            // 底部添加进度条
                            showFooter();
                            // After any letter pick, paging continues with that letter; before
                            // one, it pages the catalog.
                            if (isTagSearch) {
                                loadSingersByTag(currentTag);
                            } else {
                                loadSingers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 7082, new Class[]{AbsListView.class,int.class,int.class,int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 7082, new Class[]{AbsListView.class,int.class,int.class,int.class}, void.class);
                    return;
                }
                SingerListFragment.this.visibleItemCount = visibleItemCount;
                // Read by onScrollStateChanged. For example, first 12 and count 8 give 19.
                SingerListFragment.this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 7083, new Class[]{AdapterView.class,View.class,int.class,long.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 7083, new Class[]{AdapterView.class,View.class,int.class,long.class}, void.class);
                    return;
                }
                // Taps at or past the list size are ignored, such as on the footer row at position
                // singerList.size().
                if (position < 0 || position >= singerList.size())
                    return;
                SingerCatalog singerCatalog = singerList.get(position);
                if (null != singerCatalog) {
                    // 跳转到 歌手页面
                    if (getActivity() != null) {
                        // With fromFid 1 the accompaniment list opens in a full-screen activity.
                        // Otherwise the detail page is added to the host, which must be an
                        // IMusicMainActivity for the cast below.
                        if (fromFid == 1) {
                            // The event label joins position, parent category name and singer name
                            // with underscores, for example "3_Pop_SingerA".
                            CountlyAgent.onEvent(getContext(), "activity_k_singerlist_sort_singer", position+"_" + categoryParentName+"_"+singerCatalog.singer_name);
                            KSongAccompanyListFragment fragment = new KSongAccompanyListFragment();
                            Bundle bundle = new Bundle();
                            // Both destinations receive the singer through the same two keys,
                            // singer_id_extra and singer_name_extra.
                            bundle.putLong("singer_id_extra",
                                    singerCatalog.singer_id);
                            bundle.putString(
                                    "singer_name_extra",
                                    singerCatalog.singer_name);
                            fragment.setArguments(bundle);
                            FullActivity.startFullActivity(getActivity(), fragment);
                        } else {
                            CountlyAgent.onEvent(getContext(), "activity_singerlist_sort_singer", position+"_" + categoryParentName+"_"+singerCatalog.singer_name);
                            SingerDetailFragment fragment = new SingerDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("singer_id_extra",
                                    singerCatalog.singer_id);
                            bundle.putString(
                                    "singer_name_extra",
                                    singerCatalog.singer_name);
                            fragment.setArguments(bundle);
                            ((IMusicMainActivity) getActivity()).addFragment(fragment);
                        }
                    }
                }
            }
        });
        // Starts on catalog page 1 with no tag. The main spinner is not shown here, but
        // hideLoading still runs when the reply arrives.
        loadSingers();
    }

    /**
     * Requests the next catalog page for categoryResId. A non-empty reply appends to singerList
     * and advances pageIndex. An empty reply shows a no-data or no-more message, and an error
     * shows a toast. Each of these paths clears isLoading and removes the footer.
     */
    private void loadSingers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7099, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7099, new Class[0], void.class);
            return;
        }
        // When offline, it shows a toast, clears the spinner and footer, and returns without
        // setting isLoading, so a later bottom scroll can try again.
        if (!NetConfig.isNetworkConnectivity(getActivity())) {
            AppUtils.showToast(getActivity(), "无法访问网络，请先连接网络");
            hideLoading();
            removeFooter();
            return;
        }
        isLoading = true;
        CmdGetCatalogResList catalogResList = new CmdGetCatalogResList();
        if (fromFid == 1) {
            catalogResList.request.accompany = 1;
        }
        // Joins categoryResId, 54, pageIndex and 20 with underscores; for example, category 12 on
        // page 3 gives "12_54_3_20".
        catalogResList.request.ids = categoryResId + "_" + 54 + "_" + pageIndex + "_20";
        // Captures the batch current when the request is sent. A letter pick increments
        // loadGeneration, so both callbacks below return early for any request sent before it and
        // leave the new batch's state untouched.
        final int generation = loadGeneration;
        NetworkManager.getInstance().connector(getActivity(), catalogResList, new QuietHandler(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 7084, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 7084, new Class[]{Object.class}, void.class);
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    if (message instanceof CmdGetCatalogResList) {
                        CmdGetCatalogResList cmdGetCatalogResList = (CmdGetCatalogResList) message;
                        List<SingerCatalog> singerCatalogs = cmdGetCatalogResList.response.singerList;
                        hideLoading();
                        isLoading = false;
                        // 移除底部进度条
                        removeFooter();
                        if (singerCatalogs != null && singerCatalogs.size() > 0) {
                            pageIndex++;
                            // singerList grows in place and setData passes that same list, so the
                            // adapter shows all pages loaded so far and notifyDataSetChanged
                            // redraws them.
                            singerList.addAll(singerCatalogs);
                            singerAdapter.setData(singerList);
                        } else {
                            // If pageIndex is still 1, nothing has loaded in this mode, so the
                            // toast says there is no data; otherwise the end of the list has been
                            // reached.
                            if (pageIndex == 1) {
                                AppUtils.showToast(getActivity(), "暂无数据");
                            } else {
                                // 已经是最后一页了
                                AppUtils.showToast(getActivity(), "没有更多了");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object message, String url, String errorStr) {
                if (PatchProxy.isSupport(new Object[]{message, url, errorStr}, this, changeQuickRedirect, false, 7085, new Class[]{Object.class,String.class,String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{message, url, errorStr}, this, changeQuickRedirect, false, 7085, new Class[]{Object.class,String.class,String.class}, void.class);
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                hideLoading();
                isLoading = false;
                // 移除底部进度条
                removeFooter();
                // Shows the error text when one is given, otherwise a generic failure message,
                // then passes the error on to QuietHandler's own handling.
                AppUtils.showToast(getActivity(), errorStr != null ? errorStr : "获取数据失败");
                super.networkError(message, url, errorStr);
            }
        });
    }

    /**
     * Follows the same flow as loadSingers but fetches singers for one letter. It uses its own
     * command type, ends the ids with _15, sends no accompany flag, and its error path shows no
     * toast of its own.
     */
    private void loadSingersByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 7100, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 7100, new Class[]{String.class}, void.class);
            return;
        }
        if (!NetConfig.isNetworkConnectivity(getActivity())) {
            AppUtils.showToast(getActivity(), "无法访问网络，请先连接网络");
            hideLoading();
            removeFooter();
            return;
        }
        // A null or empty tag returns before any request and leaves isLoading as it was.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        isLoading = true;
        CmdGetSingerCatalogByTag getSingerCatalogByTag = new CmdGetSingerCatalogByTag();
        // For example, category 12 on the first page for a letter gives "12_54_1_15", with the
        // letter sent separately in tag.
        getSingerCatalogByTag.request.ids = categoryResId + "_" + 54 + "_" + pageIndex + "_15";
        getSingerCatalogByTag.request.tag = tag;
        final int generation = loadGeneration;
        NetworkManager.getInstance().connector(getActivity(), getSingerCatalogByTag, new QuietHandler(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 7086, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 7086, new Class[]{Object.class}, void.class);
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    // The spinner, footer and isLoading are cleared before the type check here,
                    // unlike in loadSingers.
                    hideLoading();
                    // 移除底部进度条
                    removeFooter();
                    isLoading = false;
                    if (message instanceof CmdGetSingerCatalogByTag) {
                        CmdGetSingerCatalogByTag cmdGetCatalogResList = (CmdGetSingerCatalogByTag) message;
                        List<SingerCatalog> singerCatalogs = cmdGetCatalogResList.response.singerList;
                        // A non-empty page is appended to the shared list and advances pageIndex,
                        // as in the catalog path.
                        if (singerCatalogs != null && singerCatalogs.size() > 0) {
                            pageIndex++;
                            singerList.addAll(singerCatalogs);
                            singerAdapter.setData(singerList);
                        } else {
                            if (pageIndex == 1) {
                                AppUtils.showToast(getActivity(), "暂无数据");
                            } else {
                                // 已经是最后一页了
                                AppUtils.showToast(getActivity(), "没有更多了");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object message, String url, String errorStr) {
                if (PatchProxy.isSupport(new Object[]{message, url, errorStr}, this, changeQuickRedirect, false, 7087, new Class[]{Object.class,String.class,String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{message, url, errorStr}, this, changeQuickRedirect, false, 7087, new Class[]{Object.class,String.class,String.class}, void.class);
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                hideLoading();
                // 移除底部进度条
                removeFooter();
                isLoading = false;
                // Clears the loading state and passes the error to QuietHandler without a toast of
                // its own.
                super.networkError(message, url, errorStr);
            }
        });
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7101, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7101, new Class[0], void.class);
            return;
        }
        // The spinner is looked up on each call, and the null check tolerates a layout without it.
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.list_loading_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7102, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7102, new Class[0], void.class);
            return;
        }
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.list_loading_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private class SingerAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        /**
         * After setData this is the same object as singerList, and it is null until the first
         * call.
         */
        private List<SingerCatalog> singers;

        public SingerAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<SingerCatalog> singers) {
            if (PatchProxy.isSupport(new Object[]{singers}, this, changeQuickRedirect, false, 7091, new Class[]{List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{singers}, this, changeQuickRedirect, false, 7091, new Class[]{List.class}, void.class);
                return;
            }
            // Keeps the reference, not a copy, so later changes to singerList show after the next
            // notifyDataSetChanged.
            this.singers = singers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7092, new Class[0], int.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7092, new Class[0], int.class);
            }
            // Returns 0 before the first setData, which keeps the list empty until a page arrives.
            return singers != null ? singers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 7093, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 7093, new Class[]{int.class}, Object.class);
            }
            return singers != null ? singers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across a clear and reload.
            return position;
        }

        /**
         * Holds the two child views of a row so that reused rows skip findViewById.
         */
        private class ViewHodler {
            IMSimpleDraweeView singerImage;
            TextView singerName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7094, new Class[]{int.class,View.class,ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7094, new Class[]{int.class,View.class,ViewGroup.class}, View.class);
            }
            ViewHodler viewHodler;
            // A new row is inflated and its holder stored in the tag; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                viewHodler = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_singer_result_list_item, null);
                viewHodler.singerImage = (IMSimpleDraweeView) convertView
                        .findViewById(R.id.search_singer_img);
                viewHodler.singerName = (TextView) convertView
                        .findViewById(R.id.search_singer_name);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // singers is non-null here because rows are only requested for positions below
            // getCount.
            SingerCatalog singerCatalog = singers.get(position);
            if (null != singerCatalog) {
                // Image and name are set on every call when the entry is non-null, so a recycled
                // row shows the new singer's values.
                ImageLoaderUtils.load(SingerListFragment.this, viewHodler.singerImage,
                       singerCatalog.singer_pic);
                viewHodler.singerName.setText(singerCatalog.singer_name);
            }
            return convertView;
        }
    }

    // 底部添加进度条
    private void showFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7103, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7103, new Class[0], void.class);
            return;
        }
        try {
            // Adds the footer only when the list has none, so repeated bottom scrolls do not stack
            // spinners.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerProgressView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 移除底部进度条
    private void removeFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7104, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7104, new Class[0], void.class);
            return;
        }
        try {
            // Removes the footer only when one is present, so the error, offline and success paths
            // can all call this unconditionally.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerProgressView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示拼音操作
    private void showPinYinPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7105, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7105, new Class[0], void.class);
            return;
        }
        // A new grid, adapter and popup are built on every call, and the field is pointed at the
        // newest popup.
        GridView gridView = new GridView(getActivity());
        PinYinAdapter pinYinAdapter = new PinYinAdapter(getActivity());
        for (int i = 0; i < pinYinLetters.length; i++) {
            pinYinAdapter.add(pinYinLetters[i] + "");
        }
        // The night skin gets a purple background with a transparent selector; other skins get a
        // white background with the selector drawable.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            gridView.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.purple_90_color));
            gridView.setSelector(new ColorDrawable(getActivity().getResources().getColor(
                    R.color.transparent)));
        } else {
            gridView.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.white_90_color));
            gridView.setSelector(R.drawable.search_singer_pinyin_selector);
        }
        // Columns are 80dp wide with AUTO_FIT, so the column count follows the grid's width; for
        // example, a 360dp-wide grid fits 4 columns.
        gridView.setColumnWidth(ViewUtil.dip2px(getActivity(), 80));
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setVerticalSpacing(ViewUtil.dip2px(getActivity(), 10));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(pinYinAdapter);
        // The adapter also acts as the click listener, so a pick reaches
        // PinYinAdapter.onItemClick.
        gridView.setOnItemClickListener(pinYinAdapter);
        // A full-size, focusable popup covers the screen below its anchor and receives key events.
        pinYinPopup = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pinYinPopup.setTouchable(true);
        pinYinPopup.setFocusable(true);
        pinYinPopup.setOutsideTouchable(true);
        pinYinPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // 给菜单窗口添加键盘监听事件
        pinYinPopup.getContentView().setOnKeyListener(
                new View.OnKeyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (PatchProxy.isSupport(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 7088, new Class[]{View.class,int.class,KeyEvent.class}, boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 7088, new Class[]{View.class,int.class,KeyEvent.class}, boolean.class);
                        }
                        // The back key dismisses the popup. The listener returns false, so the key
                        // event is not consumed here.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (pinYinPopup != null && pinYinPopup.isShowing()) {
                                pinYinPopup.dismiss();
                            }
                        }
                        return false;
                    }
                });
        // Drops down below the title bar row.
        pinYinPopup.showAsDropDown(getTitleBar().getView().findViewById(R.id.title_bar_ll));
    }

    // 拼音姓名 操作
    private class PinYinAdapter extends ArrayAdapter<String> implements
            AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Resource id 0 is passed, so ArrayAdapter's own row inflation is never used, and getView
         * below builds each row in code.
         */
        public PinYinAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7089, new Class[]{int.class,View.class,ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7089, new Class[]{int.class,View.class,ViewGroup.class}, View.class);
            }
            TextView textView;
            if (convertView == null) {
                // A recycled row is cast back to TextView. Every call resets text, size,
                // centering, the 50dp height and the skin color, so reused rows carry nothing
                // over.
                textView = new TextView(getContext());
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getItem(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(
                    getContext(), 50));
            textView.setLayoutParams(params);
            textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            return textView;
        }

        /**
         * Switches to by-letter mode and restarts from page 1 for the picked letter.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 7090, new Class[]{AdapterView.class,View.class,int.class,long.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 7090, new Class[]{AdapterView.class,View.class,int.class,long.class}, void.class);
                return;
            }
            // 隐藏菜单
            if (pinYinPopup != null)
                pinYinPopup.dismiss();
            if (pageIndex != 1)
                pageIndex = 1;
            // Incrementing loadGeneration makes callbacks of any request still in flight return
            // early. isLoading is cleared so that request does not block the new one.
            loadGeneration++;
            isLoading = false;
            // Removes a footer left by an abandoned request.
            removeFooter();
            // Stays true, because nothing shown here sets it back, so later bottom scrolls page
            // through this letter.
            isTagSearch = true;
            // 加载歌手
            currentTag = getItem(position);
            // The adapter shares this list, so clearing it and notifying empties the rows at once
            // before the new results arrive.
            if (singerList != null) {
                singerList.clear();
            }
            if (singerAdapter != null) {
                singerAdapter.notifyDataSetChanged();
            }
            // The spinner is hidden again by the response or error handler of loadSingersByTag.
            showLoading();
            loadSingersByTag(currentTag);
        }
    }

    public int getFromFid() {
        return fromFid;
    }

    /**
     * Must be called before createView, because the first loadSingers call from createView already
     * reads fromFid to decide the accompany flag.
     */
    public void setFromFid(int fromFid) {
        this.fromFid = fromFid;
    }
}
