/*
 * Plain data holder for one quality level: its description, URL, size text and bitrate.
 */
package com.telmerex.iting.musiclib.model;

/**
 * 歌曲的一个试听/下载地址：type 1流畅，2标准，3高品质，4超高品质，5无损音质
 */
public class QQlist {
    public int type;
    public String type_des;
    public String url;
    /** 文件大小，如"3.5M" */
    public String size;
    /** 码率(kbps) */
    public int bitrate;
}
