/*
 * Table row for one search-history entry. The id is generated, and setters let the history manager
 * fill in the type, keyword and time.
 */
package com.telmerex.imusic.o2ting.search;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * 氧气听书的一条搜索历史：type为搜索类型，time为最近一次搜索的时间(ms)
 */
@Table
public class YQSearchHistoryModel {
	/**
	 * Auto-incremented by the database on insert, so code does not set it.
	 */
	@Column(autoincrement = true)
	public int id;
	@Column
	public int type;
	@Column
	public String searchKey;
	@Column
	public long time;

	public void setType(int type) {
		this.type = type;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
