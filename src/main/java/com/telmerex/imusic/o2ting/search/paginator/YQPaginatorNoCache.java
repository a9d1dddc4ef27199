/*
 * Sends one page request on behalf of Paginator subclasses. It checks the page against the known
 * total, sets isLoading and notifies listeners. It then builds the command with getCmdObject and
 * hands it to NetworkManager with a PagerHandler for that page. Subclasses supply only the command
 * and the response parsing.
 */
package com.telmerex.imusic.o2ting.search.paginator;

import android.content.Context;
import android.util.Log;

import com.telmerex.imusic.view.Paginator;
import com.telmerex.net.NetworkManager;

import java.util.List;

public abstract class YQPaginatorNoCache extends Paginator {
    public YQPaginatorNoCache(Context context, List<Object> object_, int pageSize) {
        super(context, object_, pageSize);
    }

    @Override
    public void request(int page) {
        // A totalPage of 0 skips this check; with 3 pages, any page from 3 up is dropped.
        if (totalPage > 0 && page > totalPage - 1) {
            Log.w("Paginator", "all data has fetched,the request page more than the total page,the request will be abandoned");
            return;
        }
        isLoading = true;
        if (page < 0) {
            page = 0;
        }
        notifyOnPageStartRequest();


        reqObj = getCmdObject(page);
        if (reqObj == null){
            Log.e("Paginator", "can't send request for page data, the request cmd object is null",
                    new NullPointerException());
            // Clears isLoading and tells the listeners that heard of the start.
            notifyLoadPageError(null, null, null);
            return;
        }

        NetworkManager.getInstance().connectorO2ting(context,
                0, reqObj, new PagerHandler(context, page));
        // Set only after the send, so a null command leaves currentPage unchanged.
        currentPage = page;
    }
}
