/*
 * Plain data holder for one show programme and its listen count.
 */
package com.telmerex.net.imusic.element;

/**
 * 秀场节目
 */
public class ShowModel {
	public long showId;
	public int resType;
	public String title;
	public String desc;
	public String cover;
	public String url;
	public long listenCount;
}
