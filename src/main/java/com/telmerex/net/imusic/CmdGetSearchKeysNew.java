/*
 * Declares the get_search_keys_new command for paged search keys and builds a per-page key for it.
 * The Request and Response carry parentPath and paging fields, and the Response holds the
 * SearchKey list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.SearchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CmdGetSearchKeysNew {
     public static ChangeQuickRedirect changeQuickRedirect;
     public static final String cmdId = "get_search_keys_new";

    public Request request = new Request();
    public Response response = new Response();

    public static class Request extends RequestHeader {
    	public String parentPath;
        public Integer pageNum;
        public Integer maxRows;
    }

    public static class Response extends ResponseHeader {
        public String parentPath;
        public Integer pageNum;
        public Integer totalPage;
        public List<SearchKey> searchKindList;
    }
    /**
     * Joins cmdId and the request's page number: pageNum 2 gives "get_search_keys_new_2", and a
     * null pageNum gives "get_search_keys_new_null". A Robust patch for id 17715 can replace the
     * result.
     */
    public String getMarkId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17715, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17715, new Class[0], String.class);
        }
        StringBuilder stringBuilder = new StringBuilder(cmdId);
        stringBuilder.append("_").append(this.request.pageNum);
        return stringBuilder.toString();
    }
}
