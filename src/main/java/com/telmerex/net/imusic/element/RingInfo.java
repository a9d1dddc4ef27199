/*
 * A ring entry given by a numeric id and its address.
 */
package com.telmerex.net.imusic.element;

/**
 * 铃音信息
 */
public class RingInfo {
	public long ringId;
	public String ringUrl;
}
