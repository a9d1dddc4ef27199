/*
 * Maps one table row per instance through the Table and Column annotations, with one column for
 * each public field and the id filled by the database.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * A published karaoke song in the listen history, kept by ksongId, newest first by saveDate.
 */
@Table
public class KSongResource {
	/**
	 * The row key comes from autoincrement and is separate from the song's ksongId and resId.
	 */
	@Column(autoincrement = true)
	public int id;
	@Column
	public long ksongId;
	@Column
	public long resId;
	@Column
	public String memberId;
	@Column
	public String kSongName;
	@Column
	public String createdDate;
	@Column
	public long state;
	@Column
	public String pic;
	@Column
	public String descpt;
	@Column
	public int score;
	@Column
	public long scoreNum;
	@Column
	public int showScore;
	@Column
	public String ksongUrl;
	@Column
	public long listenCount;
	@Column
	public long playTime;
	@Column
	public String headImg;
	@Column
	public String nickName;
	/**
	 * Stamp used to order and refresh the history entry; the code sets no unit for it.
	 */
	@Column
	public long saveDate;
}
