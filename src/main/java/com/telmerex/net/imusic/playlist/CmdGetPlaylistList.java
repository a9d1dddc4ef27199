/*
 * Holds the request and response fields for the get_playlist_list command, and builds a mark id
 * string from the request's tag and page number.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.PlayList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CmdGetPlaylistList {

    public static final String cmdId = "get_playlist_list";
    public Request request = new Request();
    public Response response = new Response();
    public static ChangeQuickRedirect changeQuickRedirect;

    public CmdGetPlaylistList() {
    }

    /**
     * Unless a registered patch takes over the call, joins the command id, tag and page number
     * with underscores. For example, tag "pop" and pageNum 2 give get_playlist_list_pop_2, and a
     * null tag appears as the text null.
     */
    public String getMarkId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17870, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17870, new Class[0], String.class):"get_playlist_list_" + this.request.tag + "_" + this.request.pageNum;
    }

    public static class Response extends ResponseHeader {
        public List<PlayList> playlist;
        public int pageNum;
        public int totalPage;
        public int newPlaylist;
    }

    public static class Request extends RequestHeader {
        public int type;
        public String tag;
        public int pageNum;
        public int maxRows;
    }
}
