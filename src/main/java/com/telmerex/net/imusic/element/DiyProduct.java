/*
 * A Serializable DIY work as listed by a page reply. It holds names, URLs, counts and author
 * fields, and the liked flag is a String, so it is compared with "1" rather than tested as a
 * boolean. Several boolean flags sit next to the server data.
 */
package com.telmerex.net.imusic.element;

import java.io.Serializable;

/**
 * DIY作品
 */
public class DiyProduct implements Serializable {
	public long diyId;
	public String diyName;
	/** 作品类型 */
	public int diyType;
	public String diyUrl;
	public String description;
	public String picUrl;
	public String shareUrl;
	public String date;
	/** 状态 */
	public int state;
	/** 点赞数 */
	public int zans;
	/** 播放数 */
	public int listens;
	public int commentCount;
	/** "1" 已赞 */
	public String likeBefore;
	public String userId;
	public String memberId;
	public String userName;
	public String userImg;
	public boolean openCrDiyFlag;
	public boolean isPlaying;
	public boolean isLoading;
	/** 本地作品(未上传) */
	public boolean isLocalProduct;
}
