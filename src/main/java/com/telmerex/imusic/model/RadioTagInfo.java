package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * A category radio (a tag of songs) the user listened to, kept by tag_id; the oldest by saveDate
 * are dropped first.
 */
@Table
public class RadioTagInfo {
	@Column(autoincrement = true)
	public int id;
	@Column
	public String tag_id;
	@Column
	public String tag_name;
	@Column
	public String pic_url;
	@Column
	public String resid;
	@Column
	public String listen_count;
	@Column
	public long saveDate;
}
