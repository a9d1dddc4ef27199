/*
 * Sends one network request per page of search results and reports progress through the listener
 * notifications inherited from Paginator. request() checks the page against the known total and
 * clamps it. It marks the paginator as loading, asks the subclass's getCmdObject for a command,
 * and hands that command to NetworkManager with a PagerHandler bound to the page, which receives
 * the reply.
 */
package com.telmerex.imusic.controller.search.paginator;

import android.content.Context;
import android.util.Log;

import com.telmerex.imusic.view.Paginator;
import com.telmerex.net.NetworkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 搜索结果页面的分页控制，无缓存
 */
public abstract class PaginatorNoCache extends Paginator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaginatorNoCache(Context context, List<Object> listItems, int pageSize) {
        super(context, listItems, pageSize);
    }

    /**
     * 请求某页数据
     *
     * @param page
     */
    @Override
    public void request(int page) {
        // When PatchProxy reports a patch for this method, that patch runs instead of the body
        // below.
        if(PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 6830, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 6830, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // A totalPage of 0 or less counts as unknown, so no page is refused; with totalPage 3,
            // pages 0 to 2 go out and page 3 is dropped with only a warning.
            if (this.totalPage > 0 && page > this.totalPage - 1) {
                Log.w("Paginator", "all data has fetched,the request page more than the total page,the request will be abandoned");
            } else {
                this.isLoading = true;
                if (page < 0) {
                    page = 0;
                }

                this.notifyOnPageStartRequest();
                this.reqObj = this.getCmdObject(page);
                if (this.reqObj == null) {
                    Log.e("Paginator", "can\'t send request for page data, the request cmd object is null", new NullPointerException());
                    this.isLoading = false;
                    // Listeners told of the start also hear its end.
                    this.notifyLoadPageError(null, null, null);
                } else {
                    NetworkManager.getInstance().connector(this.context, this.reqObj, new Paginator.PagerHandler(this.context, page));
                    // currentPage moves as soon as the request is sent, before any reply arrives.
                    this.currentPage = page;
                }
            }
        }
    }
}
