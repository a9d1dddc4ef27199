/*
 * Splash or ad banner data. It holds ids, picture and target URLs, type flags, a web flag kept as
 * a String, and a validity window given as strings.
 */
package com.telmerex.net.imusic.element;

/**
 * 启动页/广告图
 */
public class Banner {
	public long resId;
	public String pic_url;
	public String large_pic_url;
	public String type;
	public String url;
	public String name;
	public String isWeb;
	public long content_id;
	public int bannerType;
	/** 有效开始时间 */
	public String validationdate;
	/** 失效时间 */
	public String invalidationdate;
	public int mediaType;
	/** 网页是否用默认UA(1是) */
	public int isUseDefaultUA;
}
