/*
 * A plain data holder for one message. kind takes one of the KIND_ constants, which cover
 * recommendations, gifts, text, daily digests, ring box, local, playlist, MV and follow messages.
 * The other fields carry the message's date, read state, linked resource, link and display
 * options.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

public class Notification {
    //colorringbox
    public static final int KIND_COMMEND_CR = 1;            //铃声盒彩铃推荐消息 
    public static final int KIND_COMMEND_Ring = 2;          //铃声推荐消息 
    public static final int KIND_COMMEND_SONG = 3;          //歌曲推荐消息

    public static final int KIND_PRESENT_CR = 4;            //赠送彩铃 
    public static final int KIND_PRESENT_RING = 5;          //赠送铃声
    public static final int KIND_PRESENT_SONG = 6;          //赠送歌曲


    public static final int KIND_TEXT = 7;                  //文本消息
    public static final int KIND_DAILY_COMMEND = 8;         //日报

    //RINGBOX
    public static final int KIND_COMMEND_RINGBOX = 9;        //铃声盒铃声推荐消息 
    public static final int KIND_PRESENT_RINGBOX = 10;       //赠送铃声盒铃声

    //local
    public static final int KIND_LOCAL_MSG = 11;           //本地消息

	public static final int KIND_PLAYLIST_MSG = 12;         //歌单消息
    public static final int KIND_COMMEND_MV = 13;   //推荐MV消息

    public static final int KIND_FOLLOW_MSG = 16;        //关注

    /**
     * Every field uses a boxed type or a reference, so each may be null when its source leaves it
     * unset; unboxing one without a check can throw.
     */
    public Integer id;
    public Integer kind;   // 类型
    public String createdDate;  // 日期
    public Integer isRead;   // 是否已读
    public String message; //消息
    public Long resId;           // 资源编号
    public String resName;       // 资源名称
    public Integer resType;
    public String expireDate; // 过期日期
    public String url;     //url跳转链接
    public Integer displayType;  //显示类型
    public List<String> image;

    public Integer canDelete;   //能否删除
    public String param;
}
