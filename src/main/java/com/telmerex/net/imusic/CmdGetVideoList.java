/*
 * Holds the request and response for get_video_list: the request picks one page of videos by
 * owner, list type and category, with one video id to filter out, and the response returns the
 * matching VideoEntry list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.VideoEntry;

import java.util.List;

//获取音乐视频列表
public class CmdGetVideoList {
    public static final String cmdId = "get_video_list";

    public CmdGetVideoList.Request request = new CmdGetVideoList.Request();
    public CmdGetVideoList.Response response = new CmdGetVideoList.Response();

    public static class Request extends RequestHeader {
        public String ownerid; //该音乐视频的所属歌手编号(0或不加是分类排行)
        public int type;       //请求方列表类型 1.推荐排行 2.最新发布
        public int pagenum;    //当前页码, 从1开始
        public int pagesize;   //每页显示对象个数
        /**
         * category is a boxed Long, so unlike the int fields beside it, it stays null when not
         * set.
         */
        public Long category;
        public int ignorevideoid;   //需要过滤掉的视频编号
    }

    public static class Response extends ResponseHeader {
        public List<VideoEntry> videoList;
    }
}
