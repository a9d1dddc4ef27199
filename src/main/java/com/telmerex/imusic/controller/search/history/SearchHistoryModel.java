/*
 * Row type for the search history table, with one row per trimmed keyword. Its id is what the
 * manager's single delete matches on, and searchTime holds the milliseconds set when the keyword
 * was added or searched again.
 */
package com.telmerex.imusic.controller.search.history;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * 搜索历史表：一个关键字一行，按搜索时间排序
 */
@Table
public class SearchHistoryModel {
	@Column
	private int id;
	@Column
	private String searchKey;
	@Column
	private int searchType;
	@Column
	private long searchTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
