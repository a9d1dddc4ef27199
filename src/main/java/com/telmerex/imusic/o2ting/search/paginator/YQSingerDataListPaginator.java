/*
 * Pages through one resource's list with CmdGetSingerInfo, 20 rows a page, for the resId and type
 * given at construction. The page count comes straight from the response.
 */
package com.telmerex.imusic.o2ting.search.paginator;

import android.content.Context;

import com.telmerex.net.imusic.CmdGetSingerInfo;

import java.util.List;

public class YQSingerDataListPaginator extends YQPaginatorNoCache{
    private Long resId;
    private int type;
    public YQSingerDataListPaginator(Context context, List<Object> object_,Long resId,int type) {
        super(context, object_, 20);
        this.resId = resId;
        this.type = type;
    }
    @Override
    public Object getCmdObject(int page) {
        CmdGetSingerInfo cmd = new CmdGetSingerInfo();
        // Page numbers are 1-based: page 0 is sent as pageNum 1, with maxRows 20.
        cmd.request.pageNum = page + 1;
        cmd.request.maxRows = pageSize;
        cmd.request.type = type;
        cmd.request.resId = resId;
        return cmd;
    }

    @Override
    public int getTotalPage(Object object_) {
        int total = 0;
        if(object_ instanceof CmdGetSingerInfo){
            CmdGetSingerInfo _object = (CmdGetSingerInfo)object_;
            // The count is taken as is; a total of 0 makes the paginator skip its bound check.
            total = _object.response.totalPage;
        }
        return total;
    }

    @Override
    public List<?> getResponseList(Object object_) {
        if(object_ instanceof CmdGetSingerInfo){
            CmdGetSingerInfo _object = (CmdGetSingerInfo) object_;
            return _object.response.resList;
        }
        return null;
    }
}
