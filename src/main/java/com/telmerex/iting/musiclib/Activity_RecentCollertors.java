/*
 * Shows, as a paged list in a fragment with a title bar, the users that
 * CmdGetPlaylistCollectorList returns for the resource id passed under "resid". createView builds
 * the views and asks for page 1. The scroll listener asks for the next page when the list comes to
 * rest on its last row, unless a request is still running or a short page has ended the list. Each
 * request's handler may first append cached rows, then swaps them for the fresh rows, or on error
 * keeps them and shows a toast. pageNum, isLoading, noMoreData and the adapter's list are shared
 * state between the scroll listener and these handlers.
 */
package com.telmerex.iting.musiclib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetPlaylistCollectorList;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Activity_RecentCollertors extends BaseFragment {
    /**
     * Public and static so it can be assigned from outside the class; every method passes it, with
     * its own numeric id, to PatchProxy.isSupport, and when that returns true the call goes to
     * PatchProxy.accessDispatch instead of the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ListView listView;

    /**
     * Taken from the inflated view in createView and null before that; the request, the handlers,
     * the adapter and the toasts all use it.
     */
    Context context;


    /**
     * Footer built by creatLoadMoreView and added to container once in createView; the first end,
     * error or cache callback removes it, and nothing adds it back for later pages.
     */
    View loadMoreView;
    LinearLayout container;
    /**
     * Read from the fragment arguments in createView and sent unchanged with every page request.
     */
    long resId = 0;

    ProgressBar progressBar;
    TextView loadMoreText;

    /**
     * Page requested by the next loadCollectors call. It starts at 1 and grows by one for each
     * further page, so after three further pages have been requested it is 4. A page that fails
     * with no cached rows shown takes it back one, so that page is asked for again.
     */
    int pageNum = 1;

    /** True while a page request has not yet ended or failed. */
    boolean isLoading = false;

    /** Set once a page returns fewer rows than requested. */
    boolean noMoreData = false;

    /**
     * Footer text; it stays null until creatLoadMoreView first runs and sets a default.
     */
    String loadMoreHint = null;

    private CollectorAdapter adapter;

    /**
     * Always true; initTitleBar then gives the bar a fixed title.
     */
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14036, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14036, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("最近收藏");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14037, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14037, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.musiclibrary_activity_recentcollecotr, container, false);

            this.context = view.getContext();

            // getArguments() must not be null here; a missing "resid" key gives Bundle's default
            // of 0, which is then sent as the resource id.
            this.resId = getArguments().getLong("resid");

            listView = (ListView) view.findViewById(R.id.collect_list_listview);
            this.container = (LinearLayout) view.findViewById(R.id.lincontainer);

            // The adapter must exist before loadCollectors runs, because the request's callbacks
            // append into it.
            adapter = new CollectorAdapter(context);
            // Built with isLoadingMore true, so its progress bar shows while page 1 loads.
            loadMoreView = creatLoadMoreView("", true);
            this.container.addView(loadMoreView);
            // Sets isLoading before any scroll can happen, so the scroll check cannot start a
            // second request for page 1.
            loadCollectors();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 14026, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 14026, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // For example, with 10 rows shown and row 9 the last visible, 9 equals
                            // 10 - 1 and the next page is requested; pageNum is raised first
                            // because loadCollectors reads the field, and networkError lowers it
                            // again if the page fails with no cached rows.
                            if (!isLoading && !noMoreData && view.getLastVisiblePosition() == view.getCount() - 1) {
                                pageNum++;
                                loadCollectors();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            return view;
        }
    }

    /**
     * Requests page pageNum of the collectors of resId. A cached result is appended to the adapter
     * and then replaced by the fresh one.
     */
    private void loadCollectors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14038, new Class[0], Void.TYPE);
        } else {
            CmdGetPlaylistCollectorList request = new CmdGetPlaylistCollectorList();
            request.request.resId = resId;
            request.request.pageNum = pageNum;
            // noMoreData compares each page's row count with this value, so a page of fewer than
            // 10 rows ends the paging.
            request.request.maxRows = 10;
            // Set before the request is sent, so the scroll guard holds until networkEnd or
            // networkError clears it; networkCache leaves it set.
            isLoading = true;

            // A new handler is made for each request, so cachedRows counts only the cached rows of
            // this one page.
            NetworkManager.getInstance().connector(context, request, new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;
                /** Rows appended from a cached response, replaced when the fresh one arrives. */
                int cachedRows = 0;

                @Override
                public void networkEnd(Object iXutils) {
                    if (PatchProxy.isSupport(new Object[]{iXutils}, this, changeQuickRedirect, false, 14027, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iXutils}, this, changeQuickRedirect, false, 14027, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        container.removeView(loadMoreView);
                        isLoading = false;
                        if (iXutils instanceof CmdGetPlaylistCollectorList) {
                            List<UserInfo> collectors = ((CmdGetPlaylistCollectorList) iXutils).response.result;
                            // Cached rows are always the tail of the list, so they are cut from
                            // the end; e.g. 20 earlier rows plus 10 cached gives 30, subList(20,
                            // 30) is cleared, and 7 fresh rows then make 27.
                            adapter.collectors.subList(adapter.collectors.size() - cachedRows, adapter.collectors.size()).clear();
                            cachedRows = 0;
                            adapter.setData(collectors);
                            // A last page of exactly 10 rows does not set the flag, so one more
                            // scroll asks for a page that comes back with fewer rows, and only
                            // then does paging stop.
                            if (collectors.size() < ((CmdGetPlaylistCollectorList) iXutils).request.maxRows) {
                                noMoreData = true;
                            }
                        }
                    }
                }

                @Override
                public void networkError(Object iXutils, String errorCode, String error) {
                    if (PatchProxy.isSupport(new Object[]{iXutils, errorCode, error}, this, changeQuickRedirect, false, 14028, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iXutils, errorCode, error}, this, changeQuickRedirect, false, 14028, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        container.removeView(loadMoreView);
                        isLoading = false;
                        // The message is shown and the rows already held stay. Without cached rows
                        // standing in for this page, pageNum steps back so the next scroll asks for
                        // it again instead of skipping it.
                        if (cachedRows == 0) {
                            pageNum--;
                        }
                        AppUtils.showToast(Activity_RecentCollertors.this.context, error);
                    }
                }

                @Override
                public void networkCache(Object iXutils) {
                    if (PatchProxy.isSupport(new Object[]{iXutils}, this, changeQuickRedirect, false, 14029, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iXutils}, this, changeQuickRedirect, false, 14029, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // A cached response is shown at once; the fresh one then replaces its rows.
                        container.removeView(loadMoreView);
                        if (iXutils instanceof CmdGetPlaylistCollectorList) {
                            List<UserInfo> collectors = ((CmdGetPlaylistCollectorList) iXutils).response.result;
                            // cachedRows is the list's growth, e.g. 20 rows before and 30 after
                            // gives 10; isLoading stays true, so no scroll starts a new page until
                            // the fresh response or an error arrives.
                            int before = adapter.getCount();
                            adapter.setData(collectors);
                            cachedRows = adapter.getCount() - before;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the footer and keeps its progress bar and text view in the fields progressBar and
     * loadMoreText, so those fields always point at the most recently built footer.
     */
    @SuppressLint("InflateParams")
    public View creatLoadMoreView(String loadMoreHint, boolean isLoadingMore) {
        if (PatchProxy.isSupport(new Object[]{loadMoreHint, new Byte(isLoadingMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14039, new Class[]{String.class, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{loadMoreHint, new Byte(isLoadingMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14039, new Class[]{String.class, Boolean.TYPE}, View.class);
        } else {
            // Inflated with no parent, so the root's layout parameters in the XML are not applied;
            // the SuppressLint annotation covers the lint warning for this.
            LinearLayout loadMoreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_load_more_view, null);

            View tmpView = loadMoreView.findViewById(R.id.list_load_more_progress);
            if (tmpView != null) {
                this.progressBar = (ProgressBar) tmpView;
                // With isLoadingMore true, the first branch is skipped and the bar is made visible
                // if it is gone.
                if (!isLoadingMore && this.progressBar.getVisibility() == View.VISIBLE) {
                    this.progressBar.setVisibility(View.GONE);
                } else if (this.progressBar.getVisibility() == View.GONE) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
            }

            tmpView = loadMoreView.findViewById(R.id.list_load_more_txt);
            if (tmpView != null) {
                this.loadMoreText = (TextView) tmpView;
                // The shown text comes from the loadMoreHint field, which gets a fixed default on
                // the first call and keeps it for later calls.
                if (this.loadMoreHint == null) {
                    this.loadMoreHint = "让音乐飞一会儿";
                }
                this.loadMoreText.setText(this.loadMoreHint);
            }
            return loadMoreView;
        }
    }

    /**
     * Holds every loaded collector in one list that grows page by page; networkEnd in the outer
     * class trims cached rows off this list directly before adding fresh ones.
     */
    class CollectorAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<UserInfo> collectors = new ArrayList<>();
        private Context context;

        public CollectorAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends rather than replaces, so each page adds to the rows of earlier pages;
         * notifyDataSetChanged makes the ListView redraw with the new count.
         */
        public void setData(List<UserInfo> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 14031, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 14031, new Class[]{List.class}, Void.TYPE);
            } else {
                this.collectors.addAll(list);
                this.notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14032, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14032, new Class[0], Integer.TYPE)).intValue() : this.collectors.size();
        }

        @Override
        public Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14033, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14033, new Class[]{Integer.TYPE}, Object.class) : this.collectors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable when rows are removed from the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14034, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14034, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                ViewHolder holder = null;
                // New rows are inflated once and keep their ViewHolder in the tag; recycled rows
                // reuse the views found earlier and are only rebound below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.musiclibrary_ctrl_useritem, null);

                    holder = new ViewHolder();
                    initViewHolder(convertView, holder);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final UserInfo user = collectors.get(position);
                holder.nickName.setText(user.nickName);
                holder.level.setText(user.level);

                // A new listener is set on every bind and captures this row's user, so a recycled
                // row opens the user it currently shows rather than the one it showed before.
                holder.userContainer.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14030, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14030, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Navigation runs only when the fragment's context is an
                            // IMusicMainActivity; any other host gets a warning toast instead.
                            if (Activity_RecentCollertors.this.context instanceof IMusicMainActivity) {
                                CommonData.RunToUserHome(Activity_RecentCollertors.this.context, user.memberId);
                            } else {
                                AppUtils.showToastWarn(Activity_RecentCollertors.this.context, "抱歉，无法跳转！");
                            }
                        }
                    }
                });

                // The avatar is loaded again on every bind, so a recycled row's old image is
                // replaced by the current user's headImage.
                ImageLoaderUtils.load(Activity_RecentCollertors.this, holder.avatar, user.headImage);

                return convertView;
            }

        }

        /**
         * Caches one row's child views so getView avoids looking them up on each bind.
         */
        class ViewHolder {
            IMSimpleDraweeView avatar;
            TextView nickName;
            TextView level;
            LinearLayout userContainer;
        }

        /**
         * Called only for newly inflated rows; the view ids must exist in the row layout, or the
         * holder fields stay null and binding fails.
         */
        private void initViewHolder(View v, ViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{v, holder}, this, changeQuickRedirect, false, 14035, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, holder}, this, changeQuickRedirect, false, 14035, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
            } else {
                holder.avatar = (IMSimpleDraweeView) v.findViewById(R.id.imgface);
                holder.nickName = (TextView) v.findViewById(R.id.txt_nickname);
                holder.level = (TextView) v.findViewById(R.id.txt_userdesc);
                holder.userContainer = (LinearLayout) v.findViewById(R.id.linusercon);
            }
        }
    }

    /**
     * Adds nothing but the patch check before calling the base onResume.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14040, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    /**
     * Adds nothing but the patch check before calling the base onDestroyView.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14041, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
        }
    }
}
