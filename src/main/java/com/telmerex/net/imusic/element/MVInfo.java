/*
 * An MV record whose mv_url_list holds one MvUrl per quality type.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

/**
 * MV信息
 */
public class MVInfo {
	public long resId;
	public String title;
	public String singer_name;
	public List<MvUrl> mv_url_list;

	/**
	 * 单一品质的MV地址
	 */
	public static class MvUrl {
		public int type;
		public String mv_url;
	}
}
