/*
 * A top DIY creator, with profile fields, a play total and a count of works.
 */
package com.telmerex.net.imusic.element;

/**
 * DIY达人
 */
public class DiyTopUser {
	public String memberId;
	public String nickName;
	public String headImage;
	public boolean diyFlag;
	public long playCount;
	public int diyCount;
}
