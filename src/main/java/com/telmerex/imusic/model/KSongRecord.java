package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * A karaoke recording made on the device, not yet published: the mixed file and its score.
 */
@Table
public class KSongRecord {
	@Column(autoincrement = true)
	public int id;
	@Column
	public long songId;
	@Column
	public long qukuSongId;
	@Column
	public String ksongName;
	@Column
	public String ksingerName;
	@Column
	public String pic;
	@Column
	public int averageScore;
	@Column
	public long totalScore;
	@Column
	public String mixFilePath;
	@Column
	public int playTime;
	@Column
	public long totalByteLength;
	@Column
	public long saveDate;
}
