package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

import java.io.Serializable;

/**
 * A radio station kept on the device: a favourite (isFav 1) or a recently played one (isRecent 1),
 * newest first by saveDate.
 */
@Table
public class RadioInfo implements Serializable {
	@Column(autoincrement = true)
	public int id;
	@Column
	public long radioId;
	@Column
	public String kind;
	@Column
	public String radioName;
	@Column
	public String radioDesc;
	@Column
	public String coverUrlLarge;
	@Column
	public String coverUrlSmall;
	@Column
	public String rate24AacUrl;
	@Column
	public String rate24TsUrl;
	@Column
	public String rate64AacUrl;
	@Column
	public String rate64TsUrl;
	@Column
	public int playCount;
	@Column
	public long saveDate;
	@Column
	public int isFav;
	@Column
	public int isRecent;
}
