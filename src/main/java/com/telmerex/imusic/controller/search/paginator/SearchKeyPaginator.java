/*
 * Pages through search keyword categories for one parentPath by building a CmdGetSearchKeysNew for
 * each page. Once that command holds a response, the total page count and the searchKindList are
 * read back from it. The class extends Paginator directly, so requests are sent by the
 * superclass's request().
 */
package com.telmerex.imusic.controller.search.paginator;

import android.content.Context;

import com.telmerex.imusic.view.Paginator;
import com.telmerex.net.imusic.CmdGetSearchKeysNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SearchKeyPaginator extends Paginator {
    public static ChangeQuickRedirect changeQuickRedirect;
    String parentPath = "";

    public SearchKeyPaginator(Context context, List<Object> listItems, int pageSize, String parentPath) {
        super(context, listItems, pageSize);
        this.parentPath = parentPath;
    }

    @Override
    public Object getCmdObject(int page) {
        if(PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 6831, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 6831, new Class[]{Integer.TYPE}, Object.class);
        } else {
            CmdGetSearchKeysNew cmdGetSearchKeys = new CmdGetSearchKeysNew();
            // Pages count from 0 here but from 1 in the request: page 0 asks for pageNum 1, with
            // maxRows rows per page.
            cmdGetSearchKeys.request.pageNum = page + 1;
            cmdGetSearchKeys.request.maxRows = this.pageSize;
            cmdGetSearchKeys.request.parentPath = this.parentPath;
            return cmdGetSearchKeys;
        }
    }

    @Override
    public int getTotalPage(Object requestCmd) {
        if(PatchProxy.isSupport(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6832, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6832, new Class[]{Object.class}, Integer.TYPE)).intValue();
        } else {
            // A command of any other type gives 0 pages rather than an exception.
            return requestCmd instanceof CmdGetSearchKeysNew?((CmdGetSearchKeysNew)requestCmd).response.totalPage:0;
        }
    }

    @Override
    public List<?> getResponseList(Object requestCmd) {
        // Unlike the other overrides, this one has no PatchProxy guard; a command of any other
        // type gives null.
        return requestCmd instanceof CmdGetSearchKeysNew?((CmdGetSearchKeysNew)requestCmd).response.searchKindList:null;
    }
}
