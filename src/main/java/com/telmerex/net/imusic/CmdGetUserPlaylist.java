/*
 * Holds the request and response for get_user_playlist. Paging uses primitive ints, so unset
 * values are 0 rather than null. The response reports the count and the list of created playlists
 * separately from those of favourite playlists.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.ResBase;

import java.util.List;

public class CmdGetUserPlaylist {
    public static final String cmdId = "get_user_playlist";

    public CmdGetUserPlaylist.Request request = new CmdGetUserPlaylist.Request();
    public CmdGetUserPlaylist.Response response = new CmdGetUserPlaylist.Response();

    public static class Request  extends RequestHeader {
        public String memberId;
        public int pageNum;
        public int maxRows;
    }

    public static class Response extends ResponseHeader  {
        public int createPlayListCount;
        public int favPlayListCount;
        public List<ResBase> createPlayList;
        public List<ResBase> favPlayList;
    }
}
