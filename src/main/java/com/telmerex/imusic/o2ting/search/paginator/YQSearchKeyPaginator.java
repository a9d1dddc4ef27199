/*
 * Pages through a keyword list: each page becomes a CmdGetkeyWordList request, and the response
 * supplies the count and the keywords.
 */
package com.telmerex.imusic.o2ting.search.paginator;

import android.content.Context;

import com.telmerex.imusic.o2ting.cmd.CmdGetkeyWordList;
import com.telmerex.imusic.view.Paginator;

import java.util.List;

public class YQSearchKeyPaginator extends Paginator{

    String parentPath = "";

    public YQSearchKeyPaginator(Context context,
                                List<Object> object_,
                                int pageSize,
                                String parentPath) {
        super(context, object_, pageSize);
        this.parentPath = parentPath;
    }
    @Override
    public Object getCmdObject(int page) {
        CmdGetkeyWordList cmd = new CmdGetkeyWordList();
        // The paginator counts pages from 0 and the request from 1, so page 0 is sent as PageIndex
        // 1.
        cmd.request.PageIndex = page + 1;
        cmd.request.PageSize = pageSize;

        return cmd;
    }

    @Override
    public int getTotalPage(Object object_) {
        int total = 0;
        if(object_ instanceof CmdGetkeyWordList){
            CmdGetkeyWordList _object = (CmdGetkeyWordList)object_;
            // Returns the keyword list's own count as the total; any other object gives 0.
            total = _object.response.keywordList.getCount();
        }
        return total;
    }

    @Override
    public List<?> getResponseList(Object object_) {
        if(object_ instanceof CmdGetkeyWordList){
            CmdGetkeyWordList _object = (CmdGetkeyWordList)object_;
            return _object.response.keywordList.getKeywords();
        }
        // Objects other than CmdGetkeyWordList yield null.
        return null;
    }
}
