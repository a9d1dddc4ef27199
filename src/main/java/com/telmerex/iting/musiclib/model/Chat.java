package com.telmerex.iting.musiclib.model;

/**
 * 直播间的一条弹幕/聊天
 */
public class Chat {
    /** 2聊天(弹幕)，3礼物 */
    public int chatType;
    /** 礼物的种类(1..8) */
    public int giftType;
    /** 发送者昵称 */
    public String nickName;
    /** 发送者头像 */
    public String headImage;
    /** 发送者的会员ID */
    public String memberId;
    public String content;
    /** 发送时间，yyyy-MM-dd HH:mm:ss:SSS */
    public String createdTime;
}
