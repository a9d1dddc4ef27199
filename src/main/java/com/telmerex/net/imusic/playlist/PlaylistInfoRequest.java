/*
 * Base request extended by the modify and publish commands, holding id, name, description, label
 * and visibility.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;

/**
 * 歌单基本信息(修改、发布共用)
 */
public class PlaylistInfoRequest extends RequestHeader {
	public long resId;
	public String name;
	public String describe;
	/** 标签 */
	public String label;
	/** 是否公开 */
	public int isPublic;
}
