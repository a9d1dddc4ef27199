/*
 * Shows the Ximalaya hot album list page by page and opens an album's track list on tap.
 * loadAlbums is the only fetch path: the loading and hasMore flags stop overlapping requests and
 * any request after the last page, and page holds the next page to ask for. It runs from
 * createView and again from onScroll when the last row comes into view, and endPaging removes the
 * footer and shows the empty view if nothing loaded. Albums, page and flags live on the fragment,
 * so a recreated view keeps what was already loaded. onDestroyView clears listView, which the
 * callbacks check so they can drop late results.
 */
package com.telmerex.imusic.ximalaya;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 喜马拉雅首页：热门专辑列表，滚动到底部加载下一页，点击打开专辑的声音列表(XimalayaPlayListFragment)
 */
public class XimalayaMainFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /** VIP专辑所在的分类和标签：从该分类标签进入的专辑需要订购才能收听 */
    public static final long VIP_CategoryId = 1000L;
    public static final String VIP_TagName = "VIP";

    /**
     * Also set as the SDK default page size, so a page shorter than this marks the end of the
     * data.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private ListView listView;
    private View loadMoreView;
    private View emptyView;
    private AlbumAdapter adapter;
    private List<Album> albums = new ArrayList<Album>();
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("喜马拉雅");
        titleBar.addIcon("历史", R.drawable.ic_top_history, new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                CommonData.toXimalayaHistoryFragment(getActivity(), 0);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.ximalaya_album_list_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.empty_error_content_layout);
        ((TextView) rootView.findViewById(R.id.empty_error_content_txt)).setText("暂无数据");
        loadMoreView = inflater.inflate(R.layout.list_load_more_view, null);
        ((TextView) loadMoreView.findViewById(R.id.list_load_more_txt)).setText("数据加载中...");
        // When a view is recreated after paging has ended, the footer is not added again and the
        // empty view is restored from the kept albums.
        if (hasMore) {
            // The footer cannot be selected, and it counts toward totalItemCount in onScroll.
            listView.addFooterView(loadMoreView, null, false);
        } else {
            emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Does nothing once paging has ended; otherwise it fetches the page after any pages kept
        // from an earlier view.
        loadAlbums();
        return rootView;
    }

    private void loadAlbums() {
        // Only one request at a time, and none once the end has been reached.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("category_id", "0");
        params.put("calc_dimension", "1");
        params.put("page", String.valueOf(page));
        // Sets the page size on the shared CommonRequest instance right before the call, so it
        // applies to this request.
        CommonRequest.getInstanse().setDefaultPagesize(PAGE_SIZE);
        CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                loading = false;
                // The view was destroyed while the request was pending; page was not advanced, so
                // the next createView asks for the same page again.
                if (listView == null) {
                    return;
                }
                List<Album> result = albumList == null ? null : albumList.getAlbums();
                if (result != null && result.size() > 0) {
                    albums.addAll(result);
                    adapter.notifyDataSetChanged();
                    // page advances only after a non-empty page arrives, so an empty or failed
                    // request never skips a page.
                    page++;
                    // Ends on a short page or past the last page: with totalPage 3, loading page 3
                    // makes page 4, and 4 > 3 ends paging even when that page was full.
                    if (result.size() < PAGE_SIZE || page > albumList.getTotalPage()) {
                        endPaging();
                    }
                } else {
                    endPaging();
                }
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
                if (listView == null) {
                    return;
                }
                // An error also ends paging, so this fragment instance requests no more pages
                // however the list is scrolled.
                endPaging();
                AppUtils.showToast(context, message == null ? "加载失败" : message);
            }
        });
    }

    private void endPaging() {
        hasMore = false;
        listView.removeFooterView(loadMoreView);
        emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openAlbum(Album album) {
        if (EventHelper.isRubbish(context, "ximalaya_album_click", 800L)) {
            return;
        }
        BaseFragment fragment = new XimalayaPlayListFragment();
        Bundle bundle = new Bundle();
        // The track list fragment receives id, play count, title, tags, middle cover, track count,
        // intro, nickname and paid flag under these keys.
        bundle.putLong("albumId", album.getId());
        bundle.putLong("albumPlayCount", album.getPlayCount());
        bundle.putString("albumTitle", album.getAlbumTitle());
        bundle.putString("albumTags", album.getAlbumTags());
        bundle.putString("albumCoverUrl", album.getCoverUrlMiddle());
        bundle.putLong("albumTrackCount", album.getIncludeTrackCount());
        bundle.putString("albumIntro", album.getAlbumIntro());
        // A missing announcer gives an empty nickname.
        bundle.putString("albumNickname", album.getAnnouncer() == null ? "" : album.getAnnouncer().getNickname());
        bundle.putBoolean("isVip", album.isPaid());
        fragment.setArguments(bundle);
        ((BaseActivity) context).addFragment(fragment);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so a footer-only list (1) never triggers; 20 albums
        // plus the footer, with first visible 15 and 6 visible, gives 21 >= 21 and loads the next
        // page.
        if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadAlbums();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so the SDK callbacks see null and leave the old views alone.
        listView = null;
        super.onDestroyView();
    }

    class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are reused without a holder, so every bind looks up the child views again.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.radio_item, parent, false);
            }
            final Album album = albums.get(position);
            ((TextView) view.findViewById(R.id.txtfm)).setText(album.getAlbumTitle());
            long playCount = album.getPlayCount();
            ((TextView) view.findViewById(R.id.fm_listen)).setText(playCount > 10000 ? playCount / 10000 + "万" : playCount + "");
            ImageLoaderUtils.load(XimalayaMainFragment.this, (IMSimpleDraweeView) view.findViewById(R.id.fm_img), album.getCoverUrlMiddle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum(album);
                }
            });
            return view;
        }
    }
}
