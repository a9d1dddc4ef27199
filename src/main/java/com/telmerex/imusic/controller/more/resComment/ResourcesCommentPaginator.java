/*
 * Pages through the comments on one resource by building a CmdGetResComments request for each
 * page. The total page count and the row list are then read back from that same command object
 * once it holds its response. The resource id, resource type and comment type are fixed at
 * construction and copied into every request.
 */
package com.telmerex.imusic.controller.more.resComment;

import android.content.Context;

import com.telmerex.imusic.controller.search.paginator.PaginatorNoCache;
import com.telmerex.net.imusic.CmdGetResComments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ResourcesCommentPaginator extends PaginatorNoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String commentType;
    private Long resId;
    private Integer resType;

    public ResourcesCommentPaginator(Context context, List<Object> list, Long resId, Integer resType, int i, String commentType) {
        super(context, list, i);
        this.resId = resId;
        this.resType = resType;
        this.commentType = commentType;
    }

    @Override
    public Object getCmdObject(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5585, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5585, new Class[]{Integer.TYPE}, Object.class);
        }
        CmdGetResComments cmdGetResComments = new CmdGetResComments();
        cmdGetResComments.request.resId = this.resId;
        cmdGetResComments.request.resType = this.resType;
        // The page index here is zero-based, while the request counts from one: index 0 asks for
        // pageNum 1, and index 2 asks for pageNum 3.
        cmdGetResComments.request.pageNum = i + 1;
        // The page size comes from the superclass, so each request asks for that many rows.
        cmdGetResComments.request.maxRows = this.pageSize;
        cmdGetResComments.request.commentType = this.commentType;
        return cmdGetResComments;
    }

    @Override
    public int getTotalPage(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5586, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5586, new Class[]{Object.class}, Integer.TYPE)).intValue();
        }
        // Any object that is not this command type reports 0 pages.
        if (obj instanceof CmdGetResComments) {
            return ((CmdGetResComments) obj).response.totalPage;
        }
        return 0;
    }

    @Override
    public List<?> getResponseList(Object obj) {
        // Objects of any other type give null rather than an empty list, so callers must handle
        // null.
        if (obj instanceof CmdGetResComments) {
            return ((CmdGetResComments) obj).response.list;
        }
        return null;
    }
}
