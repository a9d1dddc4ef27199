/*
 * Fetches the user's album records page by page through NetworkManager and shows them in a
 * ListView that loads more when scrolled to the end. onCreateView runs initViews, initListeners,
 * initHandler and initData in that order; the network callbacks touch listView, progressLayout and
 * emptyView, so the views must exist before the first getData call. The fragment and
 * PayAlbumAdapter share one albums list: callbacks append to it and the adapter reads it. The page
 * field is raised by the scroll listener and lowered again on a failed request, and the loading
 * flag keeps a second page request from starting while one is pending. The total count from each
 * response is passed to the host activity.
 */
package com.telmerex.imusic.controller.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.cmd.cmd_GetUserCopyrightRecord;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PayAlbumFragment extends BaseSkinFragment{

    private View rootView;
    private Context context;
    private Handler handler;
    private ListView listView;
    private PayAlbumAdapter adapter;
    private RelativeLayout progressLayout;
    private RelativeLayout emptyView;
    private View loadMoreView;
    private int visibleCount;
    /**
     * The adapter is built with this same list, and setData later hands the same reference back,
     * so albums appended here show up after notifyDataSetChanged.
     */
    private List<Album> albums = new ArrayList<>();
    /**
     * One-based page number; page 1 resets the list, higher pages append to it.
     */
    private int page = 1;
    /**
     * A response with fewer items than this is taken as the last page, and the load-more footer is
     * then removed.
     */
    private int pageSize = 10;//默认每页10个数据
    private boolean hasMore = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_album_fragment, null);
        this.context = getActivity();
        preferences = context.getSharedPreferences("PayChosiceActivity", Context.MODE_PRIVATE);
        editor = preferences.edit();
        initViews();
        initListeners();
        initHandler();
        initData();
        return rootView;
    }
    private void initViews() {
        listView= (ListView) rootView.findViewById(R.id.listview_pay_album);
        listView.setVisibility(View.GONE);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is created here but only attached to the list once the first non-empty page
        // arrives, so the list stays hidden until then.
        adapter = new PayAlbumAdapter((Activity) context,albums);
        loadMoreView = creatLoadMoreView(null, true);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(loadMoreView);
        progressLayout= (RelativeLayout) rootView.findViewById(R.id.lin_base_progress);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.home_local_nothing);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private SharedPreferences.Editor editor = null;

    private SharedPreferences preferences = null;

    ProgressBar loadMoreProgress;
    TextView loadMoreText;
    String loadingText = null;
    @SuppressLint("InflateParams")
    public View creatLoadMoreView(String text,boolean isLoading) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_load_more_view, null);
        View temp = linearLayout.findViewById(R.id.list_load_more_progress);
        if(temp != null){
            loadMoreProgress = (ProgressBar)temp;
            if(!isLoading&&loadMoreProgress.getVisibility()==View.VISIBLE){
                loadMoreProgress.setVisibility(View.GONE);
            }else if(loadMoreProgress.getVisibility()==View.GONE){
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        }
        temp = linearLayout.findViewById(R.id.list_load_more_txt);
        if(temp != null){
            loadMoreText = (TextView)temp;

            if(loadingText!=null){
                loadMoreText.setText(loadingText);
            }else {
                // Storing the default in loadingText lets later calls reuse the same text.
                loadingText = "专辑加载中";
                loadMoreText.setText(loadingText);
            }
        }
        return linearLayout;

    }


    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Tapping the footer gives position == albums.size(); getItem returns null for
                    // it, so that tap shows the toast instead of opening an album.
                    Album pay = (Album) adapter.getItem(position);
                    if(pay!=null&&pay.resId>0){
                        CommonData.RunToPlayListForAlbumFromPayAlbum(getContext(), pay);
                    }else{
                        AppUtils.showToast(context,"未获取到相关专辑信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("~~~onScrollStateChanged~~~");
                // The footer sits right after the data rows, so its index equals the album count:
                // with 10 albums the footer is row 10.
                int itemsLastIndex = adapter.getCount()-1 + 1;    //数据项之后底部加载视图的索引
                // Fires only when scrolling stops with the footer as the last visible row; once
                // the footer is removed, lastVisiblePosition tops out at count-1, so loading more
                // stops.
                if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition== itemsLastIndex) {
                    Log.i("LOADMORE", "loading...");
                    // loading is cleared in networkEnd, in its catch block, and in networkError,
                    // so a failed request does not block further loads.
                    if(!loading){
                        loading = true;
                        page++;
                        // The runnable calls getData with the page field after the one-second
                        // delay, so it requests the page that was just incremented.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData(page);
                            }
                        }, 1000);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("~~~onScroll~~~");
                visibleCount = visibleItemCount;
                // Example: firstVisibleItem 3 with 8 visible rows gives index 10, which is the
                // footer when there are 10 albums.
                lastVisiblePosition = visibleCount+firstVisibleItem-1;//可见区域最后一项的索引
            }
        });
    }
    private Handler delayHandler = new Handler();
    private int lastVisiblePosition = 0;

    boolean loading = false;
    public void initData() {
        getData(page);
    }
    /**
     * The parameter shadows the field; the callbacks test this request's page, and networkError
     * writes its rollback to the field explicitly.
     */
    public void getData(final int page) {
        final cmd_GetUserCopyrightRecord request = new cmd_GetUserCopyrightRecord();
        request.request.type = 5;
        request.request.page = page;
        // The short-page test in networkEnd compares the result count with pageSize, so the two
        // values must match.
        request.request.size = 10;

        NetworkManager.getInstance().connector(context, request, new QuietHandler(context) {
            @Override
            public void networkEnd(Object returnObj) {
                try {
                    // If the response list is null, the size call below throws, and the catch
                    // block hides the progress and shows the empty view.
                    List<Album> temp = request.response.albumList;
                    emptyView.setVisibility(View.GONE);
                    // The first page with results reveals the list, drops any earlier items and
                    // attaches the adapter.
                    if(page == 1 && temp.size()>0){
                        progressLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        albums.clear();
                        // Puts the footer back if an earlier short page removed it, and tries to
                        // keep the scroll position.
                        if(listView.getFooterViewsCount()==0){
                            listView.addFooterView(loadMoreView);
                            listView.setSelection(lastVisiblePosition - visibleCount + 1);
                        }
                        // A first page shorter than pageSize means no further pages, so the footer
                        // is dropped before the adapter is attached.
                        if(temp.size() < pageSize){
                            if(listView.getFooterViewsCount() > 0){
                                listView.removeFooterView(loadMoreView);
                            }
                        }
                        listView.setAdapter(adapter);
                    }
                    // Runs for every page; on page 1 the list was cleared above, so this replaces
                    // the old content.
                    albums.addAll(temp);
                    if(page > 1){
                        if(temp.size() < pageSize){
                            if(listView.getFooterViewsCount() > 0){
                                listView.removeFooterView(loadMoreView);
                            }
                        }
                    }
                    // An empty first page leaves the list hidden and shows the empty view instead.
                    if(page == 1 && albums.size() <= 0){
                        progressLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // setData receives the same list reference, so this mainly refreshes playModel
                    // and redraws.
                    adapter.setData(albums);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    if(context instanceof PayChosiceAcitivty){//把专辑数量交给宿主Activity
                        ((PayChosiceAcitivty) context).initAlbumNum(request.response.count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loading = false;
                }
            }

            @Override
            public void networkError(Object cmd, String stateCode, String errorString) {
                super.networkError(cmd, stateCode, errorString);
                if (cmd != null && cmd instanceof cmd_GetUserCopyrightRecord) {
                    AppUtils.showToast(context, errorString == null ? "加载失败" : errorString);
                    progressLayout.setVisibility(View.GONE);
                    if (albums.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Rolls back the increment made by the scroll listener: if page 3 fails the
                    // field returns to 2, and the next scroll to the footer requests 3 again.
                    if (page > 1) {
                        PayAlbumFragment.this.page = page - 1;
                    }
                    loading = false;
                }
            }
        });
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        break;
                }
            }
        };
    }


    /**
     * Row adapter over the fragment's album list; getItem returns null outside the data range,
     * which includes the footer row.
     */
    public class PayAlbumAdapter extends BaseAdapter {

        private List<Album> albums;
        private Activity activity;
        private PlayModel playModel = null;

        public PayAlbumAdapter(Activity activity,List<Album> albums) {
            this.activity = activity;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            int size = 0;
            if (albums != null) {
                size = albums.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // An empty or null list yields null, so callers must check for null before using the
            // result.
            if (albums == null || albums.size() == 0) {
                return null;
            }
            if (position < 0 || position >= albums.size())
                return null;

            if (albums != null && albums.size() > 0) {
                return albums.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null argument keeps the current list but still triggers a refresh.
         */
        public void setData(List<Album> osList) {
            try {
                if (osList != null) {
                    this.albums = osList;
                }
                updateListData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void updateListData() {
            // playModel is read fresh from MusicPlayManager on each update, before the list is
            // redrawn.
            playModel = MusicPlayManager.getInstance(getActivity()).getPlayModel();
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayAlbumHolder h;
            // Recycled rows already carry their holder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView != null) {
                h = (PayAlbumHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.pay_album_list_item, null);
                h = new PayAlbumHolder();
                h.textview_title = (TextView) convertView.findViewById(R.id.textview_title);
                h.textview_song_num = (TextView) convertView.findViewById(R.id.textview_song_num);
                h.layout_album_item = (RelativeLayout) convertView.findViewById(R.id.layout_album_item);
                h.imageview_pic = (IMSimpleDraweeView) convertView.findViewById(R.id.imageview_pic);
                convertView.setTag(h);
            }

            Album mData = (Album) getItem(position);
            if (mData != null) {
                h.textview_title.setText(mData.resName);
                // The song count is shown with a unit suffix appended.
                h.textview_song_num.setText(mData.songNum + "首");
                // Image loading is tied to this fragment instead of the activity.
                ImageLoaderUtils.load(PayAlbumFragment.this,h.imageview_pic, mData.pic_url);
            }
            return convertView;
        }
    }
    /**
     * Caches one row's child views so getView can refill a recycled row without looking them up
     * again.
     */
    public static class PayAlbumHolder {
        public TextView textview_title;
        public TextView textview_song_num;
        public RelativeLayout layout_album_item;
        public IMSimpleDraweeView imageview_pic;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
