package com.telmerex.imusic.controller.search.model;

/**
 * 搜索框下拉列表的一行：type 0 为历史记录，1 为联想词
 */
public class HistoryListItem {
	public int type;
	/**
	 * 历史记录的id，用于删除
	 */
	public int id;
	public String key;
	/**
	 * 是否为历史记录（否则为联想词）
	 */
	public boolean isHistory;
}
