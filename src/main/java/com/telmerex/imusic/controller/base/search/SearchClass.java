package com.telmerex.imusic.controller.base.search;

/**
 * One row of a search page: a stored keyword (type 1), a suggested keyword (type 2) or a found
 * song (type 3).
 */
public class SearchClass {
	/** Id of the stored history entry; -1 for rows that are not stored. */
	public int id;
	public int type;
	public String key;
	public String subname;
	public long resId;
	public long parentId;
	public boolean isSelect;

	public SearchClass() {
	}

	public SearchClass(int id, int type, String key) {
		this.id = id;
		this.type = type;
		this.key = key;
	}
}
