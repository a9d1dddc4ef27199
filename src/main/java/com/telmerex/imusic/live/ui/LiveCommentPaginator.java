/*
 * Supplies the request and response hooks a PaginatorNoCache needs to page through the comments on
 * one resource. getCmdObject builds a CmdGetResComments for a given page from the resource id,
 * resource type and comment type fixed at construction, plus the inherited pageSize. getTotalPage
 * and getResponseList read the page count and the item list back out of a returned command.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;

import com.telmerex.imusic.controller.search.paginator.PaginatorNoCache;
import com.telmerex.net.imusic.CmdGetResComments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 *
 * 评论分页器
 */

public class LiveCommentPaginator extends PaginatorNoCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long resId;
    private Integer resType;
    public String commentType;

    /**
     * The values are only stored here; each getCmdObject call copies them into a fresh request
     * object.
     */
    public LiveCommentPaginator(Context context, List<Object> list, Long resId, Integer resType, int pageSize, String commentType) {
        super(context, list, pageSize);

        this.resId = resId;
        this.resType = resType;
        this.commentType = commentType;
    }

    @Override
    public Object getCmdObject(int page) {//返回请求命令
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 9652, new Class[]{Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 9652, new Class[]{Integer.TYPE}, Object.class);
        }
        CmdGetResComments cgrc = new CmdGetResComments();

        cgrc.request.resId = resId;
        cgrc.request.resType = resType;

        // Page indexes here start at 0 while the request counts from 1, so page 0 asks for pageNum
        // 1.
        cgrc.request.pageNum = page + 1;
        cgrc.request.maxRows = pageSize;

        cgrc.request.commentType = commentType;
        return cgrc;
    }

    @Override
    public int getTotalPage(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 9653, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 9653, new Class[]{Object.class}, Integer.TYPE)).intValue();
        }
        // Anything other than a comment command, including null, counts as zero pages.
        if (object instanceof CmdGetResComments) {
            return ((CmdGetResComments) object).response.totalPage;
        }
        return 0;
    }

    @Override
    public List<?> getResponseList(Object object) {
        // A non-matching or null object yields null rather than an empty list.
        if (object instanceof CmdGetResComments) {
            return ((CmdGetResComments) object).response.list;
        }
        return null;
    }
}
