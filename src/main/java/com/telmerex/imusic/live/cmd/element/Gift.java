package com.telmerex.imusic.live.cmd.element;

/**
 * 直播间礼物: its type (1..8, which picture), name, price in points (0 = the free gift) and
 * whether only VIP users may give it (isVip 1).
 */
public class Gift {
	public int type;
	public String name;
	public int score;
	public int isVip;
}
