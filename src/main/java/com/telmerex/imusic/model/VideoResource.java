/*
 * A plain data holder mapped to a table through the @Table and @Column annotations. Every field is
 * public and column-annotated, and the class has no logic of its own.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * A video in the listen history, kept by videoId, newest first by saveDate.
 */
@Table
public class VideoResource {
	/**
	 * This is the only column marked autoincrement, so its value is meant to come from the
	 * database rather than from the caller.
	 */
	@Column(autoincrement = true)
	public int id;
	@Column
	public long videoId;
	@Column
	public String name;
	@Column
	public long playCount;
	@Column
	public String description;
	@Column
	public String publishTime;
	@Column
	public long category;
	@Column
	public String ownerId;
	@Column
	public String createTime;
	@Column
	public String tags;
	@Column
	public long trackLength;
	@Column
	public String logo;
	@Column
	public String playPath;
	@Column
	public String shareVideoUrl;
	@Column
	public String nickName;
	@Column
	public String picUrl;
	@Column
	public int position;
	@Column
	public int commentsNum;
	@Column
	public long saveDate;
}
