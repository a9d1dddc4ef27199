package com.telmerex.imusic.controller.zeroflowpackage;

/**
 * 订购流量包或会员后通知重新查询是否为4G免流用户(iting4G)
 */
public class GetIsITing4gEvent {
}
