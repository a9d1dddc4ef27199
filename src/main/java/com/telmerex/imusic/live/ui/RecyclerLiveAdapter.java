/*
 * Drives a RecyclerView for a user's home-page video list laid out as one header row at position
 * 0, the videos at positions 1 to n, and then a trailing slot at n + 1. That slot is either a
 * load-more footer while further pages are expected or, when no videos arrived, a single body row
 * in its empty state. setData fills the first page and addData appends later pages, while dataNull
 * only drops the footer; the flags they set are read by getItemCount, getItemViewType and the bind
 * methods to map positions to rows. The header's measured height, taken during header binding,
 * positions the empty-state image in the body row.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页视频列表适配器
 *
 */

public class RecyclerLiveAdapter extends RecyclerView.Adapter {

    /**
     * Each method below that checks PatchProxy.isSupport against this field forwards its arguments
     * to PatchProxy.accessDispatch and skips its own body when that check succeeds, passing its
     * own fixed integer and parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext = null;

    private List<VideoEntry> dataList;

    /**
     * Guards the list and paging flags inside setData, addData, dataNull and getData; the count,
     * view-type and bind methods read the same state without taking it.
     */
    private final Object mLock = new Object();

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private final static int VIEW_HOLDER_TYPE_HEADER = 1;
    private final static int VIEW_HOLDER_TYPE_BODY = 2;
    private final static int VIEW_HOLDER_TYPE_FOOTER = 3;

    private View.OnClickListener mOnClickListener = null;
    private OnLiveItemClickListener mOnLiveItemClickListener = null;

    /**
     * Starts true and is only cleared by a non-empty setData; while true, the slot after the list
     * (position 1 for an empty list) is bound as the empty-state body row.
     */
    private boolean isDataEmpty;
    private int screenHeight;
    /**
     * True only while a full page was last received, which adds the footer row to getItemCount and
     * lets onCreateViewHolder build a footer holder.
     */
    private boolean hasMoreData;
    /**
     * Until setData runs, getItemCount reports just the header row.
     */
    private boolean hasGetVideo;
    /**
     * Set while binding the header and read when sizing the empty-state image, so it stays 0 until
     * the header row has been bound.
     */
    private int headerHeight;

    private String userNameString;
    private String userLogo;

    public RecyclerLiveAdapter(Context context) {
        dataList = new ArrayList<>();
        isDataEmpty = true;
        mContext = context;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnLiveItemClickListener(OnLiveItemClickListener onItemClickListener) {
        mOnLiveItemClickListener = onItemClickListener;
    }

    /**
     * Stores the values that onBindHeaderView reads and asks for position 0 to be rebound; it can
     * be called before or after the video data arrives.
     */
    public void initHomePage(String userName, String logo) {
        if (PatchProxy.isSupport(new Object[]{userName, logo}, this, changeQuickRedirect, false, 9811, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userName, logo}, this, changeQuickRedirect, false, 9811, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            userNameString = userName;
            userLogo = logo;
            notifyItemChanged(0);
        }
    }

    /**
     * Loads the first page. The notify calls must match the new getItemCount: with hasGetVideo
     * false only the header was counted, so an empty page inserts one row, while a page of n items
     * inserts n rows plus a footer row when the page is full.
     */
    public void setData(List<VideoEntry> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9812, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9812, new Class[]{List.class}, Void.TYPE);
        } else {
            synchronized (mLock) {
                hasGetVideo = true;
                // An empty first page leaves isDataEmpty true, so the inserted row at position 1
                // becomes the empty-state body and the count goes from 1 to 2.
                if (data.size() == 0) {
                    notifyItemInserted(1);
                } else {
                    isDataEmpty = false;
                    // The adapter keeps the caller's list object itself, so later addData calls
                    // append into that same list.
                    dataList = data;
                    notifyItemRangeInserted(1, dataList.size());
                    // A page shorter than the paginator's page size is taken as the last one, so
                    // no footer row is shown.
                    if (data.size() < LivePaginator.MAX_PAGE_SIZE) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                        notifyItemInserted(dataList.size() + 1);
                    }
                }
            }
        }
    }

    /**
     * Appends a further page below the existing items; it expects setData to have run first, since
     * positions are counted from the current list size.
     */
    public void addData(List<VideoEntry> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9813, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9813, new Class[]{List.class}, Void.TYPE);
        } else {

            synchronized (mLock) {
                // An empty page ends paging: the footer at size + 1 is removed, and hasMoreData is
                // cleared so getItemCount drops it too.
                if (data.size() == 0) {
                    notifyItemRemoved(dataList.size() + 1);
                    hasMoreData = false;
                } else {

                    // The old footer slot, just after the last item, is reused for the first new
                    // item. It is reported as changed, and the remaining data.size() - 1 rows
                    // are reported as inserted after it, followed by a new footer row while more
                    // pages are expected.
                    int position = dataList.size() + 1;
                    dataList.addAll(data);
                    notifyItemChanged(position);
                    // For example, with 10 items the footer sat at 11; adding 10 more reports 11
                    // as changed, 12 to 20 (nine rows) as inserted, and then a new footer at 21.
                    notifyItemRangeInserted(position + 1, data.size() - 1);
                    if (data.size() < LivePaginator.MAX_PAGE_SIZE) {
                        hasMoreData = false;
                    } else {
                        // hasMoreData is left as it was, so the footer counted by getItemCount
                        // remains for the row reported here.
                        notifyItemInserted(dataList.size() + 1);
                    }
                }
            }
        }
    }

    /**
     * Ends paging without new data by removing the footer row at size + 1; the items themselves
     * stay.
     */
    public void dataNull() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9814, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9814, new Class[]{}, Void.TYPE);
        } else {
            synchronized (mLock) {
                notifyItemRemoved(dataList.size() + 1);
                hasMoreData = false;
            }
        }
    }

    /**
     * Hands out the list the adapter binds from, so any change a caller makes to it shows up in
     * the rows without a notify call.
     */
    public List<VideoEntry> getData() {
        synchronized (mLock) {
            return dataList;
        }
    }

    /**
     * Inflates the layout for the view type; for the footer type it builds a holder only while
     * hasMoreData is true and otherwise returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9815, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9815, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_HOLDER_TYPE_HEADER) {
            View userLiveHeaderView = LayoutInflater.from(mContext).inflate(R.layout.user_live_header, parent, false);
            holder = new UserLiveHeaderViewHolder(userLiveHeaderView);
        } else if (viewType == VIEW_HOLDER_TYPE_BODY) {
            View userLiveBodyView = LayoutInflater.from(mContext).inflate(R.layout.user_live_item, parent, false);
            holder = new UserLiveBodyViewHolder(userLiveBodyView);
        } else if (hasMoreData) {
            View list_load_more = LayoutInflater.from(mContext).inflate(R.layout.list_load_more_view, parent, false);
            holder = new UserLiveFooterViewHolder(list_load_more);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 9816, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 9816, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Mirrors getItemViewType: position 0 is the header, the slot after the last item is
            // the empty-state body or the footer, and every other position is video position - 1.
            if (position == 0) {
                onBindHeaderView(holder, mOnClickListener);
            } else if (position == dataList.size() + 1) {
                if (isDataEmpty) {
                    onBindBodyView(holder, position, mOnLiveItemClickListener);
                } else {
                    onBindFooterView(holder);
                }
            } else {

                onBindBodyView(holder, position, mOnLiveItemClickListener);
            }
        }
    }

    /**
     * Supplies the height that onBindBodyView uses to push the empty-state image down; before this
     * call it is 0.
     */
    public void setScreenHeight(int screenHeights) {
        screenHeight = screenHeights;
    }

    /**
     * Fills the header with the user's logo and name, records the header's height for the
     * empty-state layout, and attaches the click handlers.
     */
    private void onBindHeaderView(RecyclerView.ViewHolder viewHolder, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, onClickListener}, this, changeQuickRedirect, false, 9817, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, onClickListener}, this, changeQuickRedirect, false, 9817, new Class[]{RecyclerView.ViewHolder.class, View.OnClickListener.class}, Void.TYPE);
        } else {
            if (viewHolder instanceof UserLiveHeaderViewHolder) {
                UserLiveHeaderViewHolder headerViewHolder = (UserLiveHeaderViewHolder) viewHolder;

                // Measuring with 0 specs (unspecified mode, size 0) lets both views report their
                // natural height, which can be read before layout has run.
                headerViewHolder.nrl_header.measure(0, 0);
                headerViewHolder.tv_title.measure(0, 0);
                headerHeight = headerViewHolder.nrl_header.getMeasuredHeight() + headerViewHolder.tv_title.getMeasuredHeight();

                headerViewHolder.setOnClickListener(onClickListener);
                ImageLoaderUtils.load(mContext, headerViewHolder.photo, userLogo);
                headerViewHolder.photo.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9810, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9810, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Reads userLogo when the photo is tapped, so a later initHomePage
                            // call changes what the tap opens without rebinding.
                            CommonData.RunToUserHeadPortrait(mContext, userLogo);
                        }
                    }
                });
                // An empty or missing name leaves the label with whatever text it already had.
                if (userNameString != null && !TextUtils.isEmpty(userNameString)) {
                    headerViewHolder.userName.setText(userNameString);
                }
            }
        }
    }

    /**
     * Binds either the empty-state row or one video; the empty case ignores the position and the
     * data list.
     */
    private void onBindBodyView(RecyclerView.ViewHolder viewHolder, int position, OnLiveItemClickListener onItemClickListener) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, position, onItemClickListener}, this, changeQuickRedirect, false, 9818, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnLiveItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, position, onItemClickListener}, this, changeQuickRedirect, false, 9818, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnLiveItemClickListener.class}, Void.TYPE);
        } else {
            UserLiveBodyViewHolder bodyViewHolder = (UserLiveBodyViewHolder) viewHolder;
            if (isDataEmpty) {
                bodyViewHolder.ll_container.setVisibility(View.GONE);
                bodyViewHolder.img_empty.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The top margin is the screen height minus the header and the image's own
                // measured height; for example 1920 − 600 − 300 puts the image 1020 pixels down.
                layoutParams.setMargins(0, screenHeight - headerHeight - bodyViewHolder.img_empty.getMeasuredHeight(), 0, 0);
                bodyViewHolder.img_empty.setLayoutParams(layoutParams);

            } else {
                // Row positions are offset by one for the header, so row 1 shows the list's first
                // entry.
                VideoEntry videoEntry = dataList.get(position - 1);
                if (viewHolder instanceof UserLiveBodyViewHolder) {
                    bodyViewHolder.ll_container.setVisibility(View.VISIBLE);
                    bodyViewHolder.img_empty.setVisibility(View.GONE);

                    // The entry is stored as the container's tag, which the holder's click
                    // listener later hands to OnLiveItemClickListener along with this position.
                    bodyViewHolder.ll_container.setTag(videoEntry);
                    bodyViewHolder.setOnClickListener(onItemClickListener, position);
                    // A null entry leaves the tag null and the row's image and texts as they were
                    // last bound.
                    if (dataList.get(position - 1) == null) {
                        return;
                    } else {
                        ImageLoaderUtils.load(mContext, bodyViewHolder.sdv_screenshot, videoEntry.logo);
                        bodyViewHolder.tv_duration.setText(DateUtils.getTimeFormat(videoEntry.trackLength));
                        bodyViewHolder.tv_title.setText(videoEntry.name);
                        // Counts from 10000 upward are shown in units of ten thousand with one
                        // decimal; with an integer count the division by 1000 truncates first, so
                        // 123456 becomes 123 and then 12.3.
                        bodyViewHolder.tv_play_count.setText(videoEntry.playCount < 10000 ? videoEntry.playCount + "次播放" : videoEntry.playCount / 1000 / 10f + "万次播放");
                    }
                }
            }

        }
    }

    /**
     * Only sets the footer's label; a holder of any other type is left untouched.
     */
    private void onBindFooterView(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9819, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9819, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            if (viewHolder instanceof UserLiveFooterViewHolder) {
                UserLiveFooterViewHolder footerViewHolder = (UserLiveFooterViewHolder) viewHolder;
                footerViewHolder.list_load_more_txt.setText("让视频飞一会儿");
            }
        }
    }

    /**
     * The ternary picks the row count: 1 before any data, 2 (header and empty row) when the list
     * is empty, n + 2 with a footer, else n + 1. For example, 5 items on a short page give 6.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9820, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9820, new Class[0], Integer.TYPE);
        }
        return !hasGetVideo ? 1 : isDataEmpty ? 2 : hasMoreData ? dataList.size() + 2 : dataList.size() + 1;
    }


    /**
     * Position n + 1 is the empty-state body only while isDataEmpty is true; for an empty list
     * that is position 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 9821, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 9821, new Class[]{Integer.TYPE}, Integer.TYPE);
        }

        return position == 0 ? VIEW_HOLDER_TYPE_HEADER : position == dataList.size() + 1 ? (isDataEmpty ? VIEW_HOLDER_TYPE_BODY : VIEW_HOLDER_TYPE_FOOTER) : VIEW_HOLDER_TYPE_BODY;
    }
}
