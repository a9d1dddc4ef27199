/*
 * A vertically scrolling RecyclerView for live video entries that loads more pages as it is
 * scrolled. At construction it installs its own scroll listener, which asks the attached
 * LivePaginator for the next page whenever the list can no longer scroll down. The paginator
 * reports results back through the OnDataRespondListener callbacks, and those pass the data to the
 * RecyclerLiveAdapter given to setBaseAdapter. The callbacks use the adapter without checking it,
 * so setBaseAdapter must be called before the paginator can deliver any data.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.VideoEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LiveRecyclerView extends RecyclerView implements LivePaginator.OnDataRespondListener {
    /**
     * Every PatchProxy.isSupport check in this class reads this field, each passing its own
     * numeric method id; when a check succeeds, the call goes through accessDispatch and the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LivePaginator paginator;
    private RecyclerLiveAdapter adapter;
    private Context mContext;

    public LiveRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * One-shot flag: the "no more" toast appears at most once for each view instance, because
     * nothing here sets it back to true.
     */
    private boolean isShowNoMore = true;
    public LiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Optional outside listener that receives every scroll event after the internal paging logic
     * has run for it.
     */
    private OnScrollListener onScrollListener;

    /**
     * Both shorter constructors end up here, so the internal scroll listener is added exactly once
     * per instance.
     */
    public LiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addOnScrollListener();
    }

    /**
     * Adds the internal listener that drives paging; if PatchProxy takes over this call, the
     * listener is not added here.
     */
    private void addOnScrollListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9788, new Class[0], Void.TYPE);
        } else {
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 9786, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 9786, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (onScrollListener != null) {
                            onScrollListener.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9787, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9787, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrolled(recyclerView, dx, dy);
                        // canScrollVertically(1) is false once the bottom is reached. Any scroll
                        // event at the bottom, including one with only horizontal movement,
                        // reaches this check, so requestNext can be called on several scroll
                        // events in a row.
                        if (!recyclerView.canScrollVertically(1) && paginator != null) {
                            paginator.requestNext();
                        }

                        // Forwarded after requestNext, so the outside listener sees the event once
                        // paging has been triggered.
                        if (onScrollListener != null) {
                            onScrollListener.onScrolled(recyclerView, dx, dy);
                        }
                    }

                }
            });
        }

    }

    public void setBaseAdapter(RecyclerLiveAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The paginator must be non-null, because the view registers itself as its data listener
     * straight away; a later call replaces the earlier paginator, although the earlier one keeps
     * its reference to this view.
     */
    public void setPaginator(LivePaginator paginator) {
        if (PatchProxy.isSupport(new Object[]{paginator}, this, changeQuickRedirect, false, 9789, new Class[]{LivePaginator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paginator}, this, changeQuickRedirect, false, 9789, new Class[]{LivePaginator.class}, Void.TYPE);
        } else {
            this.paginator = paginator;
            paginator.setOnDataRespondListener(this);
        }
    }

    /**
     * A first-page result replaces the adapter's contents, while onDataAdd below appends a later
     * page.
     */
    public void onDataSet(List<VideoEntry> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 9790, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 9790, new Class[]{List.class}, Void.TYPE);
        } else {
            adapter.setData(list);
        }
    }

    public void onDataAdd(List<VideoEntry> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 9791, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 9791, new Class[]{List.class}, Void.TYPE);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * Called by the paginator, and also by onDataNull, when paging is finished; because of the
     * flag, repeated calls show the toast only once.
     */
    public void onNoMoreData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9792, new Class[0], Void.TYPE);
        } else {
            if (isShowNoMore) {
                AppUtils.showToast(mContext, "没有更多了");
                isShowNoMore = false;
            }
        }

    }

    /**
     * An empty result counts as the end of the data: the one-time toast is shown first, then the
     * adapter is told to handle the empty state.
     */
    public void onDataNull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9793, new Class[0], Void.TYPE);
        } else {
            onNoMoreData();
            adapter.dataNull();
        }

    }

    /**
     * Holds only one listener, so a new call replaces the previous one; passing null stops
     * forwarding.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setOnScrollListener.
     */
    interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
