/*
 * Carries a change type and a value, both filled by the constructor.
 */
package com.telmerex.imusic.controller.homeview;

/**
 * 彩铃变化事件（EventBus），订购成功等情况下发送，首页据此刷新我的彩铃数量
 */
public class ColorRingEvent {
	/**
	 * 变化类型，1 订购成功
	 */
	public int type;
	public int value;

	public ColorRingEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}
}
