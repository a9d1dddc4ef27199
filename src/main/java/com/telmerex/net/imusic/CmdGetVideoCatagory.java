/*
 * Holds the request and response for get_video_catagory; the request has only header fields, and
 * the response returns the categories as a list of VideoCatagoryEntry.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.VideoCatagoryEntry;

import java.util.List;

//获取音乐视频分类
public class CmdGetVideoCatagory {
    public static final String cmdId = "get_video_catagory";

    public CmdGetVideoCatagory.Request request = new CmdGetVideoCatagory.Request();
    public CmdGetVideoCatagory.Response response = new CmdGetVideoCatagory.Response();

    public static class Request extends RequestHeader {
    }

    public static class Response extends ResponseHeader {
        public List<VideoCatagoryEntry> videoCatagoryList;
    }
}
