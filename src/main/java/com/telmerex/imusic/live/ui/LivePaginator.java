/*
 * Loads one member's video list page by page with CmdGetVideoList. currentPageNum starts at 0 and
 * both public request methods pre-increment it, so the first call asks for page 1. The first reply
 * handled while a listener is set goes to onDataSet and later ones to onDataAdd. A short page, or
 * error "9999" with a listener set, sets isLastPage, and after that each call reports onNoMoreData
 * without sending anything. Nothing resets this state, so a new listing needs a new paginator.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetVideoList;
import com.telmerex.net.imusic.element.VideoEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LivePaginator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last page asked for, so 0 means none yet. The error path can step it back, and
     * callers may write it directly to change the next page.
     */
    public int currentPageNum;
    /**
     * Once true it is never cleared.
     */
    private boolean isLastPage;
    /**
     * Default page size used by the two-argument constructor.
     */
    static final int MAX_PAGE_SIZE = 20;
    public Context mContext;
    public String mMemgerId;
    private OnDataRespondListener onDataRespondListener;
    public int mPageSize;
    /**
     * Flips to true only after onDataSet has been called, so exactly one reply is delivered as a
     * replacement.
     */
    private boolean isAppend;

    public LivePaginator(Context context, String memgerId) {
        this(context, memgerId, MAX_PAGE_SIZE);
    }

    public LivePaginator(Context context, String memgerId, int pageSize) {
        mContext = context;
        mMemgerId = memgerId;
        mPageSize = pageSize;
    }

    /**
     * Same as requestNext: both advance the page first, so on a new paginator request() asks for
     * page 1 and requestNext() then asks for page 2.
     */
    public void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9767, new Class[0], Void.TYPE);
        } else {
            request(++currentPageNum);
        }
    }

    public void requestNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9768, new Class[0], Void.TYPE);
        } else {
            request(++currentPageNum);
        }
    }

    /**
     * pageNum is final so the error callback can step back relative to this request's page, not
     * the current counter.
     */
    private void request(final int pageNum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 9769, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 9769, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The public caller has already advanced currentPageNum, so after the last page 3 a
        // further call moves it to 4 with no request sent.
        if (isLastPage) {
            if (onDataRespondListener != null) {
                onDataRespondListener.onNoMoreData();
            }
            return;
        }
        CmdGetVideoList cmd = new CmdGetVideoList();

        // mPageSize is also the threshold that networkEnd uses to detect the last page.
        cmd.request.ownerid=mMemgerId;
        cmd.request.pagenum = pageNum;
        cmd.request.pagesize = mPageSize;

        // There is no in-flight guard: calling twice before a reply sends requests for pages n and
        // n+1 together.
        NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {

            @Override
            public void networkEnd(Object actionCmd) {
                if (PatchProxy.isSupport(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9765, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{actionCmd}, this, changeQuickRedirect, false, 9765, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    if (actionCmd != null && actionCmd instanceof CmdGetVideoList) {
                        CmdGetVideoList cmd = (CmdGetVideoList) actionCmd;
                        // End rule: fewer entries than mPageSize marks the last page. With a page
                        // size of 20, a page of 15 ends paging. A null list throws, the exception
                        // is caught below, and the listener is not called.
                        if (cmd.response.videoList.size() < mPageSize) isLastPage = true;
                        if (onDataRespondListener != null) {
                            // A reply that arrives while no listener is set is dropped and leaves
                            // isAppend false, so the next handled reply becomes the onDataSet one.
                            if (!isAppend) {
                                onDataRespondListener.onDataSet(cmd.response.videoList);
                                isAppend = true;
                            } else {
                                onDataRespondListener.onDataAdd(cmd.response.videoList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object actionCmd, String errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{actionCmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 9766, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{actionCmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 9766, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Error code "9999" ends paging only when a listener is set. Other errors step
                // currentPageNum back, so the next call asks for the same page again.
                if (TextUtils.equals(errorCode, "9999")) {
                    // Without a listener, "9999" also skips the step-back below, so the counter
                    // stays advanced.
                    if (onDataRespondListener != null) {
                        onDataRespondListener.onDataNull();
                        isLastPage = true;
                    }
                } else {
                    // For example, a failed page 3 sets the counter to 2 and the next call asks
                    // for 3 again. This also overwrites any advance made by calls sent in the
                    // meantime.
                    currentPageNum = pageNum - 1;
                }
            }
        });
    }

    /**
     * The listener can be replaced or set to null at any time; replies check it when they arrive.
     */
    public void setOnDataRespondListener(OnDataRespondListener onDataRespondListener) {
        this.onDataRespondListener = onDataRespondListener;
    }

    /**
     * onDataSet gets the first delivered page, onDataAdd each later one, onDataNull the "9999"
     * error, and onNoMoreData any call made after the last page.
     */
    interface OnDataRespondListener{
        void onDataSet(List<VideoEntry> videoList);
        void onDataAdd(List<VideoEntry> videoList);
        void onDataNull();
        void onNoMoreData();
    }


}
