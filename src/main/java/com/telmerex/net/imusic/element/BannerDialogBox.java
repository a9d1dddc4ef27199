/*
 * Campaign pop-up data: a picture, button text, a target link, an expiry string, and caps on total
 * and daily showings.
 */
package com.telmerex.net.imusic.element;

/**
 * 营销活动弹框
 */
public class BannerDialogBox {
	public int resid;
	public String pic_url;
	public String buttonText;
	public String isWeb;
	public String url;
	/** 失效时间 */
	public String invalidationdate;
	/** 总显示次数上限 */
	public int count;
	/** 每日显示次数上限 */
	public int dayCount;
}
